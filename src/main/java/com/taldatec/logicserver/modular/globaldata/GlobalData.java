/*
 * Base for server-wide data kept as an encoded byte blob inside a TGameGlobalDataBean row.
 * Subclasses encode their state in writeImpl and decode it in readImpl. write copies the type, the
 * current time and the encoded bytes into the bean and marks it UPDATE. read works the other way,
 * restoring type and time from the bean before decoding, and returns false without calling
 * readImpl when the blob is null or empty.
 */
package com.taldatec.logicserver.modular.globaldata;

import com.taldatec.dao.BaseBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.tgameglobaldata.TGameGlobalDataBean;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class GlobalData extends BasePojo<TGameGlobalDataBean> {

	protected Logger logger = LoggerFactory.getLogger(GlobalData.class);
	
	public abstract void onDataChange();
	
	/**
	 * 数据序列化
	 * 
	 * @return
	 */
	protected abstract byte[] writeImpl();
	
	/**
	 * 序列号反序列化
	 * 
	 * @param data
	 * @return
	 */
	protected abstract boolean readImpl(byte[] data);
	
	private EGlobalDataType dataType;
	private long updateTime;
	/**
	 * With a loaded bean, dataType stays null until read runs, so write must not come first.
	 */
	public GlobalData(BaseBean bean) {
		super(bean);
	}

	public GlobalData(EGlobalDataType dataType) {
		// A new record starts with the type's value, the current time and an empty blob.
		super(new TGameGlobalDataBean(dataType.getValue(), Calendar.getInstance().getTime(), new byte[0]));
		this.dataType = dataType;
	}

	public void write() {
		// 写之前先同步
		getBean().setDataType(dataType.getValue());
		getBean().setUpdateTime(Calendar.getInstance().getTime());
		getBean().setData(writeImpl());
		getBean().setOperatorType(OperateType.UPDATE);
	}

	public boolean read() {
		dataType = EGlobalDataType.valueOf(getBean().getDataType());
		// Only read refreshes this field; write stamps the bean's time but leaves the field as it
		// was.
		updateTime = getBean().getUpdateTime().getTime();
		byte[] data = getBean().getData();
		if (data != null && data.length > 0) {
			return readImpl(data);
		} else {
			return false;
		}
	}

	public EGlobalDataType getDataType() {
		return dataType;
	}

	public void setDataType(EGlobalDataType dataType) {
		this.dataType = dataType;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
