package com.elrotec.odintools.mscript.commands;

import com.elrotec.odintools.mscript.MScript;

/**
 * THREAD script, name, var...: as INVOKE, but runs the script in a new thread and stores nothing.
 * What the script throws is printed to standard error.
 */
class ThreadCommand extends InvokeCommand {
	
	@Override
	public String execute() throws Throwable {
		final MScript.MExecutable executable = prepare(0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					executable.execute();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}).start();
		return null;
	}
	
}
