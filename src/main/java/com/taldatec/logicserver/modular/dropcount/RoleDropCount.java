/*
 * Holds one role's drop counters as a map from counter id to count, and keeps the bean's byte
 * array in step by encoding the map as a protobuf key-value list. parse decodes the bean's bytes
 * into the map on load; putCounter and build re-encode the whole map and mark the bean UPDATE
 * after every change.
 */
package com.taldatec.logicserver.modular.dropcount;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.dropcount.DropCountBean;
import com.taldatec.protocol.Blob;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 角色掉落计数器
 */
public class RoleDropCount extends BasePojo<DropCountBean>
{

    private static final Logger logger = LoggerFactory.getLogger(RoleDropCount.class);

    /**
     * 角色计数历史
     */
    private Map<Integer, Integer> roleDropCountData;


    public RoleDropCount()
    {
	// The map stays null until the first putCounter.
	super(new DropCountBean());
    }

    public RoleDropCount(DropCountBean handbookBean)
    {
	super(handbookBean);
	parse();
    }

    public void putCounter(int counterId, int count)
    {
	if (roleDropCountData == null)
	{
	    roleDropCountData = new HashMap<>();
	}
	roleDropCountData.put(counterId, count);
	build();
    }

    /**
     * @return the roleDropCountData
     */
    public Map<Integer, Integer> getRoleDropCountData()
    {
	// Returns the live map; callers that change it must call build, as gmClear does, or the change
	// is not saved.
	return roleDropCountData;
    }

    /**
     * 将byte[]转换为掉落计数历史
     */
    public void parse()
    {
	if (getBean().getDropCountData() == null)
	{
	    return;
	}
	// The map is created before decoding, so a parse failure leaves it empty rather than null.
	roleDropCountData = new HashMap<Integer, Integer>();
	try
	{
	    Blob.KVListProtoII in2 = Blob.KVListProtoII.parseFrom(getBean().getDropCountData());
	    for (Blob.KVProtoII kv : in2.getKvProtoListList())
	    {
		roleDropCountData.put(kv.getKey(), kv.getValue());
	    }
	}
	catch (Exception e)
	{
	    logger.error("掉落计数数据解析错误");
	}
    }

    /**
     * 将掉落计数转换为byte[]
     */
    public void build()
    {
	if (roleDropCountData != null)
	{
	    try
	    {
		Blob.KVListProtoII.Builder out = Blob.KVListProtoII.newBuilder();
		for (Map.Entry<Integer, Integer> entry : roleDropCountData.entrySet())
		{
		    Blob.KVProtoII.Builder kv = Blob.KVProtoII.newBuilder();
		    kv.setKey(entry.getKey());
		    kv.setValue(entry.getValue());
		    out.addKvProtoList(kv);
		}
		getBean().setDropCountData(out.build().toByteArray());
		getBean().setOperatorType(OperateType.UPDATE);
	    }
	    catch (Exception e)
	    {
		logger.error(e.getMessage(), e);
	    }
	}
    }
}
