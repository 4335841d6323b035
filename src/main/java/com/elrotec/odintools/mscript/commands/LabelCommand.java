package com.elrotec.odintools.mscript.commands;

import com.elrotec.odintools.mscript.MCommand;

/**
 * LABEL label: a place to jump to. MExecutable finds it before running.
 */
class LabelCommand extends MCommand {
	
	@Override
	public String execute() throws Throwable {
		return null;
	}
	
}
