// Stand-in for the luajava JNI binding (org.keplerproject.luajava, Lua 5.1); delegates to LuaJ (org.luaj:luaj-jse).
package org.keplerproject.luajava;

/**
 * Creates LuaState instances.
 */
public final class LuaStateFactory {

	private LuaStateFactory() {
	}

	public static LuaState newLuaState() {
		return new LuaState();
	}
}
