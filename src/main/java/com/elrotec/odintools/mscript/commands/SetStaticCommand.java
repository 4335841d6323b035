package com.elrotec.odintools.mscript.commands;

import com.elrotec.odintools.mscript.MCommand;

/**
 * SET_STATIC class, field, var: sets a public static field of the Class that a variate holds.
 */
class SetStaticCommand extends MCommand {
	
	@Override
	public String execute() throws Throwable {
		Class<?> type = getFromHeap(params[0]);
		type.getField(params[1]).set(null, getFromHeap(params[2]));
		return null;
	}
	
}
