/*
 * Models one gang log entry: a message reference id, a creation time in milliseconds and an
 * ordered list of string parameters. An entry is either created new from a reference id, with the
 * clock read at that moment, or restored from a stored GangLogProto. build() writes it back to
 * that proto, and getLogMsg renders the same three values as a MailInfo for the client. addParams
 * returns the entry, so calls can be chained.
 */
package com.taldatec.logicserver.modular.gang.log;

import com.taldatec.protocol.Blob;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GangLog {
    private final static Logger logger = LoggerFactory.getLogger(GangLog.class);
    /**
     * The initializer runs before either constructor body, so a restored entry whose proto read
     * fails keeps -1.
     */
    private int msgRefId = -1;
    private long sendTime;
    private List<String> paramsInfo;

    public GangLog(int msgRefId) {
        this.msgRefId = msgRefId;
        this.sendTime = System.currentTimeMillis();
        this.paramsInfo = new ArrayList<>();
    }

    /**
     * If reading the proto throws, the error is logged and the fields keep their defaults, so
     * paramsInfo can remain null here.
     */
    public GangLog(Blob.GangLogProto proto) {
        try {
            this.msgRefId = proto.getMsgRefId();
            this.sendTime = proto.getSendTime();
            // The list comes straight from the proto message rather than from a new ArrayList.
            this.paramsInfo = proto.getParamsInfoList();
        } catch (Exception e) {
            logger.error("帮派日志数据解析错误", e);
        }
    }

    public Blob.GangLogProto build() {
        Blob.GangLogProto.Builder out = Blob.GangLogProto.newBuilder();
        out.setMsgRefId(msgRefId);
        out.setSendTime(sendTime);
        out.addAllParamsInfo(paramsInfo);
        return out.build();
    }

    public GangLog addParams(String param) {
        this.paramsInfo.add(param);

        return this;
    }

    public long getSendTime() {
        return sendTime;
    }

    /**
     * The null check covers a restore that failed before paramsInfo was assigned.
     */
    public S2C_Protocol.MailInfo.Builder getLogMsg() {
        S2C_Protocol.MailInfo.Builder mailInfo = S2C_Protocol.MailInfo.newBuilder();
        mailInfo.setRefId(msgRefId);
        mailInfo.setSendTime(sendTime);
        if (paramsInfo != null) {
            for (String param : paramsInfo) {
                mailInfo.addParams(param);
            }
        }
        return mailInfo;
    }

}
