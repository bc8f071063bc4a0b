/*
 * Issues increasing serial numbers for one type and game area, within a range set by the gateway
 * id from server config, and copies each issued number into the bean so that saving and reloading
 * resume from it.
 */
package com.taldatec.logicserver.modular.detail;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.detail.DetailBean;
import com.taldatec.net.util.SpringContextHolder;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 流水号处理
 */
public class Detail extends BasePojo<DetailBean>
{


    private long MAX_VALUE; // 当前请求的流水号上限

    // 流水号生成
    AtomicLong ID_GENERATOR;

    /**
     * 构造函数
     * 
     * @param type
     * @param gameAreaId
     */
    public Detail(DetailType type, long gameAreaId)
    {
	// A new generator starts at the range minimum and is marked ADD, so saving inserts it.
	super(new DetailBean(gameAreaId, type.getValue()));
	ID_GENERATOR = new AtomicLong(getMinDetailId(gameAreaId));
	MAX_VALUE = getMaxDetailId(gameAreaId);
	getBean().setValue(ID_GENERATOR.get());
	getBean().setOperatorType(OperateType.ADD);
    }

    /**
     * 构造函数
     * 
     * @param detailBean
     */
    public Detail(DetailBean detailBean)
    {
	super(detailBean);
	ID_GENERATOR = new AtomicLong(detailBean.getValue());
	MAX_VALUE = getMaxDetailId(detailBean.getGameAreaId());
    }

    private long getMinDetailId(long gameAreaId)
    {
	// Gateway 3 gives minimum 300000000000, and getMaxDetailId adds 99999999999 to give
	// 399999999999.
	return SpringContextHolder.getServerConfig().getGatewayId() * 100000000000L;
    }

    private long getMaxDetailId(long gameAreaId)
    {
	return getMinDetailId(gameAreaId) + 99999999999L;
    }

    public synchronized long getDetailId()
    {
	// The counter is incremented before the check, so the first number issued is the minimum plus
	// one; a number past MAX_VALUE, or one wrapped negative, returns -1 and leaves the bean
	// unchanged.
	long id = ID_GENERATOR.addAndGet(1);
	if (!(id >= 0 && id <= MAX_VALUE))
	{
	    return -1;
	}
	getBean().setValue(id);
	getBean().setOperatorType(OperateType.UPDATE);
	return id;
    }

    @Override
    public String toString()
    {
	return "Detail [上限=" + MAX_VALUE + ", 当前=" + ID_GENERATOR.get() + ", 使用率=" + ((double) (ID_GENERATOR.get() % getMinDetailId(getBean().getGameAreaId())) / (getMaxDetailId(getBean().getGameAreaId()) % getMinDetailId(getBean().getGameAreaId())) * 100) + "%]";
    }
}
