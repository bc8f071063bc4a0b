/*
 * Module lifetimes with numeric codes; GLOBAL's code tags global-module listeners.
 */
package com.taldatec.net.modular;

public enum ModularType {
    RESIDENT(1),//常驻
    TRANSIENT(2),//瞬时
    GLOBAL(3);//全局
    private ModularType(int value) {
        this.value = value;
    }

    public int value;
}
