// Stand-in for the luajava JNI binding (org.keplerproject.luajava, Lua 5.1); delegates to LuaJ (org.luaj:luaj-jse).
package org.keplerproject.luajava;

import org.luaj.vm2.LuaValue;

/**
 * A reference to a Lua value taken from a LuaState stack; stays valid after the stack slot is popped.
 */
public class LuaObject {
	private final LuaState L;
	private final LuaValue value;

	LuaObject(LuaState L, LuaValue value) {
		this.L = L;
		this.value = value;
	}

	/** Pushes the referenced value onto the stack of its LuaState. */
	public void push() {
		L.push(value);
	}

	/** value[field], with metamethods (lua_getfield). */
	public LuaObject getField(String field) {
		return new LuaObject(L, value.get(field));
	}

	public boolean isNil() {
		return value.isnil();
	}

	public boolean isBoolean() {
		return value.type() == LuaValue.TBOOLEAN;
	}

	/** True for numbers and strings convertible to numbers (lua_isnumber). */
	public boolean isNumber() {
		return value.isnumber();
	}

	/** True for strings and numbers (lua_isstring). */
	public boolean isString() {
		return value.isstring();
	}

	public boolean isTable() {
		return value.istable();
	}

	public boolean getBoolean() {
		return value.toboolean();
	}

	public double getNumber() {
		return LuaState.number(value);
	}

	/** The string, a number converted to a string, otherwise null. */
	public String getString() {
		return value.isstring() ? value.tojstring() : null;
	}

	@Override
	public String toString() {
		switch (value.type()) {
		case LuaValue.TNIL:
			return "nil";
		case LuaValue.TTABLE:
			return "Lua Table";
		case LuaValue.TFUNCTION:
			return "Lua Function";
		default:
			return value.tojstring();
		}
	}
}
