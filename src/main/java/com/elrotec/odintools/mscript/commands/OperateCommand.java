package com.elrotec.odintools.mscript.commands;

import com.elrotec.odintools.mscript.MCommand;

/**
 * OPERATE result, left, symbol [, right]: stores the operator applied to one variate (three
 * params) or two (four params). Numbers promote as in Java, with a Character by its code.
 */
class OperateCommand extends MCommand {
	
	@Override
	public String execute() throws Throwable {
		Object left = getFromHeap(params[1]);
		String symbol = params[2];
		if (params.length == 3)
			setToHeap(params[0], unary(symbol, left));
		else
			setToHeap(params[0], binary(symbol, left, getFromHeap(params[3])));
		return null;
	}
	
	private static Object unary(String symbol, Object operand) {
		if (symbol.equals("!"))
			return !(Boolean) operand;
		else if (symbol.equals("-"))
			return numeric("*", operand, -1);
		else if (symbol.equals("++"))
			return numeric("+", operand, 1);
		else if (symbol.equals("--"))
			return numeric("-", operand, 1);
		throw new IllegalArgumentException("Unknown Symbol: " + symbol);
	}
	
	private static Object binary(String symbol, Object left, Object right) {
		if (symbol.equals("+") && (left instanceof String || right instanceof String))
			return String.valueOf(left) + right;
		else if (symbol.equals("&&"))
			return (Boolean) left && (Boolean) right;
		else if (symbol.equals("||"))
			return (Boolean) left || (Boolean) right;
		else if ((symbol.equals("==") || symbol.equals("!=")) && (rank(left) < 0 || rank(right) < 0))
			return symbol.equals("==") == (left == null ? right == null : left.equals(right));
		return numeric(symbol, left, right);
	}
	
	/**
	 * Ranks a number's type: 0 up to Integer, 1 Long, 2 Float, 3 Double, -1 for no number.
	 */
	private static int rank(Object value) {
		if (value instanceof Byte || value instanceof Short || value instanceof Integer || value instanceof Character)
			return 0;
		else if (value instanceof Long)
			return 1;
		else if (value instanceof Float)
			return 2;
		else if (value instanceof Double)
			return 3;
		return -1;
	}
	
	private static Number number(Object value) {
		if (rank(value) < 0)
			throw new IllegalArgumentException("Not A Number: " + value);
		return value instanceof Character ? Integer.valueOf((Character) value) : (Number) value;
	}
	
	private static Object numeric(String symbol, Object left, Object right) {
		Number l = number(left);
		Number r = number(right);
		int rank = Math.max(rank(left), rank(right));
		if (rank <= 1) {
			// Integer results are the low 32 bits of the long result, as int arithmetic gives.
			long a = l.longValue();
			long b = r.longValue();
			long value;
			switch (symbol) {
				case "+": value = a + b; break;
				case "-": value = a - b; break;
				case "*": value = a * b; break;
				case "/": value = a / b; break;
				case "%": value = a % b; break;
				case "==": return a == b;
				case "!=": return a != b;
				case "<": return a < b;
				case "<=": return a <= b;
				case ">": return a > b;
				case ">=": return a >= b;
				default: throw new IllegalArgumentException("Unknown Symbol: " + symbol);
			}
			return rank == 1 ? (Object) Long.valueOf(value) : (Object) Integer.valueOf((int) value);
		}
		// Float operands are exact as doubles, and one double operation rounded to float gives
		// the float result.
		double a = rank == 2 ? l.floatValue() : l.doubleValue();
		double b = rank == 2 ? r.floatValue() : r.doubleValue();
		double value;
		switch (symbol) {
			case "+": value = a + b; break;
			case "-": value = a - b; break;
			case "*": value = a * b; break;
			case "/": value = a / b; break;
			case "%": value = a % b; break;
			case "==": return a == b;
			case "!=": return a != b;
			case "<": return a < b;
			case "<=": return a <= b;
			case ">": return a > b;
			case ">=": return a >= b;
			default: throw new IllegalArgumentException("Unknown Symbol: " + symbol);
		}
		return rank == 2 ? (Object) Float.valueOf((float) value) : (Object) Double.valueOf(value);
	}
	
}
