package com.elrotec.odintools.mscript.commands;

import com.elrotec.odintools.mscript.MCommand;

/**
 * SET_INSTANCE receiver, field, var: sets a public field of the object that a variate holds.
 */
class SetInstanceCommand extends MCommand {
	
	@Override
	public String execute() throws Throwable {
		Object receiver = getFromHeap(params[0]);
		receiver.getClass().getField(params[1]).set(receiver, getFromHeap(params[2]));
		return null;
	}
	
}
