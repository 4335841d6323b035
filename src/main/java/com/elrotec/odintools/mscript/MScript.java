/*
 * Turns a command list built by an MEditor into compact byte code and runs that byte code.
 * EditableScript collects every distinct parameter string into a constant table, then writes each
 * command as a one-byte code, a parameter count and short indexes into that table. MExecutable
 * reads this back and gives every command the same heap, which define can fill beforehand. A first
 * pass maps labels to command positions, and a second runs the commands in order, jumping when a
 * command returns a label. SOURCE commands only record where later errors are reported from.
 */
package com.elrotec.odintools.mscript;

import com.elrotec.odintools.mscript.commands.CommandCode;
import com.elrotec.odintools.proguard.PublicMemberKeeper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Entry where scripts begin.
 */
public class MScript implements PublicMemberKeeper {
	
	private MScript() {
		
	}
	
	public static EditableScript create(MEditor editor) {
		return new MScript().new EditableScript(editor.edit());
	}
	
	public static MExecutable create(byte[] byteCode) {
		return new MScript().new MExecutable(byteCode);
	}
	
	private class ErrorThrower {
		protected void throwError(String message, String[] source) throws Throwable {
			// Appends the recorded position to the message as (second@first), (first) or (unknown
			// source), depending on which entries are null.
			if (source == null || source[0] == null)
				throw new Throwable(message + "(unknown source)");
			else if (source[1] == null)
				throw new Throwable(message + "(" + source[0] + ")");
			else
				throw new Throwable(message + "(" + source[1] + "@" + source[0] + ")");
		}
		
		protected void throwError(Throwable t, String[] source) throws Throwable {
			if (source == null || source[0] == null)
				throw new Throwable(t.getMessage() + "(unknown source)", t);
			else if (source[1] == null)
				throw new Throwable(t.getMessage() + "(" + source[0] + ")", t);
			else
				throw new Throwable(t.getMessage() + "(" + source[1] + "@" + source[0] + ")", t);
		}
	}
	
	public class EditableScript extends ErrorThrower implements PublicMemberKeeper {
		
		private ArrayList<MCommand> cmds;
		
		private EditableScript(ArrayList<MCommand> cmds) {
			this.cmds = cmds;
		}
		
		public byte[] compileToByteCode() throws Throwable {
			// A set keeps each distinct parameter string only once, so repeated names and values
			// share one constant.
			HashSet<String> cnstSet = new HashSet<String>();
			String[] source = null;
			for (MCommand cmd : cmds) {
				String[] params = cmd.getParams();
				if (CommandCode.valueOf(cmd) == CommandCode.SOURCE)
					source = params;
				try {
					if (params != null && params.length > 0)
						cnstSet.addAll(Arrays.asList(params));
				} catch (Throwable t) {
					throwError(t, source);
				}
			}
			// Null is removed and then put back at index 0 below, so every null parameter is
			// encoded as index 0.
			cnstSet.remove(null);
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			ArrayList<String> constants = new ArrayList<String>(cnstSet);
			constants.add(0, null);
			// The count includes the null slot, but that slot's text is never written, and the
			// reader skips it the same way.
			dos.writeInt(constants.size());
			for (String cnst : constants) {
				if (cnst == null)
					continue;
				dos.writeUTF(cnst);
			}
			dos.writeInt(cmds.size());
			source = null;
			for (MCommand cmd : cmds) {
				String[] params = cmd.getParams();
				if (CommandCode.valueOf(cmd) == CommandCode.SOURCE)
					source = params;
				try {
					// Each command is written as a code byte, an int parameter count and one short
					// constant index per parameter.
					dos.write(CommandCode.valueOf(cmd).code());
					if (params == null)
						dos.writeInt(0);
					else {
						dos.writeInt(params.length);
						for (String param : params)
							dos.writeShort(constants.indexOf(param));
					}
				} catch (Throwable t) {
					throwError(t, source);
				}
			}
			dos.flush();
			dos.close();
			
			return baos.toByteArray();
		}
		
		public MExecutable compile() throws Throwable {
			return new MExecutable(compileToByteCode());
		}
		
	}
	
	public class MExecutable extends ErrorThrower implements PublicMemberKeeper {
		
		private byte[] byteCode;
		private HashMap<String, Object> heap;
		
		private MExecutable(byte[] byteCode) {
			this.byteCode = byteCode;
			heap = new HashMap<String, Object>();
		}
		
		public MExecutable define(String name, Object value) {
			heap.put(name, value);
			return this;
		}
		
		public Object execute() throws Throwable {
			ByteArrayInputStream bais = new ByteArrayInputStream(byteCode);
			DataInputStream dis = new DataInputStream(bais);
			String[] constants = new String[dis.readInt()];
			// Starts at 1 because slot 0 is the null constant, which has no stored text and stays
			// null.
			for (int i = 1; i < constants.length; i++)
				constants[i] = dis.readUTF();
			MCommand[] cmds = new MCommand[dis.readInt()];
			for (int i = 0; i < cmds.length; i++) {
				cmds[i] = CommandCode.valueOf(dis.read()).toCommand();
				cmds[i].setHeap(heap);
				int len = dis.readInt();
				String[] params = new String[len];
				for (int p = 0; p < len; p++)
					params[p] = constants[dis.readShort()];
				cmds[i].setParams(params);
			}
			dis.close();
			
			HashMap<String, Integer> labels = new HashMap<String, Integer>();
			String[] source = null;
			// Label positions must be known before running so that forward jumps work; a label
			// seen twice fails with the position of the SOURCE before it.
			for (int i = 0; i < cmds.length; i++) {
				int code = CommandCode.valueOf(cmds[i]).code();
				if (code == CommandCode.SOURCE.code())
					source = cmds[i].getParams();
				else if (code == CommandCode.LABEL.code()) {
					String label = cmds[i].getParams()[0];
					if (labels.containsKey(label)) {
						throwError("Label Redefined", source);
					}
					labels.put(label, i);
				}
			}
			source = null;
			for (int i = 0; i < cmds.length; i++) {
				int code = CommandCode.valueOf(cmds[i]).code();
				if (code == CommandCode.SOURCE.code()) {
					source = cmds[i].getParams();
					continue;
				}
				try {
					if (code == CommandCode.RETURN.code())
						return cmds[i].getFromHeap(cmds[i].getParams()[0]);
					String skipTo = cmds[i].execute();
					if (skipTo != null)
						i = labels.get(skipTo);
				} catch (Throwable t) {
					throwError(t, source);
				}
			}
			// Running past the last command without a RETURN yields null.
			return null;
		}
		
	}
	
}
