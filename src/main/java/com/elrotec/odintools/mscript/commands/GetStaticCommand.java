package com.elrotec.odintools.mscript.commands;

import com.elrotec.odintools.mscript.MCommand;

/**
 * GET_STATIC result, class, field: reads a public static field of the Class that a variate holds.
 */
class GetStaticCommand extends MCommand {
	
	@Override
	public String execute() throws Throwable {
		Class<?> type = getFromHeap(params[1]);
		setToHeap(params[0], type.getField(params[2]).get(null));
		return null;
	}
	
}
