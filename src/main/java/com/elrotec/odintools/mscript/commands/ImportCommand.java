package com.elrotec.odintools.mscript.commands;

import com.elrotec.odintools.mscript.MCommand;

/**
 * IMPORT class: replaces the class name that the variate holds with that Class.
 */
class ImportCommand extends MCommand {
	
	@Override
	public String execute() throws Throwable {
		setToHeap(params[0], Class.forName((String) getFromHeap(params[0])));
		return null;
	}
	
}
