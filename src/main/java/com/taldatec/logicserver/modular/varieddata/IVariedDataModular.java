package com.taldatec.logicserver.modular.varieddata;

/**
 * 变长数据模块
 **/
public interface IVariedDataModular {

    /**
     * Returns null when the role has no data stored for that type.
     */
    VariedData getData(EVariedDataType variedDataType);

    /**
     * Returns the callback's result; the data is written back whether or not the callback
     * succeeds.
     */
    boolean changeData(EVariedDataType variedDataType, VariedDataModular.IChange change);

}
