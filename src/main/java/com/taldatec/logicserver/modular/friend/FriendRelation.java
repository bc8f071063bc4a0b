package com.taldatec.logicserver.modular.friend;

import com.taldatec.dao.BaseBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EEnergyChangePath;
import com.taldatec.dao.sql.logic.friend.FriendRelationBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.util.SceneRoleProducer;
import com.taldatec.logicserver.util.ShowAddGoods;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.Blob;
import com.taldatec.protocol.S2C_Protocol;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 好友关系
 */
public class FriendRelation extends BasePojo<FriendRelationBean>{

    /**好友ID列表*/
    public List<Long> friendRoleIdList=new ArrayList<Long>();

    /**好友能量列表，别人给我精力*/
    public List<Long> energyFriendRoleIdList=new ArrayList<Long>();

    /**我给别人精力列表*/
    public List<Long> presentEnergyFriendRoleIdList=new ArrayList<Long>();

    private static final Logger logger = LoggerFactory.getLogger(FriendRelation.class);

    /**
     * Player whose friend module, black list and session the methods use; set once in the
     * constructor.
     */
    private GamePlayer owner;

    /**
     * Decodes all three lists at once, so the other methods can work only on memory; the decode
     * methods append with addAll, so calling them again would duplicate ids.
     */
    public FriendRelation(BaseBean bean, GamePlayer owner) {
        super(bean);
        this.owner = owner;
        decodeRelation();
        decodeEnergyRoles();
        decodePresenetEnergyRoles();
    }

    /**设置好友关系**/
    public void encodeRelation(){
        // An empty list is stored as null rather than as an empty blob; decodeRelation treats null
        // and zero length alike as no friends.
        if(this.friendRoleIdList.size()==0){
            //无好友
            this.getBean().setFriendIds(null);
            this.getBean().setOperatorType(OperateType.UPDATE);
            return;
        }
        // If serialisation throws, the error is only logged, and the bean keeps its old bytes and
        // operator type.
        try {
            Blob.LongListProto.Builder out = Blob.LongListProto.newBuilder();
            out.addAllLongList(friendRoleIdList);
            this.getBean().setFriendIds(out.build().toByteArray());
            this.getBean().setOperatorType(OperateType.UPDATE);
        } catch (Exception e) {
            logger.error("encode好友关系错误：",e);
        }
    }

    /**获取好友关系**/
    public void decodeRelation(){
        byte[] data = this.getBean().getFriendIds();
        // Corrupt bytes are logged and leave the list empty instead of failing construction.
        if(data==null||data.length==0){
            //没有好友数据
            return;
        }
        try {
            Blob.LongListProto proto=Blob.LongListProto.parseFrom(data);
            friendRoleIdList.addAll(proto.getLongListList());
        } catch (IOException e) {
            logger.error("decode好友关系错误：",e);
        }
    }


    /**设置别人给我精力好友**/
    public void encodeEnergyRoles(){
        // Same null-for-empty encoding as encodeRelation, applied to the received-energy field.
        if(this.energyFriendRoleIdList.size()==0){
            //无好友
            this.getBean().setEnergyFriendIds(null);
            this.getBean().setOperatorType(OperateType.UPDATE);
            return;
        }
        try {
            Blob.LongListProto.Builder out = Blob.LongListProto.newBuilder();
            out.addAllLongList(energyFriendRoleIdList);
            this.getBean().setEnergyFriendIds(out.build().toByteArray());
            this.getBean().setOperatorType(OperateType.UPDATE);
        } catch (Exception e) {
            logger.error("encode别人赠送我好友精力错误：",e);
        }
    }

    /**获取别人给我精力的好友**/
    public void decodeEnergyRoles(){
        byte[] data = this.getBean().getEnergyFriendIds();
        if(data==null||data.length==0){
            //没有好友数据
            return;
        }
        try {
            Blob.LongListProto proto=Blob.LongListProto.parseFrom(data);
            energyFriendRoleIdList.addAll(proto.getLongListList());
        } catch (IOException e) {
            logger.error("decode别人赠送我好友精力错误：",e);
        }
    }

    /**设置我给别人精力的好友**/
    public void encodePresentEnergyRoles(){
        // Same null-for-empty encoding as encodeRelation, applied to the sent-energy field.
        if(this.presentEnergyFriendRoleIdList.size()==0){
            //无好友
            this.getBean().setPresentEnergyFriendIds(null);
            this.getBean().setOperatorType(OperateType.UPDATE);
            return;
        }
        try {
            Blob.LongListProto.Builder out = Blob.LongListProto.newBuilder();
            out.addAllLongList(presentEnergyFriendRoleIdList);
            this.getBean().setPresentEnergyFriendIds(out.build().toByteArray());
            this.getBean().setOperatorType(OperateType.UPDATE);
        } catch (Exception e) {
            logger.error("encode我赠送别人好友精力错误：",e);
        }
    }

    /**获取我给别人精力的好友**/
    public void decodePresenetEnergyRoles(){
        byte[] data = this.getBean().getPresentEnergyFriendIds();
        if(data==null||data.length==0){
            //没有好友数据
            return;
        }
        try {
            Blob.LongListProto proto=Blob.LongListProto.parseFrom(data);
            presentEnergyFriendRoleIdList.addAll(proto.getLongListList());
        } catch (IOException e) {
            logger.error("decode我赠送别人好友精力错误：",e);
        }
    }

    /**
     * 是否能加好友
     */
    public int canAddFriend(long roleId){
        //先判断黑名单
        if(owner.friendModular.getFriendBlack().blackRoleIdList.contains(roleId)){
            return ErrorCodeDefData.ALREADY_BLACK;
        }

        //判断是否已经是好友
        if(friendRoleIdList.contains(roleId)){
            return ErrorCodeDefData.ALREADY_FRIEND;
        }

        // The checks run in order: black list, existing friend, then capacity, so a blacklisted
        // friend gets ALREADY_BLACK. The capacity test is equality, so if the cap were 100, a list
        // of 99 would still pass.
        if (friendRoleIdList.size() == ConstantDefData.MAX_FRIEND) {
            return ErrorCodeDefData.MAX_FRIEND;
        }

        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 添加好友
     */
    public int addFriend(long roleId){
        int result = canAddFriend(roleId);
        // Any negative code from canAddFriend is returned unchanged, and the list, the bean and
        // the client are left untouched.
        if(result < 0){
            return result;
        }
        //添加好友
        friendRoleIdList.add(roleId);
        // Re-encoding comes before the notification, so the bean's bytes and UPDATE flag already
        // match the list when the client hears of it.
        encodeRelation();

        //通知前端--加好友列表
        List<Long> updateList = new ArrayList<>();
        updateList.add(roleId);
        // Only the new id is pushed, not the whole list.
        owner.friendModular.sendUpdateList(updateList, FriendModular.ListType.Friend);

        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 解除好友关系
     */
    public int deleteFriend(long roleId){
        // roleId is a primitive long, which cannot narrow to int, so the remove call below boxes
        // it and deletes by value, not by index.
        if(!friendRoleIdList.contains(roleId)){
            return ErrorCodeDefData.NOT_FRIEND;
        }
        //删除好友
        friendRoleIdList.remove(roleId);
        encodeRelation();
        //通知前端--删除好友列表
        List<Long> deleteList = new ArrayList<>();
        deleteList.add(roleId);
        owner.friendModular.sendDeleteList(deleteList, FriendModular.ListType.Friend);

        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 是否有该好友
     */
    public boolean containFriend(long roleId){
        return friendRoleIdList.contains(roleId);
    }

    /**
     * 好友赠送精力
     */
    public int otherGiveMeEnergy(long oppoRoleId){
        // A role can appear at most once here; a second gift before the first is claimed is
        // refused with HAS_PRESENT_ENERGY.
        if(energyFriendRoleIdList.contains(oppoRoleId)){
            return ErrorCodeDefData.HAS_PRESENT_ENERGY;
        }
        energyFriendRoleIdList.add(oppoRoleId);
        encodeEnergyRoles();

        //通知前端，列表变化
        this.sendEnergyFriendList();

        return ErrorCodeDefData.SUCCESS;
    }
    /**赠送好友精力**/
    public int meGiveOtherEnergy(long oppoRoleId){
        // Only records the gift and tells my client; no energy moves here, and the entry stays
        // until resetMeGiveOtherEnergyList clears the list.
        if(presentEnergyFriendRoleIdList.contains(oppoRoleId)){
            return ErrorCodeDefData.HAS_PRESENT_ENERGY;
        }
        presentEnergyFriendRoleIdList.add(oppoRoleId);
        encodePresentEnergyRoles();

        //通知前端，列表变化
        this.sendPresentOtherFriendList();

        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 清空我赠送能量别人的好友列表
     */
    public void resetMeGiveOtherEnergyList(){
        presentEnergyFriendRoleIdList.clear();
        encodePresentEnergyRoles();

        // After clearing, an empty list is sent directly, because sendPresentOtherFriendList
        // returns early on an empty list.
        S2C_Protocol.HasPresentEnergyIdList.Builder builder = S2C_Protocol.HasPresentEnergyIdList.newBuilder();
        IMessage repMessage = MessageHelper.buildQueueRepMessage(
                S2C_CommandEnum.S2C_HAS_PRESENT_ENERGY_ID_LIST.getId(), builder.build(), owner);
        MessageHelper.sendMessage(owner.session,repMessage);
    }

    /**
     * 领取好友赠送精力
     */
    public int rewardEnergy(long oppoRoleId){
        // A claim needs a pending gift from that role and a claim count on the bean that has not
        // reached MAX_REWARD_ENERGY_COUNT.
        if(!energyFriendRoleIdList.contains(oppoRoleId)){
            return ErrorCodeDefData.CAN_NOT_REWARD_ENERGY;
        }

        if(getBean().getRewardEnergyCount() == ConstantDefData.MAX_REWARD_ENERGY_COUNT){
            return ErrorCodeDefData.REWARD_ENERGY_COUNT_LESS;
        }

        //移除已领取的好友
        energyFriendRoleIdList.remove(oppoRoleId);
        // The gift is removed and encoded before the energy is granted, and the counter is raised
        // by one afterwards.
        encodeEnergyRoles();

        //增加精力
        new ShowAddGoods(owner, EDropType.Energy, -1, ConstantDefData.ENERGY_PRESENT, EEnergyChangePath.Friend.getPlayType());

        // The claim counter is a bean field, so the same UPDATE flag persists it with the lists.
        getBean().setRewardEnergyCount(getBean().getRewardEnergyCount()+1);
        getBean().setOperatorType(OperateType.UPDATE);

        //通知前端,领取能量列表
        sendEnergyFriendList();

        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 一键领取赠送精力
     */
    public int oneKeyRewardEnergy(){
        if(getBean().getRewardEnergyCount() == ConstantDefData.MAX_REWARD_ENERGY_COUNT) {
            return ErrorCodeDefData.REWARD_ENERGY_COUNT_LESS;
        }
        // Claims as many gifts as both the remaining quota and the pending list allow. Example:
        // with a cap of 5, 2 claimed and 4 pending, canRewardCount is 3 and realTime is 3, so
        // three gifts are removed, 3 × ENERGY_PRESENT is granted and the count reaches 5.
        int canRewardCount = ConstantDefData.MAX_REWARD_ENERGY_COUNT - getBean().getRewardEnergyCount();
        int canRewardFriend = energyFriendRoleIdList.size();
        int realTime;

        if(canRewardCount <= canRewardFriend){
            realTime = canRewardCount;
        }else{
            realTime = canRewardFriend;
        }
        // remove(0) takes an int index, so the gifts at the front of the list, the earliest added,
        // are claimed first.
        for(int i=0; i<realTime; i++){
            energyFriendRoleIdList.remove(0);
        }
        encodeEnergyRoles();
        //增加精力
        new ShowAddGoods(owner, EDropType.Energy, -1, ConstantDefData.ENERGY_PRESENT*realTime, EEnergyChangePath.Friend.getPlayType());
        getBean().setRewardEnergyCount(getBean().getRewardEnergyCount() + realTime);
        getBean().setOperatorType(OperateType.UPDATE);

        //通知前端,领取能量列表
        sendEnergyFriendList();

        return ErrorCodeDefData.SUCCESS;
    }

    public void sendEnergyFriendList(){
        S2C_Protocol.EnergyFriendList.Builder builderList = S2C_Protocol.EnergyFriendList.newBuilder();

        // Every pending id is sent, even when no detail entry can be built for it.
        builderList.addAllPlayerId(energyFriendRoleIdList);

        for(long roleId : energyFriendRoleIdList){
            GamePlayer player = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId);
            S2C_Protocol.SocialityRole.Builder builder1 = SceneRoleProducer.getSocialityRoleMsg(player);
            // A null builder is skipped, so playerList can be shorter than playerId.
            if(builder1 != null){
                builderList.addPlayerList(builder1);
            }
        }
        // count tells the client how many claims are still left.
        builderList.setCount(ConstantDefData.MAX_REWARD_ENERGY_COUNT - getBean().getRewardEnergyCount());

        IMessage repMessage = MessageHelper.buildQueueRepMessage(
                S2C_CommandEnum.S2C_ENERGY_FRIEND_LIST.getId(), builderList.build(), owner);
        MessageHelper.sendMessage(owner.session,repMessage);
    }

    /**
     * Nothing is sent when the list is empty; resetMeGiveOtherEnergyList sends the empty list itself.
     */
    public void sendPresentOtherFriendList(){
        if(presentEnergyFriendRoleIdList.size() == 0){
            return;
        }
        S2C_Protocol.HasPresentEnergyIdList.Builder builder = S2C_Protocol.HasPresentEnergyIdList.newBuilder();
        builder.addAllPlayerId(presentEnergyFriendRoleIdList);

        IMessage repMessage = MessageHelper.buildQueueRepMessage(
                S2C_CommandEnum.S2C_HAS_PRESENT_ENERGY_ID_LIST.getId(), builder.build(), owner);
        MessageHelper.sendMessage(owner.session,repMessage);
    }

    public void sendAllFriendList(){
        // Sends the whole friend list through the same update path that addFriend uses for single
        // ids.
        owner.friendModular.sendUpdateList(friendRoleIdList, FriendModular.ListType.Friend);
    }
}
