package com.elrotec.odintools.mscript;

import com.elrotec.odintools.mscript.commands.CommandCode;
import com.elrotec.odintools.mscript.commands.Symbol;
import com.elrotec.odintools.proguard.ProtectedMemberKeeper;

import java.util.ArrayList;

/**
 * This class is superclass of all the scripts.
 * It defines some APIs for scripting.
 * 
 * Note: Labels should be unique.
 */
public abstract class MEditor implements ProtectedMemberKeeper {
	
	/**
	 * Rebuilt on each edit() call. The do* methods append commands with no SOURCE entry; the
	 * public methods add a SOURCE entry first.
	 */
	private ArrayList<MCommand> cmds;
	
	
	ArrayList<MCommand> edit() {
		cmds = new ArrayList<MCommand>();
		// Every script starts with a LOAD for name "null", type 9 and a null value. No SOURCE
		// precedes it, so its errors report an unknown source.
		doLoad("null", null);
		onEdit();
		return cmds;
	}
	
	/**
	 * Called once per edit(), after the leading LOAD. Each protected API call inside appends its
	 * commands in call order.
	 */
	protected abstract void onEdit();
	
	
	/**
	 * Records the script line that called the public API. The stack is scanned past the MEditor
	 * frames, and the first frame after them is the caller, e.g. the subclass line inside onEdit.
	 */
	private void addSource() {
		String className = MEditor.class.getName();
		boolean inScope = false;
		StackTraceElement se = null;
		for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
			if (className.equals(e.getClassName()))
				inScope = true;
			else if (inScope) {
				se = e;
				break;
			}
		}
		// A non-positive line number becomes null, so errors then cite only the file name.
		String[] params = {se.getFileName(), se.getLineNumber() > 0 ? String.valueOf(se.getLineNumber()) : null};
		cmds.add(CommandCode.SOURCE.toCommand().setParams(params));
	}
	
	
	private void doLoad(String name, Object value) {
		if (value == null) {
			cmds.add(CommandCode.LOAD.toCommand().setParams(name, "9", null));
		} else {
			// Boxed types are matched in this order. Any other type throws ClassCastException
			// carrying its class name.
			if (value instanceof Byte)
				cmds.add(CommandCode.LOAD.toCommand().setParams(name, "1", String.valueOf(value)));
			else if (value instanceof Short)
				cmds.add(CommandCode.LOAD.toCommand().setParams(name, "2", String.valueOf(value)));
			else if (value instanceof Integer)
				cmds.add(CommandCode.LOAD.toCommand().setParams(name, "3", String.valueOf(value)));
			else if (value instanceof Long)
				cmds.add(CommandCode.LOAD.toCommand().setParams(name, "4", String.valueOf(value)));
			else if (value instanceof Float)
				cmds.add(CommandCode.LOAD.toCommand().setParams(name, "5", String.valueOf(value)));
			else if (value instanceof Double)
				cmds.add(CommandCode.LOAD.toCommand().setParams(name, "6", String.valueOf(value)));
			else if (value instanceof Boolean)
				cmds.add(CommandCode.LOAD.toCommand().setParams(name, "7", String.valueOf(value)));
			else if (value instanceof Character)
				cmds.add(CommandCode.LOAD.toCommand().setParams(name, "8", String.valueOf(value)));
			else if (value instanceof String)
				cmds.add(CommandCode.LOAD.toCommand().setParams(name, "9", (String) value));
			else
				throw new ClassCastException(value.getClass().getName());
		}
	}
	
	/**
	 * Loads a primitive or a string into a named variate.
	 * Data types:
	 * null     9
	 * byte     1
	 * short    2
	 * int      3
	 * long     4
	 * float    5
	 * double   6
	 * boolean  7
	 * char     8
	 * String   9
	 * @param name variate name
	 * @param value primitive or string value
	 */
	protected void load(String name, Object value) {
		addSource();
		doLoad(name, value);
	}
	
	/**
	 * Loads a primitive or a string into a variate named as the value.
	 * @param value primitive or string value
	 */
	protected void load(String value) {
		// The variate name equals its value, e.g. load("abc") stores "abc" under the name "abc".
		load(value, value);
	}
	
	
	private void doLabel(String label) {
		cmds.add(CommandCode.LABEL.toCommand().setParams(label));
	}
	
	/**
	 * Marks a label for go to.
	 * @param label label id
	 */
	protected void label(String label) {
		// Uniqueness is not checked here; a duplicate label fails only when the executable runs.
		addSource();
		doLabel(label);
	}
	
	
	private void doCondition(String var, String label) {
		cmds.add(CommandCode.IF.toCommand().setParams(var, label));
	}
	
	/**
	 * Jumps to mark if the boolean variate is true.
	 * @param var boolean variate name
	 * @param label mark id
	 */
	protected void condition(String var, String label) {
		addSource();
		doCondition(var, label);
	}
	
	
	private void doOperate(String result, String left, Symbol symbol, String right) {
		// Unary symbols get three params and right is dropped; binary symbols get four.
		if (symbol instanceof Symbol.UnarySymbol)
			cmds.add(CommandCode.OPERATE.toCommand().setParams(result, left, symbol.getSymbol()));
		else
			cmds.add(CommandCode.OPERATE.toCommand().setParams(result, left, symbol.getSymbol(), right));
	}
	
	/**
	 * Executes an unary operation.
	 * @param result result name
	 * @param left left variate name
	 * @param symbol a static field in Symbol class which represents an unary symbol.
	 */
	protected void operate(String result, String left, Symbol.UnarySymbol symbol) {
		addSource();
		doOperate(result, left, symbol, null);
	}
	
	protected void operate(String left, Symbol.UnarySymbol symbol) {
		// The result is written back into the operand variate.
		operate(left, left, symbol);
	}
	
	/**
	 * Executes a binary operation.
	 * @param result result name
	 * @param left left variate name
	 * @param symbol a static field in Symbol class which represents an binary symbol.
	 * @param right right variate name
	 */
	protected void operate(String result, String left, Symbol.BinarySymbol symbol, String right) {
		addSource();
		doOperate(result, left, symbol, right);
	}
	
	private void doMoveTo(String label) {
		cmds.add(CommandCode.GOTO.toCommand().setParams(label));
	}
	
	/**
	 * Goes to the mark.
	 * @param label mark id
	 */
	protected void moveTo(String label) {
		addSource();
		doMoveTo(label);
	}
	
	
	private void doInclude(String className) {
		cmds.add(CommandCode.IMPORT.toCommand().setParams(className));
	}
	
	/**
	 * Includes a class in this script for further usage.
	 * @param className full name of a class.
	 */
	protected void include(String className) {
		addSource();
		doInclude(className);
	}
	
	
	private void doGetStatic(String result, String className, String field) {
		cmds.add(CommandCode.GET_STATIC.toCommand().setParams(result, className, field));
	}
	
	/**
	 * Reads a static field into variate.
	 * Note: The class should be imported before.
	 * @param result variate name where the field value store.
	 * @param className full name of the class with the static field.
	 * @param field field name
	 */
	protected void getStatic(String result, String className, String field) {
		addSource();
		doGetStatic(result, className, field);
	}
	
	
	private void doSetStatic(String className, String field, String var) {
		cmds.add(CommandCode.SET_STATIC.toCommand().setParams(className, field, var));
	}
	
	/**
	 * Sets the value of a static field
	 * Note: The class should be imported before.
	 * @param className full name of the class with the static field
	 * @param field field name
	 * @param var the value to be set to the field
	 */
	protected void setStatic(String className, String field, String var) {
		addSource();
		doSetStatic(className, field, var);
	}
	
	
	private void doGetInstance(String result, String receiver, String field) {
		cmds.add(CommandCode.GET_INSTANCE.toCommand().setParams(result, receiver, field));
	}
	
	/**
	 * Reads an instance field into variate
	 * @param result variate name where the field value stores.
	 * @param receiver variate name which points to the object
	 * @param field field name
	 */
	protected void getInstance(String result, String receiver, String field) {
		addSource();
		doGetInstance(result, receiver, field);
	}
	
	
	private void doSetInstance(String receiver, String field, String var) {
		cmds.add(CommandCode.SET_INSTANCE.toCommand().setParams(receiver, field, var));
	}
	
	/**
	 * Sets the value of an instance field.
	 * @param receiver variate name which points to the object
	 * @param field field name
	 * @param var the value to be set to the field
	 */
	protected void setInstance(String receiver, String field, String var) {
		addSource();
		doSetInstance(receiver, field, var);
	}
	
	
	private void doInvokeStatic(String result, String className, String method, String... args) {
		// Layout is result, class, method, then the argument strings, so two args give five
		// params.
		String[] params = new String[3 + args.length];
		params[0] = result;
		params[1] = className;
		params[2] = method;
		if (args.length > 0)
			System.arraycopy(args, 0, params, 3, args.length);
		cmds.add(CommandCode.INVOKE_STATIC.toCommand().setParams(params));
	}
	
	/**
	 * Invokes a static method.
	 * Note: The class should be imported before.
	 * @param result variate name where returned result store
	 * @param className full name of the class with the static method 
	 * @param method method name
	 * @param args arguments of the method, specified with type char, such as "I" represents integer, "L" represents long.
	 */
	protected void invokeStatic(String result, String className, String method, String... args) {
		addSource();
		doInvokeStatic(result, className, method, args);
	}
	
	
	private void doInvokeInstance(String result, String receiver, String method, String... args) {
		// Same layout as doInvokeStatic, with the receiver variate in place of the class.
		String[] params = new String[3 + args.length];
		params[0] = result;
		params[1] = receiver;
		params[2] = method;
		if (args.length > 0)
			System.arraycopy(args, 0, params, 3, args.length);
		cmds.add(CommandCode.INVOKE_INSTANCE.toCommand().setParams(params));
	}
	
	/**
	 * Invokes an instance method.
	 * @param result variate name where returned result store
	 * @param receiver variate name which points to the object
	 * @param method method name
	 * @param args arguments of the method, specified with type char, such as "I" represents integer, "L" represents long.
	 */
	protected void invokeInstance(String result, String receiver, String method, String... args) {
		addSource();
		doInvokeInstance(result, receiver, method, args);
	}
	
	protected void newMap(String name) {
		addSource();
		// One SOURCE covers all three commands, so a failure in any of them reports the newMap
		// call line. The class name is loaded into a variate of the same name before IMPORT and
		// NEW.
		doLoad("java.util.HashMap", "java.util.HashMap");
		doInclude("java.util.HashMap");
		doNewInstance(name, "java.util.HashMap");
	}
	
	
	private void doNewInstance(String name, String className, String... args) {
		// Layout is name, class, then the constructor argument strings.
		String[] params = new String[2 + args.length];
		params[0] = name;
		params[1] = className;
		if (args.length > 0)
			System.arraycopy(args, 0, params, 2, args.length);
		cmds.add(CommandCode.NEW.toCommand().setParams(params));
	}
	
	/**
	 * Creates an object and initializes it.
	 * @param name variate name where the object will be put in
	 * @param className full name of the class of the object
	 * @param args arguments of the constructor, specified with type char, such as "I" represents integer, "L" represents long
	 */
	protected void newInstance(String name, String className, String... args) {
		addSource();
		doNewInstance(name, className, args);
	}
	
	
	private void doOutput(String var) {
		cmds.add(CommandCode.RETURN.toCommand().setParams(var));
	}
	
	/**
	 * Returns a result.
	 * @param var variate name
	 */
	protected void output(String var) {
		addSource();
		doOutput(var);
	}
	
	
	private void doInvoke(String result, String script, String... args) {
		// Each "name:value" arg becomes two params after result and script, so n args give 2 + 2n
		// params.
		String[] params = new String[2 + args.length * 2];
		params[0] = result;
		params[1] = script;
		for (int i = 0; i < args.length; i++) {
			// Splits at the first colon only: "x:a:b" gives name "x" and value "a:b". An arg
			// without a colon makes indexOf return -1, and substring then throws.
			int index = args[i].indexOf(":");
			params[2 + i * 2] = args[i].substring(0, index);
			params[3 + i * 2] = args[i].substring(index + 1);
		}
		cmds.add(CommandCode.INVOKE.toCommand().setParams(params));
	}
	
	/**
	 * Invokes a script.
	 * @param result variate name where the returned value will be put.
	 * @param script type of a script 
	 * @param args arguments to be passed to the script, element format: variateName:value
	 */
	protected void invoke(String result, String script, String... args) {
		addSource();
		doInvoke(result, script, args);
	}
	
	
	private void doThread(String script, String... args) {
		// Same split as doInvoke, with the script alone in front, so n args give 1 + 2n params.
		String[] params = new String[1 + args.length * 2];
		params[0] = script;
		for (int i = 0; i < args.length; i++) {
			int index = args[i].indexOf(":");
			params[1 + i * 2] = args[i].substring(0, index);
			params[2 + i * 2] = args[i].substring(index + 1);
		}
		cmds.add(CommandCode.THREAD.toCommand().setParams(params));
	}
	
	/**
	 * Runs a script in a thread.
	 * @param script type of a script
	 * @param args arguments to be passed to the script, element format: variateName:value
	 */
	protected void thread(String script, String... args) {
		addSource();
		doThread(script, args);
	}

}
