package com.elrotec.odintools.mscript.commands;

import java.lang.reflect.InvocationTargetException;

/**
 * NEW name, class, arg...: creates an object of the Class that a variate holds, by the public
 * constructor that the args' types name.
 */
class NewCommand extends ReflectCommand {
	
	@Override
	public String execute() throws Throwable {
		Class<?> type = getFromHeap(params[1]);
		try {
			setToHeap(params[0], type.getConstructor(types(2)).newInstance(values(2)));
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		return null;
	}
	
}
