package com.elrotec.odintools.mscript;

import java.util.HashMap;

/**
 * This class represents a command which is runnable by a script executable.
 */
public abstract class MCommand {
	
	protected String[] params;
	/**
	 * Shared by every command of one executable. It is null until setHeap is called, so
	 * getFromHeap and setToHeap need it set first.
	 */
	private HashMap<String, Object> heap;
	
	/**
	 * Sets parameters for this command.
	 * @param params parameters of this command
	 * @return MCommand object itself.
	 */
	public final MCommand setParams(String... params) {
		this.params = params;
		return this;
	}
	
	/**
	 * Gets parameters of this command.
	 * @return parameters        
	 */
	public final String[] getParams() {
		return params;
	}

	/**
	 * Sets the heap instance for this command.
	 * @param heap heap instance
	 */
	public final void setHeap(HashMap<String, Object> heap) {
		this.heap = heap;
	}
	
	/**
	 * Executes the command with the parameters.
	 * @return positon to skip to, null if the execution process is normal.
	 */
	public abstract String execute() throws Throwable;
	
	/**
	 * Gets some data from heap by name.
	 * @param name the name of data to be got.
	 * @return the data required.
	 * @throws Throwable if the data is absent.
	 */
	protected final <T> T getFromHeap(String name) throws Throwable {
		// Checks containsKey rather than null, so a variate stored as null is returned and only an
		// absent name throws.
		if (heap.containsKey(name))
			return (T) heap.get(name);
		else
			throw new Throwable("Variate Not Found: " + name);
	}
	
	protected final void setToHeap(String name, Object value) {
		heap.put(name, value);
	}
	
}
