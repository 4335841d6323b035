package com.elrotec.odintools.mscript.commands;

import com.elrotec.odintools.mscript.MCommand;

import java.lang.reflect.InvocationTargetException;

/**
 * A command whose args are written "type:var": the type is B, S, I, L, F, D, Z or C for a
 * primitive parameter, else the full name of the parameter's class.
 */
abstract class ReflectCommand extends MCommand {
	
	private static final String PRIMITIVE_CODES = "BSILFDZC";
	private static final Class<?>[] PRIMITIVES = {byte.class, short.class, int.class, long.class,
			float.class, double.class, boolean.class, char.class};
	
	/**
	 * Gets the parameter types that the args name.
	 * @param from index of the first arg in params
	 * @return one type an arg.
	 * @throws ClassNotFoundException if a type names no class.
	 */
	protected Class<?>[] types(int from) throws ClassNotFoundException {
		Class<?>[] types = new Class<?>[params.length - from];
		for (int i = 0; i < types.length; i++) {
			String type = params[from + i].substring(0, params[from + i].indexOf(':'));
			int primitive = type.length() == 1 ? PRIMITIVE_CODES.indexOf(type) : -1;
			types[i] = primitive < 0 ? Class.forName(type) : PRIMITIVES[primitive];
		}
		return types;
	}
	
	/**
	 * Gets the values of the variates that the args name.
	 * @param from index of the first arg in params
	 * @return one value an arg.
	 * @throws Throwable if a variate is absent.
	 */
	protected Object[] values(int from) throws Throwable {
		Object[] values = new Object[params.length - from];
		for (int i = 0; i < values.length; i++)
			values[i] = getFromHeap(params[from + i].substring(params[from + i].indexOf(':') + 1));
		return values;
	}
	
	/**
	 * Calls the public method named by params[2] with the args from params[3] on, and stores what
	 * it returns in the variate params[0].
	 * @param type the class that declares or inherits the method
	 * @param receiver the object to call it on, null for a static method
	 * @throws Throwable what the method throws, or why it can't be called.
	 */
	protected void invoke(Class<?> type, Object receiver) throws Throwable {
		try {
			setToHeap(params[0], type.getMethod(params[2], types(3)).invoke(receiver, values(3)));
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
	
}
