package com.elrotec.odintools.mscript.commands;

/**
 * An operator of OPERATE. Its text is what the command carries in byte code.
 */
public abstract class Symbol {
	
	/** Logical not of a Boolean. */
	public static final UnarySymbol NOT = new UnarySymbol("!");
	/** Negation of a number. */
	public static final UnarySymbol NEGATIVE = new UnarySymbol("-");
	/** A number plus one. */
	public static final UnarySymbol INCREMENT = new UnarySymbol("++");
	/** A number minus one. */
	public static final UnarySymbol DECREMENT = new UnarySymbol("--");
	/** Sum of two numbers, or two values joined as text when either is a String. */
	public static final BinarySymbol ADD = new BinarySymbol("+");
	/** Difference of two numbers. */
	public static final BinarySymbol SUBTRACT = new BinarySymbol("-");
	/** Product of two numbers. */
	public static final BinarySymbol MULTIPLY = new BinarySymbol("*");
	/** Quotient of two numbers. */
	public static final BinarySymbol DIVIDE = new BinarySymbol("/");
	/** Remainder of two numbers. */
	public static final BinarySymbol REMAINDER = new BinarySymbol("%");
	/** Whether two values are equal, numbers by value. */
	public static final BinarySymbol EQUAL = new BinarySymbol("==");
	/** Whether two values differ, numbers by value. */
	public static final BinarySymbol NOT_EQUAL = new BinarySymbol("!=");
	/** Whether a number is less than another. */
	public static final BinarySymbol LESS = new BinarySymbol("<");
	/** Whether a number is less than or equal to another. */
	public static final BinarySymbol LESS_EQUAL = new BinarySymbol("<=");
	/** Whether a number is greater than another. */
	public static final BinarySymbol GREATER = new BinarySymbol(">");
	/** Whether a number is greater than or equal to another. */
	public static final BinarySymbol GREATER_EQUAL = new BinarySymbol(">=");
	/** Logical and of two Booleans. */
	public static final BinarySymbol AND = new BinarySymbol("&&");
	/** Logical or of two Booleans. */
	public static final BinarySymbol OR = new BinarySymbol("||");
	
	private final String symbol;
	
	private Symbol(String symbol) {
		this.symbol = symbol;
	}
	
	/**
	 * Gets the operator text.
	 * @return the text, such as "+".
	 */
	public String getSymbol() {
		return symbol;
	}
	
	/**
	 * An operator on one variate.
	 */
	public static final class UnarySymbol extends Symbol {
		private UnarySymbol(String symbol) {
			super(symbol);
		}
	}
	
	/**
	 * An operator on two variates.
	 */
	public static final class BinarySymbol extends Symbol {
		private BinarySymbol(String symbol) {
			super(symbol);
		}
	}
	
}
