package com.elrotec.odintools.mscript.commands;

import com.elrotec.odintools.mscript.MCommand;

/**
 * GOTO label: jumps to the label.
 */
class GotoCommand extends MCommand {
	
	@Override
	public String execute() throws Throwable {
		return params[0];
	}
	
}
