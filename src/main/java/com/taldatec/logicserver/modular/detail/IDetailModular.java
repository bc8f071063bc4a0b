package com.taldatec.logicserver.modular.detail;

/**
 * 流水号处理
 */
public interface IDetailModular
{

    /**
     * Returns a readable usage report for every area and type.
     */
    public String info();
    
    /**
     * 根据类型获取完成的流水号，相同类型做判断，生成不同值
     * 
     * @param type
     *            针对此类型流水号
     * @return 返回流水号
     */
    public long getDetailId(DetailType type, long gameAreaId);
}
