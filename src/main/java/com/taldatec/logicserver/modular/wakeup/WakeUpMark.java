/*
 * Tracks, as a toggle set, the wake-up equipment ids a player has marked. The constructor decodes
 * the bean's protobuf int list into markRefIdList. markSwitch flips one id, re-encodes the list
 * into the bean and pushes the whole list to the client, so the bean and the in-memory list stay
 * in step after each successful toggle.
 */
package com.taldatec.logicserver.modular.wakeup;

import com.taldatec.dao.BaseBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.wakeupmark.WakeUpMarkBean;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.wakeupdef.WakeUpEquipDefData;
import com.taldatec.data.wakeupdef.WakeUpEquipDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.Blob;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 卡牌幻化装备标记类
 * 可以标记多个 注释某个装备的时候就从集合中移除
 */
public class WakeUpMark extends BasePojo<WakeUpMarkBean>{
	
	private static final Logger logger = LoggerFactory.getLogger(WakeUpMark.class);
	
	/**
	 * In-memory copy of the marks; the bean's byte field is rewritten only by encode.
	 */
	private List<Integer> markRefIdList = new ArrayList<Integer>();
	
	/**
	 * 卡牌幻化装备标记类拥有者
	 */
	private GamePlayer owner;

	public WakeUpMark(BaseBean bean, GamePlayer player) {
		super(bean);
		// decode runs before owner is set, which works because decoding never uses the owner.
		this.decode();
		this.owner = player;
	}
	
	public void decode() {
    	WakeUpMarkBean wakeUpMarkBean = this.getBean();
        if (wakeUpMarkBean == null) {
            return;
        }

        if (wakeUpMarkBean.getMarkRefs() == null) {
            return;
        }
        try {
        	Blob.IntListProto in = Blob.IntListProto.parseFrom(wakeUpMarkBean.getMarkRefs());
        	// This appends rather than replaces, so decode is expected to run once, from the
        	// constructor.
        	markRefIdList.addAll(in.getIntListList());
        } catch (Exception e) {
            logger.error("decode妖塔当前每个stage星数信息异常：", e);
        }
    }

    public void encode() {
    	WakeUpMarkBean wakeUpMarkBean = this.getBean();
        if (wakeUpMarkBean == null) {
            return;
        }

        // An empty list is stored as null bytes, which decode then reads as no marks.
        if (this.markRefIdList.size() == 0) {
            wakeUpMarkBean.setMarkRefs(null);
            wakeUpMarkBean.setOperatorType(OperateType.UPDATE);
            return;
        }
        try {
            wakeUpMarkBean.setMarkRefs(Blob.IntListProto.newBuilder().addAllIntList(this.markRefIdList).build().toByteArray());
            wakeUpMarkBean.setOperatorType(OperateType.UPDATE);
        } catch (Exception e) {
            logger.error("encode妖塔当前每个stage星数信息异常：", e);
        }
    }
    
    /**
     * 标记当前的这个refId
     * @param refId
     */
    public int markSwitch(int refId) {
    	WakeUpEquipDefData defData = WakeUpEquipDefDataManager.getInstance().getDefData(refId);
		// Ids with no definition are rejected before any change, and nothing is sent.
		if (defData == null) {
			return ErrorCodeDefData.WAKE_UP_EQUIP_NO_EXIT;
		}
		
    	if(this.markRefIdList.contains(refId) == false) {
    		this.markRefIdList.add(refId);
		} else {
			// The Integer cast selects remove(Object), which removes the id by value; a plain int
			// would be taken as a list index.
			this.markRefIdList.remove((Integer)refId);
		}
    	this.encode();
    	
    	// 发送列表
    	this.sendMarkList();
    	return ErrorCodeDefData.SUCCESS;
    }
    
    public void sendMarkList() {
    	S2C_Protocol.WakeUpMarkEquipList.Builder builder = S2C_Protocol.WakeUpMarkEquipList.newBuilder();
    	builder.addAllMarkEquipRefIdList(this.markRefIdList);
    	// The size is sent alongside the list and always equals its length.
    	builder.setSize(this.markRefIdList.size());
    	IMessage msg = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_WAKE_UP_MARK_EQUIP_LIST.getId(), builder.build(), this.owner);
		MessageHelper.sendMessage(this.owner.session, msg);
    }
}
