package com.elrotec.odintools.mscript.commands;

import com.elrotec.odintools.mscript.MCommand;

/**
 * LOAD name, type, value: stores the value as type 1 Byte, 2 Short, 3 Integer, 4 Long, 5 Float,
 * 6 Double, 7 Boolean, 8 Character or 9 String. A null value stays null.
 */
class LoadCommand extends MCommand {
	
	@Override
	public String execute() throws Throwable {
		String text = params[2];
		Object value = text;
		if (text != null) {
			switch (Integer.parseInt(params[1])) {
				case 1: value = Byte.valueOf(text); break;
				case 2: value = Short.valueOf(text); break;
				case 3: value = Integer.valueOf(text); break;
				case 4: value = Long.valueOf(text); break;
				case 5: value = Float.valueOf(text); break;
				case 6: value = Double.valueOf(text); break;
				case 7: value = Boolean.valueOf(text); break;
				case 8: value = text.charAt(0); break;
				default: break;
			}
		}
		setToHeap(params[0], value);
		return null;
	}
	
}
