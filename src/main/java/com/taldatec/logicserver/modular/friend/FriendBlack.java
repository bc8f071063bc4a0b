/*
 * Keeps a player's blacklist of role IDs, loaded from the bean's bytes on construction and written
 * back as a protobuf long list after each change, with the bean marked UPDATE. Add and delete
 * return an error code when the ID is already present or absent; otherwise they change the list,
 * re-encode it and send a single-ID update or delete message to the client through the owner's
 * friendModular.
 */
package com.taldatec.logicserver.modular.friend;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.friend.FriendBlackBean;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.protocol.Blob;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 角色身上的黑名单数据类
 */
public class FriendBlack extends BasePojo<FriendBlackBean> {
    //------------------------------------------------------------------------------
    // 变量
    //------------------------------------------------------------------------------
    /**
     * 黑名单角色ID列表
     */
    public List<Long> blackRoleIdList = new ArrayList<Long>();

    //------------------------------------------------------------------------------
    // 后台执行变量
    //------------------------------------------------------------------------------
    /**
     * 业务日志
     */
    private static final Logger logger = LoggerFactory.getLogger(FriendBlack.class);

    /**
     * 拥有者
     */
    private GamePlayer owner;


    //------------------------------------------------------------------------------
    // 构造
    //------------------------------------------------------------------------------
    public FriendBlack(FriendBlackBean friendBlackBean, GamePlayer owner) {
        // The bean must be set before decodeRelation reads its bytes through getBean().
        super(friendBlackBean);
        this.owner = owner;
        decodeRelation();
    }

    //------------------------------------------------------------------------------
    // EncodeDecode
    // ------------------------------------------------------------------------------

    /**
     * 编码黑名单
     */
    public void encodeBlack() {
        // An empty list stores null, which decodeRelation reads back as an empty list.
        if (blackRoleIdList.size() == 0) {
            getBean().setBlackFriendIds(null);
            getBean().setOperatorType(OperateType.UPDATE);
            return;
        }
        try {
            Blob.LongListProto.Builder out = Blob.LongListProto.newBuilder();
            // IDs are written in insertion order, which decoding restores.
            out.addAllLongList(blackRoleIdList);

            getBean().setBlackFriendIds(out.build().toByteArray());
            getBean().setOperatorType(OperateType.UPDATE);
        } catch (Exception ex) {
            logger.error("encode黑名单错误：", ex);
        }
    }

    /**
     * 解码黑名单
     */
    public void decodeRelation() {
        byte[] data = getBean().getBlackFriendIds();
        if (data == null || data.length == 0) {
            return;
        }

        try {
            // parseFrom throws before anything is added, so a parse error leaves the list empty.
            blackRoleIdList.addAll(Blob.LongListProto.parseFrom(data).getLongListList());
        } catch (IOException e) {
            logger.error("decode黑名单错误：", e);
        }
    }


    // Method
    // ------------------------------------------------------------------------------

    /**
     * 添加角色到黑名单
     *
     * @param roleId 需要添加的角色Id
     */
    public int addBlack(long roleId) {

        // The duplicate check keeps each role ID in the list at most once.
        if (blackRoleIdList.contains(roleId)) {
            return ErrorCodeDefData.ALREADY_BLACK;
        }

        blackRoleIdList.add(roleId);
        encodeBlack();

        List<Long> idList = new ArrayList<Long>();
        idList.add(roleId);
        owner.friendModular.sendUpdateList(idList, FriendModular.ListType.Black);
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 将玩家从黑名单中删除
     */
    public int deleteBlack(long roleId) {
        if (!blackRoleIdList.contains(roleId)) {

            return ErrorCodeDefData.NOT_BLACK;
        }
        // Boxing to Long selects remove(Object), so the ID is removed by value, not by index.
        blackRoleIdList.remove(Long.valueOf(roleId));
        encodeBlack();

        List<Long> idList = new ArrayList<Long>();
        idList.add(roleId);
        owner.friendModular.sendDeleteList(idList, FriendModular.ListType.Black);

        return ErrorCodeDefData.SUCCESS;

    }

    /**
     * 发送所有黑名单
     */
    public void sendAllBlackList() {
        // Passes the live list itself rather than a copy.
        owner.friendModular.sendUpdateList(blackRoleIdList, FriendModular.ListType.Black);
    }

    /**
     * 检查玩家是否在黑名单中
     *
     * @param roleId 玩家角色Id
     */
    public boolean isPlayerInBlackList(long roleId) {
        // A linear scan of the list; true only for IDs added and not yet deleted.
        return blackRoleIdList.contains(roleId);
    }
}
