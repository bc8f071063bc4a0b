/*
 * Holds one gang board message (poster's role id, text, send time in epoch milliseconds and a
 * pinned flag) and converts it to and from the Blob storage proto and into the S2C client message.
 * Sorting puts pinned messages first, newest first within each group.
 */
package com.taldatec.logicserver.modular.gang.message;

import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.gang.member.GangMember;
import com.taldatec.protocol.Blob;
import com.taldatec.protocol.S2C_Protocol;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GangMessage implements Comparable<GangMessage> {
	private static final Logger logger = LoggerFactory.getLogger(GangMessage.class);

	public long roleId = -1;
	private String messageInfo = "";
	public long sendTime;
	public boolean isTop;

	public GangMessage(long roleId, String messageInfo) {
		this.roleId = roleId;
		this.messageInfo = messageInfo;
		this.sendTime = System.currentTimeMillis();
	}

	/**
	 * If reading the proto throws, the error is logged and fields not yet read keep their
	 * defaults: roleId -1, empty text, time 0, not pinned.
	 */
	public GangMessage(Blob.GangMessageProto in) {
		try {
			roleId = in.getRoleId();
			sendTime = in.getSendTime();
			messageInfo = in.getMessageInfo();
			isTop = in.getIsTop();
		} catch (Exception e) {
			logger.error("帮派留言数据解析错误", e);
		}
	}

	public Blob.GangMessageProto build() {
		Blob.GangMessageProto.Builder out = Blob.GangMessageProto.newBuilder();
		out.setRoleId(roleId);
		out.setSendTime(sendTime);
		out.setMessageInfo(messageInfo);
		out.setIsTop(isTop);
		return out.build();
	}

	/**
	 * Returns null when the poster is no longer a member of the given gang, so callers must skip
	 * such messages. Name and duty come from the current member record, not from the message.
	 */
	public S2C_Protocol.GangMessageInfo.Builder getMessageMsg(Gang gang) {
		S2C_Protocol.GangMessageInfo.Builder gangMessageInfo = S2C_Protocol.GangMessageInfo.newBuilder();
		GangMember gangMember = gang.getGangMember(roleId);
		if (gangMember == null) {
			return null;
		}
		gangMessageInfo.setRoleId(roleId);
		gangMessageInfo.setName(gangMember.getName());
		gangMessageInfo.setDuty(gangMember.getDuty().getValue());
		gangMessageInfo.setMessageInfo(messageInfo);
		gangMessageInfo.setSendTime(sendTime);
		gangMessageInfo.setIsTop(isTop);
		return gangMessageInfo;
	}

	@Override
	public int compareTo(GangMessage o) {
		if (this.isTop && o.isTop) {
			return Long.compare(o.sendTime, this.sendTime);
		} else if (this.isTop) {
			return -1;
		} else if (o.isTop) {
			return 1;
		} else {
			return Long.compare(o.sendTime, this.sendTime);
		}
	}
}
