package com.elrotec.odintools.mscript.commands;

import com.elrotec.odintools.mscript.MCommand;

/**
 * The code of each command: the byte that stands for it in byte code, and the class that runs it.
 */
public enum CommandCode {
	SOURCE(0, SourceCommand.class),
	LOAD(1, LoadCommand.class),
	LABEL(2, LabelCommand.class),
	IF(3, IfCommand.class),
	OPERATE(4, OperateCommand.class),
	GOTO(5, GotoCommand.class),
	IMPORT(6, ImportCommand.class),
	GET_STATIC(7, GetStaticCommand.class),
	SET_STATIC(8, SetStaticCommand.class),
	GET_INSTANCE(9, GetInstanceCommand.class),
	SET_INSTANCE(10, SetInstanceCommand.class),
	INVOKE_STATIC(11, InvokeStaticCommand.class),
	INVOKE_INSTANCE(12, InvokeInstanceCommand.class),
	NEW(13, NewCommand.class),
	RETURN(14, ReturnCommand.class),
	INVOKE(15, InvokeCommand.class),
	THREAD(16, ThreadCommand.class);
	
	private final int code;
	private final Class<? extends MCommand> type;
	
	private CommandCode(int code, Class<? extends MCommand> type) {
		this.code = code;
		this.type = type;
	}
	
	/**
	 * Creates a command of this code.
	 * @return a new command without params.
	 */
	public MCommand toCommand() {
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Gets the byte that stands for this code in byte code.
	 * @return a number from 0 to 255.
	 */
	public int code() {
		return code;
	}
	
	/**
	 * Gets the code of a command.
	 * @param command a command made by toCommand()
	 * @return the code whose class the command is of.
	 */
	public static CommandCode valueOf(MCommand command) {
		for (CommandCode value : values())
			if (value.type == command.getClass())
				return value;
		throw new IllegalArgumentException("Unknown Command: " + command.getClass().getName());
	}
	
	/**
	 * Gets the code that a byte of byte code stands for.
	 * @param code the byte read back
	 * @return the code with that number.
	 */
	public static CommandCode valueOf(int code) {
		for (CommandCode value : values())
			if (value.code == code)
				return value;
		throw new IllegalArgumentException("Unknown Command Code: " + code);
	}
	
}
