/*
 * Per-player resident module that owns the player's Role. load reads it from the database or
 * builds a new bean, and initRobot fills it from given beans instead. On joining the game it marks
 * the role online, runs a daily reset when one is due and pushes position and name-change data to
 * the client. Listeners keep online state, level and ranking in step with other modules. Name
 * creation and renaming are checked here and handed to the erating invoker, while
 * changeRoleName(String) charges for and applies a rename. Most getters read the bean directly and
 * need role to be set.
 */
package com.taldatec.logicserver.modular.role;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EMoneyChangePath;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.role.RoleBean;
import com.taldatec.dao.sql.logic.role.RoleDataProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.logicserver.modular.finance.FinanceModular;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.outfitpiece.OutfitPieceModular;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.logicserver.modular.vip.RoleVipModular;
import com.taldatec.logicserver.util.inputfilter.NamingFilter;
import com.taldatec.logicserver.util.inputfilter.WordFilter;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.event.system.LoginEvent;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.net.util.logic.DateUtil;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 角色模块
 */
@Depend({RoleVipModular.class, OutfitPieceModular.class})
public class RoleModular extends ResidentModular implements IRoleModular {
    private static final Logger logger = LoggerFactory.getLogger(RoleModular.class);

    private RoleDataProvider roleDataProvider = RoleDataProvider.getInstance();

    // Stays null for GM players and players with a negative joinGameRoleId, because load returns
    // early for them; getters such as getLevel dereference it without a check.
    private Role role;

    @Override
    public int load() {
        // Returns SUCCESS without creating a Role, so save and the null-checking getters do
        // nothing for these players.
        if (player.getGmGroup() > 0 || player.joinGameRoleId < 0) {
            return ErrorCodeDefData.SUCCESS;
        }

        RoleBean roleBean = roleDataProvider.getRoleBeanByRoleId(player.joinGameRoleId);
        // With no stored bean, a new Role is built (the no-argument constructor, which marks it
        // new) and filled with defaults: level 1, online, current login and create times, the
        // server id as game area and the normal state.
        if (roleBean == null) {
            role = new Role();

            role.getBean().setUserId(player.userId);
            role.getBean().setRoleId(player.joinGameRoleId);

            if (null == player.roleName) {
                // The exception is thrown and caught only to log a stack trace for a missing name;
                // creation goes on with the name left unset.
                try {
                    throw new Exception();
                } catch (Exception e) {
                    logger.error("设置角色名为空:" + e.getMessage(), e);
                }
            } else {
                role.getBean().setRoleName(player.roleName);
            }

            role.getBean().setLevel(1);
            role.getBean().setOccupation(player.occupation);
            role.getBean().setCreateTime(new Date());
            role.getBean().setIsOnline((byte) 1);
            role.getBean().setLastLoginTime(new Date());
            role.getBean().setGameAreaId(SpringContextHolder.getServerConfig().getServerId());
            role.getBean().setState(ConstantDefData.ROLE_STATE_NORMAL);
            // Marked ADD, unlike the UPDATE used for every later change to the bean.
            role.getBean().setOperatorType(OperateType.ADD);
        } else {
            role = new Role(roleBean);
        }
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void onRoleJoinGame() {
        // Goes first so the login time is stamped and the bean marked UPDATE before the reset and
        // the messages below.
        setIsOnline((byte) 1);

        try {

            // When canReset finds a new day has begun since LastResetTime, per the hour and minute
            // limits, a Daily ResetEvent fires and the timer is set again, so a second join on the
            // same day skips the reset.
            if (canReset()) {
                player.selfListenerContext.notifyEvent(new ResetEvent(1007, EResetType.Daily));

                player.roleTimerModular.setTimer(RoleTimerType.LastResetTime);
            }

            // A role that has never logged out gets a logout time now, so the field is not left
            // null.
            if (null == role.getBean().getLastLogoutTime()) {
                role.getBean().setLastLogoutTime(new Date());
                role.getBean().setOperatorType(OperateType.UPDATE);
            }
        } catch (Exception e) {
            logger.error("roleId : " + player.joinGameRoleId + "重置错误:", e);
        }
        updateFightNum();
        sendPositionInfoMsg();
        sendChangeNameTimes();
        // The same login event goes to the player's own listener context and to the global one.
        player.selfListenerContext.notifyEvent(new LoginEvent(1, player.joinGameRoleId));
        player.globalListenerContext.notifyEvent(new LoginEvent(1, player.joinGameRoleId));

    }

    @Override
    public boolean initRobot(RoleBean... beans) {
        if (null == role) {
            if (beans != null && beans.length > 0) {
                role = new Role(beans[0]);
            }
        }
        return true;
    }

    @Override
    public void registerListener() {
        // When the listener registered with id 2 fires, the role is marked offline (adding to
        // total online time) and the erating invoker is told; it is skipped if no role was loaded.
        eventRegister.registListener(new EventListener(2) {

            @Override
            public void onEvent(Event event) {
                if (null != role) {
                    setIsOnline((byte) 0);
                    SpringContextHolder.getEratingInvoker().onOffline(player);


                }
            }
        });

        eventRegister.registListener(new EventListener(1000) {
            @Override
            public void onEvent(Event event) {
                // Role level is copied from the main card's level and written to the Level
                // ranking, so the role's level follows the main card.
                role.getBean().setLevel(player.cardModular.getMainCard().getBean().getLevel());

                player.rankModular.addOrUpdateRank(ERankingType.Level, player.joinGameRoleId, role.getBean().getLevel());
            }
        });

        eventRegister.registListener(new EventListener(1013) {
            @Override
            public void onEvent(Event event) {

            }
        });
    }

    @Override
    public void save() {
        // A null role (GM or no joined role) is not saved.
        if (null != role) {
            roleDataProvider.savePojo(role);
        }
    }

    @Override
    public int getLevel() {
        return role.getBean().getLevel();
    }

    // Exceptions from the check or the calls are logged and not rethrown. A valid name goes to the
    // erating invoker with the fixed arguments 1 and -1; no role is created here.
    public static void createRole(GamePlayer player, String roleName, int occupation, int userType) {
        try{

        int errorCode = checkCreateRole(player, roleName);
        if (errorCode == ErrorCodeDefData.SUCCESS) {
            SpringContextHolder.getEratingInvoker().createRole(player, roleName, occupation, 1, -1, userType);

        } else {
            // On failure the client gets the error code, then a queue reply for the current
            // request task id, in that order.
            IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_ERROR_CODE.getId(), errorCode, player);
            MessageHelper.sendMessage(player.session, repMessage);
            IMessage confirmMessage = MessageHelper.buildQueueRepMessage(player.reqCommandTaskQueue.taskId, null, player);
            MessageHelper.sendMessage(player.session, confirmMessage);
            logger.info("roleId : " + player.joinGameRoleId + " <finally>确认消息messageId：" + confirmMessage.getMessageId() + "~~~~~~~~~~~~~~~~~~!!!");
        }}
        catch (Exception e){
            logger.error("【创建角色检查出现异常】 roleName:"+roleName,e);
        }

    }


    public void changeRoleName(GamePlayer player, String roleName) {
       try{

        // Validates only. The money check applies only after at least one rename has been used:
        // with 0 used it is skipped, with 1 used checkCondition must accept deducting
        // CHANGE_ROLE_NAME_MONEY. The name is stored later by changeRoleName(String).
        int errorCode = checkCreateRole(player, roleName);
        if (errorCode == ErrorCodeDefData.SUCCESS && player.roleSurplusModular.getUsedTimes(RoleSurplusType.ChangeRoleNameTimes) > 0) {
            errorCode = BalanceModular.checkCondition(player, player.balanceModular.createFinanceBalance(EMoneyChangePath.ChangeRoleName.getPlayType(), ActionType.DELETE, FinanceType.MONEY, ConstantDefData.CHANGE_ROLE_NAME_MONEY));
        }
        if (errorCode == ErrorCodeDefData.SUCCESS) {
            SpringContextHolder.getEratingInvoker().renameRoleName(player, roleName);

        } else {
            // Failures answer with the change-name result command rather than the generic
            // error-code command used by createRole.
            IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_CHANGE_NAME_RESULT.getId(), errorCode, player);
            MessageHelper.sendMessage(player.session, repMessage);
            IMessage confirmMessage = MessageHelper.buildQueueRepMessage(player.reqCommandTaskQueue.taskId, null, player);
            MessageHelper.sendMessage(player.session, confirmMessage);
            logger.info("roleId : " + player.joinGameRoleId + " <finally>确认消息messageId：" + confirmMessage.getMessageId() + "~~~~~~~~~~~~~~~~~~!!!");
        }}
        catch (Exception e){
            logger.error("【角色改名检查出现异常】 roleName:"+roleName,e);
        }
    }

    @Override
    public void changeRoleName(String roleName){


        // The first rename is free, as in the check before it.
        if (player.roleSurplusModular.getUsedTimes(RoleSurplusType.ChangeRoleNameTimes) > 0) {
            BalanceModular.process(player, player.balanceModular.createFinanceBalance(EMoneyChangePath.ChangeRoleName.getPlayType(), ActionType.DELETE, FinanceType.MONEY, ConstantDefData.CHANGE_ROLE_NAME_MONEY));
        }
        player.roleSurplusModular.addUsedTimes(RoleSurplusType.ChangeRoleNameTimes, 1);


        // Name stored and marked UPDATE; the new used count is then sent to the client.
        role.getBean().setRoleName(roleName);
        role.getBean().setOperatorType(OperateType.UPDATE);


        sendChangeNameTimes();
    }

    // Sends how many renames have been used, not how many remain.
    private void sendChangeNameTimes() {
        S2C_Protocol.IntValue.Builder changeNameTimes = S2C_Protocol.IntValue.newBuilder();
        changeNameTimes.setIntValue(player.roleSurplusModular.getUsedTimes(RoleSurplusType.ChangeRoleNameTimes));
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHANGE_NAME_TIMES.getId(), changeNameTimes.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    // Spaces are removed from anywhere in the name, not only the ends, before the checks. For
    // example "ab cd" becomes "abcd", length 4, and passes the length check. A name made only of
    // spaces gives ROLE_ERROR_NAME_ALL_SPACE, and 13 or more remaining characters give the length
    // error. The stripped value is used only for checking; callers keep their own string.
    private static int checkCreateRole(GamePlayer player, String roleName) {

        if (roleName == null) {
            return ErrorCodeDefData.ROLE_ERROR_NAME_ALL_SPACE;
        }
        roleName = roleName.replaceAll("　", "");
        roleName = roleName.replace(" ", "");
        roleName = roleName.trim();
        if (roleName.length() <= 0) {
            return ErrorCodeDefData.ROLE_ERROR_NAME_ALL_SPACE;
        }

        if (roleName.length() > 12) {
            return ErrorCodeDefData.ROLE_ERROR_NAME_LENGTH_ILLEGAL;
        }
        // The name is rejected if either the name word filter or the special-word check finds a
        // match.
        if (WordFilter.WordFilter_Name.isContainWord(roleName) || NamingFilter.checkContainSpecialWord(roleName)) {
            logger.info("[角色创建名字验证失败]角色名中含非法字符----" + roleName);
            return ErrorCodeDefData.ROLE_ERROR_NAME_WORD_ILLEGAL;
        }

        return ErrorCodeDefData.SUCCESS;
    }

    public static void requestJoinGame(GamePlayer gamePlayer, int userType, int occupation, int level, long roleId, String clientMac) {
        SpringContextHolder.getEratingInvoker().onFinishEnter(gamePlayer, userType, occupation, level, roleId, clientMac);
    }

    @Override
    public boolean canReset() {
        // True when DateUtil reports a new day, per the hour and minute limits, between now and
        // the stored LastResetTime.
        return DateUtil.isNextDay(new Date(), new Date(player.roleTimerModular.getTimerWithSet(RoleTimerType.LastResetTime)), ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT);
    }

    // Going online stamps last login time. Going offline stamps logout time and adds whole seconds
    // since the last login to totalOnline; for example, a session of 90,500 ms adds 90. Nothing is
    // added if login time is missing or not in the past.
    public void setIsOnline(byte isOnline) {
        role.getBean().setIsOnline(isOnline);
        if (isOnline == 1) {
            role.getBean().setLastLoginTime(new Date());
        } else {
            role.getBean().setLastLogoutTime(new Date());

            Date lastLoginTime = role.getBean().getLastLoginTime();
            long curMills = System.currentTimeMillis();
            if (lastLoginTime != null && curMills > lastLoginTime.getTime()) {
                long processSecond = (curMills - lastLoginTime.getTime()) / 1000;
                role.getBean().setTotalOnline(processSecond + role.getBean().getTotalOnline());
                role.getBean().setOperatorType(OperateType.UPDATE);
            }
        }
        // Set on every path, so any online change is marked UPDATE.
        role.getBean().setOperatorType(OperateType.UPDATE);
    }

    @Override
    public void changeExp(int changeNum) {

        // Experience goes to the main card, not the role bean; the card message is then refreshed
        // for the main card id.
        player.cardModular.getMainCard().addExp(changeNum);

        player.cardModular.updateCardMsg(getMainCardId());
    }

    @Override
    public S2C_Protocol.RoleInfo.Builder getOnlineRoleInfoMsg() {

        // Returns null when no role has joined, so callers must check.
        if (player.getJoinGameRoleId() < 0L) {
            return null;
        }
        S2C_Protocol.RoleInfo.Builder roleInfo = S2C_Protocol.RoleInfo.newBuilder();

        roleInfo.setRoleID(player.getJoinGameRoleId());
        roleInfo.setFinanceInfo(FinanceModular.getFinanceInfoMsg(player.getJoinGameRoleId()));

        roleInfo.setMainCardInfo(player.cardModular.getCardInfoMsg(role.getBean().getMainCardId()));

        roleInfo.setOccupation(role.getBean().getOccupation());
        return roleInfo;
    }

    // Works from the database by userId, without a loaded Role, giving one entry per stored role
    // of the user.
    public static List<S2C_Protocol.RoleInfo> getRoleInfoListMsg(GamePlayer player) {
        List<RoleBean> roleBeanList = RoleDataProvider.getInstance().getRoleBeanByUserId(player.userId);
        List<S2C_Protocol.RoleInfo> roleInfoMsgList = new ArrayList<S2C_Protocol.RoleInfo>();
        for (RoleBean roleBean : roleBeanList) {
            S2C_Protocol.RoleInfo.Builder roleInfo = S2C_Protocol.RoleInfo.newBuilder();
            roleInfo.setRoleID(roleBean.getRoleId());
            roleInfo.setFinanceInfo(FinanceModular.getFinanceInfoMsg(roleBean.getRoleId()));

            roleInfo.setMainCardInfo(CardModular.getMainCardInfoMsg(roleBean));

            roleInfo.setOccupation(roleBean.getOccupation());
            roleInfoMsgList.add(roleInfo.build());
        }
        return roleInfoMsgList;
    }

    @Override
    public void addDropGoods(List<ChangeInfo> list, EPlayType playType) {
        // The list must not be empty; the type comes from the first entry only. For example, two
        // Exp entries of 30 and 20 give changeExp(50); any other first type does nothing.
        EDropType goodsType = list.get(0).getDropType();
        int num = 0;
        for (ChangeInfo dropGoodsInfo : list) {
            num = num + dropGoodsInfo.getCount();
        }
        switch (goodsType) {
            case Exp:
                changeExp(num);
                break;
            default:
        }
    }

    @Override
    public long getMainCardId() {
        // -1 signals that no role or bean is loaded.
        if (role == null || role.getBean() == null) {
            return -1L;
        }
        return role.getBean().getMainCardId();
    }

    @Override
    public String getRoleName() {
        return role == null ? "" : role.getBean().getRoleName();
    }

    @Override
    public void setMainCardId(long mainCardId) {

        // Only a different id is stored and marked UPDATE.
        if (mainCardId != role.getBean().getMainCardId()) {

            role.getBean().setMainCardId(mainCardId);
            role.getBean().setOperatorType(OperateType.UPDATE);
        }
    }

    @Override
    public int getOccupation() {
        return role.getBean().getOccupation();
    }


    @Override
    public long getOfflineTime() {
        // Returns -1 while online. Otherwise it returns milliseconds since last logout, or since
        // last login when logout is unset; for example, logout at T and now at T+60000 gives
        // 60000.
        if (player.isOnline()) {
            return -1L;
        }
        Date lastLogoutTime = role.getBean().getLastLogoutTime();
        if (lastLogoutTime == null) {
            lastLogoutTime = role.getBean().getLastLoginTime();
        }
        return System.currentTimeMillis() - lastLogoutTime.getTime();
    }

    @Override
    public Role getRole() {
        return role;
    }

    @Override
    public int getFightNum() {
        // A stored score of 0 is treated as not yet computed and triggers a recompute first.
        if (role.getBean().getFightNum() == 0) {
            updateFightNum();
        }
        return role.getBean().getFightNum();
    }

    @Override
    public int getTopPvpRank() {
        return role.getBean().getTopPvpRank();
    }

    @Override
    public void updateFightNum() {
        if (role != null) {
            // The ranking update and the FightNum task event happen only when the recomputed score
            // differs from the stored one.
            int oldFightNum = role.getBean().getFightNum();
            int curFightNum = BattleUtil.getAllBattleScore(player);
            if (curFightNum != oldFightNum) {
                role.getBean().setFightNum(curFightNum);
                role.getBean().setOperatorType(OperateType.UPDATE);
                player.rankModular.addOrUpdateRank(ERankingType.FightNum, player.joinGameRoleId, curFightNum);

                player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.FightNum, 0, new int[0]));
            }
        }
    }


    @Override
    public long getUserId() {
        return role == null ? -1L : role.getBean().getUserId();
    }

    @Override
    public long getGameAreaId() {
        return role.getBean().getGameAreaId();
    }


    private void sendPositionInfoMsg() {
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_POSITION_INFO.getId(), getRolePositionInfoMsg().build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    // Position is stored only for the main scene, but the scene change runs for every scene id.
    public void setRoleXZR(int sceneId, float roleX, float roleZ, float roleR) {
        // 只记录主场景中的位置
        if(sceneId == ConstantDefData.MAIN_SCENE_ID){
            role.getBean().setSceneId(sceneId);
            role.getBean().setRoleX(roleX);
            role.getBean().setRoleZ(roleZ);
            role.getBean().setRoleR(roleR);
            role.getBean().setOperatorType(OperateType.UPDATE);
        }

        player.sceneModular.changeScene(player, sceneId);

    }

    // Robots get a fixed position in the main scene at X and Z of -10000 with R 0; other players
    // use their role module's position.
    public static S2C_Protocol.RolePositionInfo.Builder getRolePositionInfoMsg(GamePlayer player) {
        S2C_Protocol.RolePositionInfo.Builder rolePositionInfo;
        if (player.isRobot()) {
            rolePositionInfo = S2C_Protocol.RolePositionInfo.newBuilder();
            rolePositionInfo.setSceneId(ConstantDefData.MAIN_SCENE_ID);
            rolePositionInfo.setRoleX(-10000f);
            rolePositionInfo.setRoleZ(-10000f);
            rolePositionInfo.setRoleR(0f);
        } else {
            rolePositionInfo = player.roleModular.getRolePositionInfoMsg();
        }
        return rolePositionInfo;
    }

    @Override
    public S2C_Protocol.RolePositionInfo.Builder getRolePositionInfoMsg() {
        S2C_Protocol.RolePositionInfo.Builder rolePositionInfo;
        // A missing role gets the same fixed main-scene position that robots get.
        if (null == role) {
            rolePositionInfo = S2C_Protocol.RolePositionInfo.newBuilder();
            rolePositionInfo.setSceneId(ConstantDefData.MAIN_SCENE_ID);
            rolePositionInfo.setRoleX(-10000f);
            rolePositionInfo.setRoleZ(-10000f);
            rolePositionInfo.setRoleR(0f);
        } else {
            rolePositionInfo = role.getRolePositionInfoMsg();
        }
        return rolePositionInfo;
    }

    @Override
    public int getSceneId() {
        return role.getBean().getSceneId();
    }

    @Override
    public void recordChargeRmb(int rmb) {
        RoleBean roleBean = getRole().getBean();
        // Replaces the stored total with the given value.
        roleBean.setTotalRmb(rmb);
        roleBean.setOperatorType(OperateType.UPDATE);
    }

    @Override
    public int getChargeRmb() {
        return getRole().getBean().getTotalRmb();
    }
}
