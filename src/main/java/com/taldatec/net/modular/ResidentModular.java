package com.taldatec.net.modular;

/**
 * 常驻模块基类
 */
public abstract class ResidentModular extends BaseModular{ 
}
