/*
 * Models one reward or cost entry: a drop type, a ref id and a signed count, plus a lucky type,
 * attached drop groups and optional alive times. From these fields the class keeps
 * goodInfoMsgList, a flattened list of S2C DropInfo messages. generateMsg rebuilds that list from
 * scratch whenever refId, count, lucky type or the drop-group list changes through the setters
 * shown. For the DropGroup type the list holds the entries of every attached group, expanded
 * recursively; for any other type it holds one message for this entry. build and the two string
 * methods read these fields or the cached list.
 */
package com.taldatec.logicserver.info.change;

import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ELuckyType;
import com.taldatec.data.tower.AwardCritDefDataManager;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.protocol.Blob;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;

public class ChangeInfo
{
    private EDropType dropType;
    private int               refId;
    private int               count;
    
    private ELuckyType        luckyType     = ELuckyType.Normal;
    private List<DropGroup> dropGroupList = new ArrayList<DropGroup>();
    /**
     * Cache rebuilt by generateMsg. getGoodInfoMsgList hands out this live list, so edits made to
     * it last until the next rebuild.
     */
    private List<S2C_Protocol.DropInfo> goodInfoMsgList = new ArrayList<S2C_Protocol.DropInfo>();
    
    private long guId;
    private long aliveBeginTime;
    private long aliveEndTime;

    public ChangeInfo(EDropType dropType, int refId, int count)
    {
        this.dropType = dropType;
        this.refId = refId;
        this.count = count;
        this.luckyType = ELuckyType.Normal;
        // For the DropGroup type this gives an empty list, since no group has been added yet.
        generateMsg();
    }

    public ChangeInfo(EDropType dropType, int refId, int count, long aliveBeginTime, long aliveEndTime)
    {
        this.dropType = dropType;
        this.refId = refId;
        this.count = count;
        this.luckyType = ELuckyType.Normal;
        
        this.aliveBeginTime = aliveBeginTime;
        this.aliveEndTime = aliveEndTime;
        
        generateMsg();
    }

    private void generateMsg()
    {
        // Clearing first stops the rebuild from appending copies of earlier messages.
        goodInfoMsgList.clear();
        buildGoodInfoMsgList(goodInfoMsgList);
    }
    
    private void buildGoodInfoMsgList(List<S2C_Protocol.DropInfo> buildGoodInfoMsgList)
    {
        if(dropType == EDropType.DropGroup)
        {
            for (DropGroup dropGroup : dropGroupList)
            {
                // Each child is flattened by its own drop type, so a nested DropGroup entry
                // expands its own groups in turn instead of adding a message for itself.
                for (ChangeInfo addGoodsInfo : dropGroup.getAllDropGoodsInfo())
                {
                    addGoodsInfo.buildGoodInfoMsgList(buildGoodInfoMsgList);
                }
            }
            
        }
        else
        {
            S2C_Protocol.DropInfo.Builder dropInfo = S2C_Protocol.DropInfo.newBuilder();
            dropInfo.setDropType(getDropType().getValue());
            dropInfo.setCount(getCount());
            dropInfo.setRefId(getRefId());
            dropInfo.setLuckyType(getLuckyType().getValue());
            buildGoodInfoMsgList.add(dropInfo.build());
        }
    }
    
    public void addDropGroup(DropGroup dropGroup)
    {
        dropGroupList.add(dropGroup);
        generateMsg();
    }

    public EDropType getDropType()
    {
        return dropType;
    }

    public void setDropType(EDropType dropType)
    {
        this.dropType = dropType;
    }

    public int getRefId()
    {
        return refId;
    }

    public void setRefId(int refId)
    {
        this.refId = refId;
        generateMsg();
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
        generateMsg();
    }

    public long getGuId()
    {
        return guId;
    }

    public void setGuId(long guId)
    {
        this.guId = guId;
    }
    
    public ELuckyType getLuckyType()
    {
        return luckyType;
    }

    public void setLuckyTypeOnly(ELuckyType luckyType)
    {
        this.luckyType = luckyType;
        generateMsg();
    }

    public void setLuckyType(ELuckyType luckyType)
    {
        this.luckyType = luckyType;
        // The addition is looked up per lucky type in units of 1/10000 and applied to the current
        // count, then truncated toward zero by the int cast. Count 100 with 2500 gives (int)(100 *
        // 1.25) = 125. Each call scales the already scaled count again; setLuckyTypeOnly changes
        // the type without touching count.
        int addPercent = AwardCritDefDataManager.getInstance()//
                .getLuckyTypeAddtionPair()//
                .get(luckyType);
        this.count = (int) (this.count * (1F + addPercent / 10000F));

        generateMsg();
    }

    public List<DropGroup> getDropGroupList()
    {
        return dropGroupList;
    }
    
    public List<S2C_Protocol.DropInfo> getGoodInfoMsgList()
    {
        return goodInfoMsgList;
    }
    
    public String getAwardLogStr()
    {
        String str = "";
        for (S2C_Protocol.DropInfo dropInfo : goodInfoMsgList)
        {
            int dropType = dropInfo.getDropType();
            int refId = dropInfo.getRefId();
            int count = dropInfo.getCount();
            // Adds one "type,refId,count;" triple per cached message, using the numeric drop type;
            // an empty cache gives an empty string.
            str += dropType + "," + refId + "," + count + ";";
        }
        
        return str;
    }
    
    public String getDropDes()
    {
        String str = "掉落类型：";
        for (S2C_Protocol.DropInfo dropInfo : goodInfoMsgList)
        {
            int dropType = dropInfo.getDropType();
            int refId = dropInfo.getRefId();
            int count = dropInfo.getCount();
            // Turns the numeric type back into its enum name so the description is readable.
            str += EDropType.valueOf(dropType).toString() + ", id:" + refId + ", 数量：" + count + " ";
        }
        return str;
    }

    public long getAliveBeginTime()
    {
        return aliveBeginTime;
    }

    public long getAliveEndTime()
    {
        return aliveEndTime;
    }

    public Blob.ChangeInfoProto build()
    {
        Blob.ChangeInfoProto.Builder out = Blob.ChangeInfoProto.newBuilder();
        // Lucky type, guId and alive times are not carried into the proto.
        out.setDropType(dropType.getValue());
        out.setRefId(refId);
        out.setCount(count);
        return out.build();
    }

}
