package com.elrotec.odintools.mscript.commands;

/**
 * INVOKE_INSTANCE result, receiver, method, arg...: calls a public method of the object that a
 * variate holds.
 */
class InvokeInstanceCommand extends ReflectCommand {
	
	@Override
	public String execute() throws Throwable {
		Object receiver = getFromHeap(params[1]);
		invoke(receiver.getClass(), receiver);
		return null;
	}
	
}
