package com.taldatec.net.modular;

/**
 * 瞬时也是有状态模块基类
 */
public abstract class TransientModular extends BaseModular {
}
