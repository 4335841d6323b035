package com.elrotec.odintools.mscript.commands;

import com.elrotec.odintools.mscript.MCommand;

/**
 * RETURN var: MExecutable returns the variate itself.
 */
class ReturnCommand extends MCommand {
	
	@Override
	public String execute() throws Throwable {
		return null;
	}
	
}
