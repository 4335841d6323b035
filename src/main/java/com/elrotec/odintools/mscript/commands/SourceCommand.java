package com.elrotec.odintools.mscript.commands;

import com.elrotec.odintools.mscript.MCommand;

/**
 * SOURCE file, line: the script line of the commands that follow. MExecutable reads it and skips it.
 */
class SourceCommand extends MCommand {
	
	@Override
	public String execute() throws Throwable {
		return null;
	}
	
}
