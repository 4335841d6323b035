import com.elrotec.odintools.mscript.MEditor;
import com.elrotec.odintools.mscript.MScript;
import com.elrotec.odintools.mscript.commands.Symbol;

/**
 * Computes the factorial of the number given on the command line with a script that is compiled
 * to byte code and loaded back.
 */
public class Example {
	
	/**
	 * A script that multiplies "result" by n, n - 1, ... down to 2.
	 */
	public static class Factorial extends MEditor {
		@Override
		protected void onEdit() {
			load("result", 1L);
			load("one", 1);
			label("loop");
			operate("done", "n", Symbol.LESS_EQUAL, "one");
			condition("done", "end");
			operate("result", "result", Symbol.MULTIPLY, "n");
			operate("n", Symbol.DECREMENT);
			moveTo("loop");
			label("end");
			output("result");
		}
	}
	
	/**
	 * Prints the factorial of args[0].
	 * @param args the number
	 * @throws Throwable if the script fails
	 */
	public static void main(String[] args) throws Throwable {
		byte[] byteCode = MScript.create(new Factorial()).compileToByteCode();
		int n = Integer.parseInt(args[0]);
		Object result = MScript.create(byteCode).define("n", n).execute();
		System.out.println(n + "! = " + result);
	}
	
}
