/*
 * Keeps one Detail generator per detail type and game area in a static Guava table, fills it from
 * stored beans on load, issues serial numbers on request and saves all generators together.
 * Generators still missing after load are created on demand under a shared lock.
 */
package com.taldatec.logicserver.modular.detail;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.dao.sql.logic.detail.DetailBean;
import com.taldatec.dao.sql.logic.detail.DetailDataProvider;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.util.SpringContextHolder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 流水号处理
 */
public class DetailModular extends GlobalModular implements IDetailModular
{

    private DetailDataProvider detailDataProvider = DetailDataProvider.getInstance();
    /**
     * Rows are detail types and columns are game area ids; the table is static, so every instance
     * shares it.
     */
    private static Table<DetailType, Long, Detail> detailTable = HashBasedTable.create();
    private static final ReentrantLock createLock = new ReentrantLock();

    /**
     * 数据加载，返回错误码
     */
    @Override
    public int load()
    {

	List<DetailBean> detailBeanList = DetailDataProvider.getInstance().getDetailBeanList();
	init(detailBeanList);
	return ErrorCodeDefData.SUCCESS;
    }


    private void init(List<DetailBean> detailBeanList)
    {
	// With no stored data, every type starts fresh, using the server id as the game area.
	if (detailBeanList == null || detailBeanList.isEmpty())
	{
	    long gameAreaId = SpringContextHolder.getServerConfig().getServerId();
	    for (DetailType type : DetailType.values())
	    {
		detailTable.put(type, gameAreaId, new Detail(type, gameAreaId));
	    }
	}
	if (detailBeanList != null && detailBeanList.size() > 0)
	{
	    for (DetailBean data : detailBeanList)
	    {
		// Stored rows rebuild generators that resume from their saved value, and the stored byte
		// is mapped back through DetailType.valueOf.
		detailTable.put(DetailType.valueOf(data.getType()), data.getGameAreaId(), new Detail(data));
	    }
	}
    }

    @Override
    public String info()
    {
	StringBuffer str = new StringBuffer();
	// Output is grouped by game area, with each type's Detail.toString usage line listed under it.
	for (Long gameAreaId : detailTable.columnKeySet())
	{
	    str.append("\n").append("*******************区: 【").append(gameAreaId).append("】   流水号--使用情况*******************\n");
	    for (Map.Entry<DetailType, Detail> id : detailTable.column(gameAreaId).entrySet())
	    {
		str.append(id.getKey()).append(" : ").append(id.getValue()).append("\n");
	    }
	}
	return str.toString();
    }

    @Override
    public void registerListener()
    {

    }

    @Override
    public void save()
    {
	// Saves every generator in the table, including those created on demand since load.
	detailDataProvider.savePojos(detailTable.values());
    }

    @Override
    public void onRoleJoinGame()
    {
    }

    @Override
    public long getDetailId(DetailType type, long gameAreaId)
    {
	if (type == null)
	{
	    throw new RuntimeException("此类型流水号无定义,请检查代码,如果申请流水号,请先在DetailType中定义,DetailType类型:" + type);
	}
	// The lookup and any creation run under the shared lock, so only one generator is created per key.
	Detail object = null;
	{
	    try
	    {
		createLock.lock();
		object = detailTable.get(type, gameAreaId);
		if (object == null)
		{
		    object = new Detail(type, gameAreaId);
		    detailTable.put(type, gameAreaId, object);
		}
	    }
	    catch (Exception e)
	    {
		logger.error("申请新" + type + "流水号时出错");
	    }
	    finally
	    {
		createLock.unlock();
	    }
	}
	// Issuing runs outside createLock; Detail.getDetailId is synchronized per generator, so
	// different keys can issue numbers at the same time.
	long detailId = object.getDetailId();
	// A value of -1 means the generator's range is used up; it is logged and still returned to the
	// caller.
	if (detailId == -1)
	{
	    logger.error(gameAreaId + "区中的流水号：" + type + "  已达到上限,无法再申请流水号");
	}
	return detailId;
    }
}
