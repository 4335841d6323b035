package com.elrotec.odintools.mscript.commands;

import com.elrotec.odintools.mscript.MCommand;

/**
 * IF var, label: jumps to the label when the variate holds true.
 */
class IfCommand extends MCommand {
	
	@Override
	public String execute() throws Throwable {
		Boolean value = getFromHeap(params[0]);
		return value ? params[1] : null;
	}
	
}
