/*
 * Extends the base change entry with a card level, which build writes into the ChangeInfoProto
 * next to drop type, ref id and count.
 */
package com.taldatec.logicserver.info.change;

import com.taldatec.data.enumflag.EDropType;
import com.taldatec.protocol.Blob;

public class ChangeCardInfo extends ChangeInfo
{

    private int level;

    public ChangeCardInfo(EDropType dropType, int refId, int level, int count)
    {
        super(dropType, refId, count);
        // Level is set after the super call, which has already built the DropInfo list. That list
        // never carries level, so the order does not change it.
        this.level = level;
    }

    public ChangeCardInfo(EDropType dropType, int refId, int level, int count, long aliveBeginTime, long aliveEndTime)
    {
        super(dropType, refId, count, aliveBeginTime, aliveEndTime);
        this.level = level;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    @Override
    public Blob.ChangeInfoProto build()
    {
        Blob.ChangeInfoProto.Builder out = Blob.ChangeInfoProto.newBuilder();
        out.setDropType(getDropType().getValue());
        out.setRefId(getRefId());
        out.setCount(getCount());
        out.setLevel(level);
        return out.build();
    }
}
