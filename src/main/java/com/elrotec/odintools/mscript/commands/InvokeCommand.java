package com.elrotec.odintools.mscript.commands;

import com.elrotec.odintools.mscript.MCommand;
import com.elrotec.odintools.mscript.MEditor;
import com.elrotec.odintools.mscript.MScript;

/**
 * INVOKE result, script, name, var...: runs the script whose MEditor class a variate holds, with
 * each name defined as the caller's variate after it, and stores what it outputs.
 */
class InvokeCommand extends MCommand {
	
	@Override
	public String execute() throws Throwable {
		setToHeap(params[0], prepare(1).execute());
		return null;
	}
	
	/**
	 * Compiles a new instance of the script and defines its args.
	 * @param from index of the script variate in params; the name and var pairs follow it
	 * @return the executable, ready to run.
	 * @throws Throwable if the script can't be made or compiled, or a variate is absent.
	 */
	protected MScript.MExecutable prepare(int from) throws Throwable {
		Class<?> type = getFromHeap(params[from]);
		MScript.MExecutable executable = MScript.create((MEditor) type.getConstructor().newInstance()).compile();
		for (int i = from + 1; i + 1 < params.length; i += 2)
			executable.define(params[i], getFromHeap(params[i + 1]));
		return executable;
	}
	
}
