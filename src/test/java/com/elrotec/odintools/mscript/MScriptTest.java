package com.elrotec.odintools.mscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elrotec.odintools.mscript.commands.Symbol;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * One test for each job of the library, then the rules that the jobs rest on.
 */
public class MScriptTest {
	
	/** Set by a script through setStatic. */
	public static Object field;
	
	/** Outputs x * x. */
	public static class Square extends MEditor {
		@Override
		protected void onEdit() {
			// The caller must define x; callsAnotherScript passes six's value under that name.
			operate("r", "x", Symbol.MULTIPLY, "x");
			output("r");
		}
	}
	
	/** Counts down the latch it is given. */
	public static class CountDown extends MEditor {
		@Override
		protected void onEdit() {
			// countDown returns void, so "none" receives null; latch is defined by the thread
			// caller from its variate mine.
			invokeInstance("none", "latch", "countDown");
		}
	}
	
	private static Object run(MEditor editor) throws Throwable {
		return MScript.create(editor).compile().execute();
	}
	
	/**
	 * A unary symbol ignores x, so right may be null; x is still defined because define runs for
	 * both kinds.
	 */
	private static Object operate(final Object left, final Symbol symbol, Object right) throws Throwable {
		MScript.MExecutable executable = MScript.create(new MEditor() {
			@Override
			protected void onEdit() {
				if (symbol instanceof Symbol.UnarySymbol)
					operate("r", "l", (Symbol.UnarySymbol) symbol);
				else
					operate("r", "l", (Symbol.BinarySymbol) symbol, "x");
				output("r");
			}
		}).compile();
		return executable.define("l", left).define("x", right).execute();
	}
	
	/** The line that calls this. */
	static int line() {
		// Element 0 is line() itself, element 1 its caller, so the result is the caller's line.
		return new Throwable().getStackTrace()[1].getLineNumber();
	}
	
	private static String error(MEditor editor) {
		try {
			run(editor);
		} catch (Throwable t) {
			return t.getMessage();
		}
		// Reached only when the script ran without throwing; fail throws, so the null return is
		// never used.
		fail("no error");
		return null;
	}
	
	@Test
	public void writeAndRun() throws Throwable {
		assertEquals("hello", run(new MEditor() {
			@Override
			protected void onEdit() {
				load("greeting", "hello");
				output("greeting");
			}
		}));
	}
	
	@Test
	public void byteCodeKeepsEveryLoadType() throws Throwable {
		// The null entry checks that a LOAD with no value stays null after the round trip.
		Object[] values = {(byte) -1, (short) 2, 3, 4L, 5.5f, 6.25, true, 'c', "text", null};
		for (final Object value : values) {
			byte[] byteCode = MScript.create(new MEditor() {
				@Override
				protected void onEdit() {
					load("v", value);
					output("v");
				}
			}).compileToByteCode();
			assertEquals(value, MScript.create(byteCode).execute());
		}
	}
	
	@Test
	public void definedAndComputedVariatesStayAcrossRuns() throws Throwable {
		MScript.MExecutable counter = MScript.create(new MEditor() {
			@Override
			protected void onEdit() {
				operate("count", Symbol.INCREMENT);
				output("count");
			}
		}).compile().define("count", 10);
		// INCREMENT writes back into count, so the second run starts from 11 and yields 12.
		assertEquals(11, counter.execute());
		assertEquals(12, counter.execute());
	}
	
	@Test
	public void computes() throws Throwable {
		// Both operands rank as int, so the long quotient 3 is narrowed to Integer.
		assertEquals(3, operate(7, Symbol.DIVIDE, 2));
		assertEquals(-7, operate(7, Symbol.NEGATIVE, null));
		// NEGATIVE multiplies by -1, and 0.0 times -1 is -0.0, which Double.equals tells apart
		// from 0.0.
		assertEquals(-0.0, operate(0.0, Symbol.NEGATIVE, null));
		assertEquals(false, operate(true, Symbol.NOT, null));
		assertEquals(true, operate(2, Symbol.LESS, 3L));
		assertEquals(false, operate(true, Symbol.AND, false));
		assertEquals(true, operate(false, Symbol.OR, true));
	}
	
	@Test
	public void numbersPromoteAsInJava() throws Throwable {
		assertEquals(2, operate((byte) 1, Symbol.ADD, (byte) 1));
		assertEquals(98, operate('a', Symbol.ADD, 1));
		// The long sum 2147483648 narrows to int and wraps to Integer.MIN_VALUE.
		assertEquals(Integer.MIN_VALUE, operate(Integer.MAX_VALUE, Symbol.ADD, 1));
		// A Long operand raises the rank to 1, so the product 4294967296 stays a Long.
		assertEquals(Long.valueOf(1L << 32), operate(1L << 31, Symbol.MULTIPLY, 2));
		assertEquals(0.1f + 0.2f, operate(0.1f, Symbol.ADD, 0.2f));
		assertEquals(2.5, operate(5, Symbol.DIVIDE, 2.0));
	}
	
	@Test
	public void joinsTextAndComparesByValue() throws Throwable {
		assertEquals("a1", operate("a", Symbol.ADD, 1));
		// Both are numbers, so they compare as longs rather than by equals, which would be false.
		assertEquals(true, operate(3, Symbol.EQUAL, 3L));
		assertEquals(true, operate(new String("a"), Symbol.EQUAL, "a"));
		assertEquals(true, operate(null, Symbol.EQUAL, null));
		// "1" is no number, so equals decides, and an Integer never equals a String.
		assertEquals(true, operate(1, Symbol.NOT_EQUAL, "1"));
		// NaN compares numerically, unlike Double.equals, which would report true.
		assertEquals(false, operate(Double.NaN, Symbol.EQUAL, Double.NaN));
	}
	
	@Test
	public void badOperandsFailOnTheirLine() throws Throwable {
		// {1, 0} fails as integer division by zero; {true, 1} fails in the number check.
		for (Object[] operands : new Object[][] {{1, 0}, {true, 1}}) {
			try {
				operate(operands[0], Symbol.DIVIDE, operands[1]);
				fail("no error");
			} catch (Throwable t) {
				assertTrue(t.getMessage(), t.getMessage().matches(".*\\(\\d+@MScriptTest\\.java\\)"));
			}
		}
	}
	
	@Test(timeout = 10000)
	public void branchesAndLoops() throws Throwable {
		assertEquals(10, MScript.create(new MEditor() {
			@Override
			protected void onEdit() {
				load("sum", 0);
				load("zero", 0);
				label("loop");
				// With n = 4 the loop adds 4 + 3 + 2 + 1 and stops once n equals zero.
				operate("done", "n", Symbol.EQUAL, "zero");
				condition("done", "end");
				operate("sum", "sum", Symbol.ADD, "n");
				operate("n", Symbol.DECREMENT);
				moveTo("loop");
				label("end");
				output("sum");
			}
		}).compile().define("n", 4).execute());
	}
	
	@Test
	public void labelUsedTwiceFails() {
		final int[] line = new int[1];
		String message = error(new MEditor() {
			@Override
			protected void onEdit() {
				label("a");
				line[0] = line(); label("a");
			}
		});
		assertEquals("Label Redefined(" + line[0] + "@MScriptTest.java)", message);
	}
	
	@Test
	public void usesStaticMembers() throws Throwable {
		field = null;
		assertEquals(5, run(new MEditor() {
			@Override
			protected void onEdit() {
				// include replaces the class name held in the variate with its Class, so it must
				// follow the load that stores the name.
				load("java.lang.Math");
				include("java.lang.Math");
				load(MScriptTest.class.getName());
				include(MScriptTest.class.getName());
				getStatic("pi", "java.lang.Math", "PI");
				setStatic(MScriptTest.class.getName(), "field", "pi");
				load("n", -5);
				// "I:n" names the primitive int parameter, so abs(int) is found and -5 gives 5.
				invokeStatic("abs", "java.lang.Math", "abs", "I:n");
				output("abs");
			}
		}));
		assertEquals(Math.PI, field);
	}
	
	@Test
	public void usesObjects() throws Throwable {
		assertEquals(Collections.singletonMap("x", 2), run(new MEditor() {
			@Override
			protected void onEdit() {
				newMap("map");
				load("key", "x");
				load("one", 1);
				load("two", 2);
				load("java.awt.Point");
				include("java.awt.Point");
				newInstance("point", "java.awt.Point", "I:one", "I:one");
				setInstance("point", "x", "two");
				getInstance("x", "point", "x");
				// getMethod matches declared parameter types, so put needs java.lang.Object, not
				// the values' own classes; old receives put's return value.
				invokeInstance("old", "map", "put", "java.lang.Object:key", "java.lang.Object:x");
				output("map");
			}
		}));
	}
	
	@Test
	public void callsAnotherScript() throws Throwable {
		assertEquals(36, run(new MEditor() {
			@Override
			protected void onEdit() {
				load(Square.class.getName());
				include(Square.class.getName());
				load("six", 6);
				invoke("r", Square.class.getName(), "x:six");
				output("r");
			}
		}));
	}
	
	@Test
	public void runsAScriptInAThread() throws Throwable {
		CountDownLatch latch = new CountDownLatch(1);
		MScript.create(new MEditor() {
			@Override
			protected void onEdit() {
				// script holds the CountDown Class; it runs on its own thread, so the test waits
				// on the latch.
				thread("script", "latch:mine");
			}
		}).compile().define("script", CountDown.class).define("mine", latch).execute();
		assertTrue(latch.await(10, TimeUnit.SECONDS));
	}
	
	@Test
	public void errorsNameTheScriptLine() {
		final int[] lines = new int[2];
		String missing = error(new MEditor() {
			@Override
			protected void onEdit() {
				lines[0] = line(); output("missing");
			}
		});
		String thrown = error(new MEditor() {
			@Override
			protected void onEdit() {
				load("java.lang.Integer");
				include("java.lang.Integer");
				load("text", "x");
				// The NumberFormatException is unwrapped from InvocationTargetException, so its
				// own message appears with the line appended.
				lines[1] = line(); invokeStatic("n", "java.lang.Integer", "parseInt", "java.lang.String:text");
			}
		});
		assertEquals("Variate Not Found: missing(" + lines[0] + "@MScriptTest.java)", missing);
		assertEquals("For input string: \"x\"(" + lines[1] + "@MScriptTest.java)", thrown);
	}
	
}
