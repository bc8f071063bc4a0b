package com.taldatec.logicserver.modular.grain;

/**
 * 粮草大赛全局模块的接口
 */
public interface IGrainGlobalModular{
}
