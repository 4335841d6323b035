package com.elrotec.odintools.mscript.commands;

/**
 * INVOKE_STATIC result, class, method, arg...: calls a public static method of the Class that a
 * variate holds.
 */
class InvokeStaticCommand extends ReflectCommand {
	
	@Override
	public String execute() throws Throwable {
		invoke((Class<?>) getFromHeap(params[1]), null);
		return null;
	}
	
}
