// Stand-in for the luajava JNI binding (org.keplerproject.luajava, Lua 5.1); delegates to LuaJ (org.luaj:luaj-jse).
package org.keplerproject.luajava;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Set;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaClosure;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Prototype;
import org.luaj.vm2.UpValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.jse.JsePlatform;

/**
 * The Lua 5.1 stack API of luajava over LuaJ: a Java stack of LuaValue and the globals table of
 * JsePlatform.standardGlobals(). Indexes: 1..top from the bottom, -1..-top from the top,
 * LUA_GLOBALSINDEX for the globals table. Not thread-safe; one thread uses a state at a time.
 */
public class LuaState {
	public final static int LUA_GLOBALSINDEX = -10002;
	public final static int LUA_TNUMBER = 3;
	public final static int LUA_TSTRING = 4;
	public final static int LUA_TTABLE = 5;

	private final static int LUA_REGISTRYINDEX = -10000;
	private final static int LUA_TNONE = -1;
	private final static int LUA_MULTRET = -1;
	private final static int LUA_ERRRUN = 2;
	private final static int LUA_GCCOLLECT = 2;
	private final static int LUA_GCCOUNT = 3;

	private Globals globals = JsePlatform.standardGlobals();
	private final ArrayList<LuaValue> stack = new ArrayList<LuaValue>();

	LuaState() {
	}

	public void close() {
		globals = null;
		stack.clear();
	}

	public boolean isClosed() {
		return globals == null;
	}

	/** The standard libraries are already open in JsePlatform.standardGlobals(). */
	public void openLibs() {
	}

	// ----------------------------------------------------------------- stack

	public int getTop() {
		return stack.size();
	}

	public void pop(int n) {
		setTop(stack.size() - n);
	}

	void push(LuaValue v) {
		stack.add(v);
	}

	public void pushNil() {
		push(LuaValue.NIL);
	}

	public void pushBoolean(boolean b) {
		push(LuaValue.valueOf(b));
	}

	public void pushNumber(double n) {
		push(LuaValue.valueOf(n));
	}

	/** A null string pushes nil, as lua_pushstring(L, NULL). */
	public void pushString(String s) {
		push(s == null ? LuaValue.NIL : LuaValue.valueOf(s));
	}

	public LuaObject getLuaObject(int idx) {
		return new LuaObject(this, value(idx));
	}

	// ----------------------------------------------------------------- access

	public int type(int idx) {
		return slot(idx) < 0 && idx != LUA_GLOBALSINDEX ? LUA_TNONE : value(idx).type();
	}

	public boolean isNil(int idx) {
		return type(idx) == LuaValue.TNIL;
	}

	public boolean isBoolean(int idx) {
		return type(idx) == LuaValue.TBOOLEAN;
	}

	/** True for numbers and strings convertible to numbers. */
	public boolean isNumber(int idx) {
		return type(idx) != LUA_TNONE && value(idx).isnumber();
	}

	/** True for strings and numbers. */
	public boolean isString(int idx) {
		return type(idx) != LUA_TNONE && value(idx).isstring();
	}

	public boolean isTable(int idx) {
		return type(idx) == LuaValue.TTABLE;
	}

	public boolean toBoolean(int idx) {
		return value(idx).toboolean();
	}

	/** The number, a string converted to a number, otherwise 0. */
	public double toNumber(int idx) {
		return number(value(idx));
	}

	/** The string, or a number converted to a string in place on the stack, otherwise null. */
	public String toString(int idx) {
		LuaValue v = value(idx);
		if (v.type() == LuaValue.TNUMBER) {
			v = v.strvalue();
			int slot = slot(idx);
			if (slot >= 0) {
				stack.set(slot, v);
			}
		}
		return v.type() == LuaValue.TSTRING ? v.tojstring() : null;
	}

	// ----------------------------------------------------------------- tables

	/** Pushes t[k] (with metamethods), t at idx. */
	public void getField(int idx, String k) {
		push(value(idx).get(k));
	}

	/** Same as getField(LUA_GLOBALSINDEX, name). */
	public void getGlobal(String name) {
		getField(LUA_GLOBALSINDEX, name);
	}

	/** t[k] = top value (with metamethods), t at idx; pops the value. */
	public void setField(int idx, String k) {
		LuaValue t = value(idx);
		t.set(k, value(-1));
		pop(1);
	}

	/** Pushes t[n] without metamethods. */
	public void rawGetI(int idx, int n) {
		push(value(idx).rawget(n));
	}

	/** Length of the table at idx (luaL_getn). */
	public int LgetN(int idx) {
		return value(idx).rawlen();
	}

	/**
	 * Pops a key and pushes the next key and value of the table at idx; returns 0 (pushing
	 * nothing) when there are no more entries. Start with a nil key.
	 */
	public int next(int idx) {
		LuaValue t = value(idx);
		LuaValue k = value(-1);
		pop(1);
		Varargs n = t.next(k);
		if (n.arg1().isnil()) {
			return 0;
		}
		push(n.arg1());
		push(n.arg(2));
		return 1;
	}

	// ----------------------------------------------------------------- calls

	/**
	 * Calls the function below the nargs arguments on top, both popped. On success pushes
	 * nresults results (LUA_MULTRET: all) and returns 0; on error pushes the error message and
	 * returns LUA_ERRRUN. errfunc, if not 0, is the stack index of a handler called with the
	 * message, whose result replaces it.
	 */
	public int pcall(int nargs, int nresults, int errfunc) {
		LuaValue handler = errfunc == 0 ? null : value(errfunc);
		int base = stack.size() - nargs - 1;
		LuaValue f = stack.get(base);
		LuaValue[] args = stack.subList(base + 1, stack.size()).toArray(new LuaValue[nargs]);
		setTop(base);
		try {
			Varargs r = f.invoke(LuaValue.varargsOf(args));
			int n = nresults == LUA_MULTRET ? r.narg() : nresults;
			for (int i = 1; i <= n; i++) {
				push(r.arg(i));
			}
			return 0;
		} catch (LuaError e) {
			// The handler runs only after the failed call has unwound, not at the point of error
			// as in Lua 5.1, so a handler such as debug.traceback sees none of the failed call's
			// frames.
			push(handle(handler, e.getMessageObject()));
		} catch (StackOverflowError e) {
			push(handle(handler, LuaValue.valueOf("stack overflow")));
		} catch (RuntimeException e) {
			push(handle(handler, LuaValue.valueOf(String.valueOf(e))));
		}
		return LUA_ERRRUN;
	}

	private static LuaValue handle(LuaValue handler, LuaValue message) {
		return handler == null ? message : handler.call(message);
	}

	/**
	 * Loads and runs a Lua file (luaL_dofile): 0 on success with its results pushed, otherwise 1
	 * with the error message pushed.
	 */
	public int LdoFile(String fileName) {
		InputStream is = globals.finder.findResource(fileName);
		if (is == null) {
			pushString("cannot open " + fileName);
			return 1;
		}
		try {
			push(globals.load(is, "@" + fileName, "bt", globals));
		} catch (LuaError e) {
			push(e.getMessageObject());
			return 1;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return pcall(0, LUA_MULTRET, 0) == 0 ? 0 : 1;
	}

	// ----------------------------------------------------------------- gc

	/**
	 * LUA_GCCOLLECT runs a JVM collection. LUA_GCCOUNT returns an estimate in KB of the Lua data
	 * reachable from the globals and the stack (LuaJ keeps no per-state heap count). Other
	 * options do nothing and return 0.
	 */
	public int gc(int what, int data) {
		if (what == LUA_GCCOLLECT) {
			System.gc();
		} else if (what == LUA_GCCOUNT) {
			return (int) (reachableBytes() / 1024);
		}
		return 0;
	}

	private long reachableBytes() {
		Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
		Deque<LuaValue> todo = new ArrayDeque<LuaValue>();
		long bytes = 0;
		for (LuaValue v : stack) {
			bytes += valueBytes(v, todo);
		}
		todo.push(globals);
		while (!todo.isEmpty()) {
			LuaValue v = todo.pop();
			if (!seen.add(v)) {
				continue;
			}
			if (v.istable()) {
				bytes += 56;
				LuaValue k = LuaValue.NIL;
				for (Varargs n = v.next(k); !(k = n.arg1()).isnil(); n = v.next(k)) {
					bytes += 40 + valueBytes(k, todo) + valueBytes(n.arg(2), todo);
				}
			} else if (v instanceof LuaClosure) {
				LuaClosure c = (LuaClosure) v;
				bytes += 40 + 8 * c.upValues.length + prototypeBytes(c.p, seen);
				for (UpValue u : c.upValues) {
					if (u != null) {
						bytes += valueBytes(u.getValue(), todo);
					}
				}
			} else {
				bytes += 40;
			}
			LuaValue mt = v.getmetatable();
			if (mt != null) {
				todo.push(mt);
			}
		}
		return bytes;
	}

	/** Size of a string; tables, functions, userdata and threads are queued for the walk. */
	private static long valueBytes(LuaValue v, Deque<LuaValue> todo) {
		switch (v.type()) {
		case LuaValue.TSTRING:
			return 24 + v.rawlen();
		case LuaValue.TTABLE:
		case LuaValue.TFUNCTION:
		case LuaValue.TUSERDATA:
		case LuaValue.TTHREAD:
			todo.push(v);
			return 0;
		default:
			return 0;
		}
	}

	private static long prototypeBytes(Prototype p, Set<Object> seen) {
		if (!seen.add(p)) {
			return 0;
		}
		long bytes = 120 + 4 * p.code.length + 16 * p.k.length;
		for (Prototype child : p.p) {
			bytes += prototypeBytes(child, seen);
		}
		return bytes;
	}

	// ----------------------------------------------------------------- helpers

	/** 0-based stack position of idx, or -1 if idx is not a valid stack index. */
	private int slot(int idx) {
		// Pseudo-indexes other than LUA_GLOBALSINDEX, LUA_REGISTRYINDEX among them, count as
		// invalid here and read as no value, whereas Lua 5.1 gives the registry, environment or
		// upvalue.
		int pos = idx > 0 ? idx - 1 : (idx < 0 && idx > LUA_REGISTRYINDEX ? stack.size() + idx : -1);
		return pos >= 0 && pos < stack.size() ? pos : -1;
	}

	private LuaValue value(int idx) {
		if (idx == LUA_GLOBALSINDEX) {
			return globals;
		}
		int pos = slot(idx);
		return pos < 0 ? LuaValue.NONE : stack.get(pos);
	}

	private void setTop(int top) {
		for (int i = stack.size() - 1; i >= Math.max(top, 0); i--) {
			stack.remove(i);
		}
	}

	static double number(LuaValue v) {
		LuaValue n = v.tonumber();
		return n.isnil() ? 0 : n.todouble();
	}
}
