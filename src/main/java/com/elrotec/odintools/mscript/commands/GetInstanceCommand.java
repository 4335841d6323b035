package com.elrotec.odintools.mscript.commands;

import com.elrotec.odintools.mscript.MCommand;

/**
 * GET_INSTANCE result, receiver, field: reads a public field of the object that a variate holds.
 */
class GetInstanceCommand extends MCommand {
	
	@Override
	public String execute() throws Throwable {
		Object receiver = getFromHeap(params[1]);
		setToHeap(params[0], receiver.getClass().getField(params[2]).get(receiver));
		return null;
	}
	
}
