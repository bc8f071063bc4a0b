/*
 * Base for per-role typed data kept as a byte array in a VariedDataBean. Subclasses decode the
 * bytes in readImpl and encode them in writeImpl. read() refreshes the type from the bean's code
 * before decoding. write() stores the type code and the encoded bytes back into the bean and marks
 * it UPDATE.
 */
package com.taldatec.logicserver.modular.varieddata;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.varieddata.VariedDataBean;
import com.taldatec.logicserver.GamePlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 变长数据
 **/
public abstract class VariedData extends BasePojo<VariedDataBean> {

    /**
     * Created with VariedData.class, so subclasses share this logger name.
     */
    protected Logger logger = LoggerFactory.getLogger(VariedData.class);

    protected EVariedDataType variedDataType;
    protected GamePlayer owner;

    public VariedData(VariedDataBean variedDataBean, GamePlayer gamePlayer) {
        super(variedDataBean);
        this.owner = gamePlayer;
        // Null when the bean's type code matches no constant; write() calls getValue() on it, so
        // the type must be known before writing.
        this.variedDataType = EVariedDataType.valueOf(variedDataBean.getDataType());
    }

    protected abstract byte[] writeImpl();

    protected abstract boolean readImpl(byte[] data);

    public boolean read() {
        variedDataType = EVariedDataType.valueOf(getBean().getDataType());
        return readImpl(getBean().getData());
    }

    public void write() {
        getBean().setDataType(variedDataType.getValue());
        getBean().setData(writeImpl());
        getBean().setOperatorType(OperateType.UPDATE);
    }
}
