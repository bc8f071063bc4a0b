/*
 * Marker interface with no methods, implemented by ArenaModular.
 */
package com.taldatec.logicserver.modular.arena;

public interface IArenaModular {
}
