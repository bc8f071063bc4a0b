/*
 * Keeps one player's mailbox in memory, keyed by mail PK id in descending order, loaded from
 * MailDataProvider and saved back through it. New mails get an id and area from the player's
 * modules, are serialized with RoleMail.build and pushed to the client at once. Listing caps the
 * result at the 50 largest ids and marks the rest DELETE. It can also mark the listed mails read;
 * save then persists these marks.
 */
package com.taldatec.logicserver.modular.mail;

import com.google.common.collect.Ordering;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.mail.MailBean;
import com.taldatec.dao.sql.logic.mail.MailDataProvider;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentSkipListMap;

public class RoleMailModular extends ResidentModular implements IRoleMailModular {
    // 邮件数据提供器
    private MailDataProvider mailDataProvider = MailDataProvider.getInstance();

    /**
     * 角色数据
     */
    private SortedMap<Long, RoleMail> roleMails = new ConcurrentSkipListMap<Long, RoleMail>(Ordering.natural().reverse());

    @Override
    public int load() {
        // Clearing first keeps repeated loads from leaving stale entries; a null or empty provider
        // list leaves the map empty.
        roleMails.clear();

        List<MailBean> roleMailList = mailDataProvider.getMailBeanList(player.getJoinGameRoleId());
        if (roleMailList != null && roleMailList.size() > 0) {
            for (MailBean mailBean : roleMailList) {
                roleMails.put(mailBean.getPKId(), new RoleMail(mailBean));
            }
        }
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void registerListener() {
    }

    @Override
    public void save() {
        // All mails in the map are passed, including those marked DELETE by getRoleMailList, each
        // carrying the operator type set on its bean.
        mailDataProvider.savePojos(roleMails.values());
    }

    @Override
    public void onRoleJoinGame() {
        this.sendAllMailInfo(false);
    }

    @Override
    public void receiveMail(RoleMail roleMail) {
        if (roleMail != null) {
            // The id must be set before the put below because it is the map key; build() then
            // serializes the params and marks the bean ADD.
            roleMail.getBean().setPKId(player.idGeneratorModular.getMailId(player.roleModular.getGameAreaId()));
            roleMail.getBean().setGameAreaId(player.roleModular.getGameAreaId());
            roleMail.build();

            // 邮件上限50封{删除需要更新50以后的数据}
            roleMails.put(roleMail.getBean().getPKId(), roleMail);

            // 通知客户端新的邮件
            this.updateMailInfo(roleMail);
        }
    }

    /**
     * 获取并发送邮件列表， 邮件列表上限50封
     * 
     * @param read 是否获取后立即标示为已读
     */
    public void sendAllMailInfo(boolean read) {
        S2C_Protocol.AllMailInfo.Builder allMailInfo = S2C_Protocol.AllMailInfo.newBuilder();
        for (RoleMail roleMail : getRoleMailList(read)) {
            allMailInfo.addAllMailInfo(getMailInfo(roleMail));
        }

        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ALL_MAIL_INFO.getId(), allMailInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    /**
     * Copies values in key order, largest id first. With 53 mails, indexes 0-49 are returned and,
     * if read is true, get flag 1, the current time and UPDATE. Indexes 50-52 are marked DELETE
     * but stay in roleMails. The result is a subList view of the copy.
     */
    public List<RoleMail> getRoleMailList(boolean read) {
        List<RoleMail> roleMailList = new ArrayList<RoleMail>(roleMails.values());
        for (int index = 0; index < roleMailList.size(); index++) {
            RoleMail roleMail = roleMailList.get(index);
            if (index < 50) {
                if (read) {
                    roleMail.getBean().setFlag((byte) 1);
                    roleMail.getBean().setReadTime(new Date());
                    roleMail.getBean().setOperatorType(OperateType.UPDATE);
                }
            }
            else {
                roleMail.getBean().setOperatorType(OperateType.DELETE);
            }
        }
        return roleMailList.subList(0, roleMailList.size() > 50 ? 50 : roleMailList.size());
    }

    public void updateMailInfo(RoleMail... roleMails) {
        S2C_Protocol.AllMailInfo.Builder allMailInfo = S2C_Protocol.AllMailInfo.newBuilder();
        for (RoleMail roleMail : roleMails) {
            allMailInfo.addAllMailInfo(getMailInfo(roleMail));
        }

        // Unlike sendAllMailInfo, this builds a direct rather than queued message, using the same
        // command with only the given mails.
        IMessage repMessage = MessageHelper.buildDirectRepMessage(S2C_CommandEnum.S2C_ALL_MAIL_INFO.getId(), allMailInfo.build());
        MessageHelper.sendMessage(player.session, repMessage);
    }

    private S2C_Protocol.MailInfo.Builder getMailInfo(RoleMail roleMail) {
        S2C_Protocol.MailInfo.Builder mailInfo = S2C_Protocol.MailInfo.newBuilder();
        mailInfo.setId(roleMail.getBean().getPKId());
        mailInfo.setRefId(roleMail.getBean().getMailRefId());
        // getSendTime() must be non-null here, or getTime() throws NullPointerException.
        mailInfo.setSendTime(roleMail.getBean().getSendTime().getTime());
        mailInfo.setIsReaded(roleMail.getBean().getFlag() == 1);
        // A ref id of 0 or more yields params ["", p1, p2, ...]; a negative ref id yields [title,
        // content].
        if (roleMail.getBean().getMailRefId() >= 0) {
            mailInfo.addParams(""); // 第一参数为空 其他参数依次排列
            for (String param : roleMail.getParamsData()) {
                mailInfo.addParams(param);
            }
        }
        else {
            mailInfo.addParams(roleMail.getBean().getTitle());
            mailInfo.addParams(roleMail.getBean().getContent());
        }
        return mailInfo;
    }
}
