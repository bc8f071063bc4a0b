/*
 * Keeps one player's account record in memory for the session. load() fetches the stored UserBean
 * by user id, or builds a new one from the player's login fields, and marks it for insert or
 * update; save() then hands it to the user data provider. A listener on event 1014 copies the VIP
 * level from the player's VIP module, raises a task update and pushes the account info to the
 * client. Static helpers pass account creation and login to the erating invoker and build and send
 * the user and account protocol messages. clearUserInfo kicks the session, saves the player and
 * deletes every stored role of the user.
 */
package com.taldatec.logicserver.modular.user;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.role.RoleBean;
import com.taldatec.dao.sql.logic.role.RoleDataProvider;
import com.taldatec.dao.sql.logic.user.UserBean;
import com.taldatec.dao.sql.logic.user.UserDataProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserModular extends TransientModular implements IUserModular {

    private static final Logger logger = LoggerFactory.getLogger(UserModular.class);

    /**
     * Set only by load(); every instance method except clearUserInfo dereferences it, so load()
     * must run before them.
     */
    private User user;

    private UserDataProvider userDataProvider = UserDataProvider.getInstance();

    @Override
    public int load() {
        // Null means there is no stored record for this user id, so a new bean is built from the
        // player's login fields.
        UserBean userBean = UserDataProvider.getInstance().getUserBeanByUserId(player.userId);
        if (userBean == null) {
            userBean = new UserBean();

            userBean.setUserName(player.userName);
            userBean.setPassword(player.password);
            userBean.setAppVersion(player.appVersion);
            userBean.setDeviceName(player.deviceName);
            userBean.setOsInfo(player.osInfo);
            userBean.setNetworkReachability(player.networkReachability);
            userBean.setClientMac(player.clientMac);
            userBean.setLastLoginTime(new Date());
            userBean.setLastLoginIp(player.ip);
            userBean.setUserId(player.userId);
            // A new user starts in the normal state, with the user type taken from the login.
            userBean.setState(ConstantDefData.USER_STATE_NORMAL);
            userBean.setUserType(player.userType);

            // Marked ADD because the record does not exist in storage yet.
            userBean.setOperatorType(OperateType.ADD);
        } else {
            // For an existing user only the per-login device, network, MAC and login time/IP
            // fields are refreshed. Name, password, user type, state and VIP level keep their
            // stored values.
            userBean.setAppVersion(player.appVersion);
            userBean.setDeviceName(player.deviceName);
            userBean.setOsInfo(player.osInfo);
            userBean.setNetworkReachability(player.networkReachability);
            userBean.setClientMac(player.clientMac);
            userBean.setLastLoginTime(new Date());
            userBean.setLastLoginIp(player.ip);

            // Marked UPDATE so the refreshed login fields are written back on the next save().
            userBean.setOperatorType(OperateType.UPDATE);
        }
        this.user = new User(userBean);
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void registerListener() {
        // 1014: VIP 等级变化
        eventRegister.registListener(new EventListener(1014) {

            @Override
            public void onEvent(Event event) {
                // The level is copied before sending. sendAccountInfo reads it through
                // userModular.getVipLevel() when userModular is set, so the client gets the new
                // value.
                user.getBean().setVipLevel(player.roleVipModular.getVipLevel());
                
                player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.VipNum, 0, new int[0])
                );
                // Marked UPDATE so the new VIP level is persisted on the next save().
                user.getBean().setOperatorType(OperateType.UPDATE);
                sendAccountInfo(player);
            }
        });

    }

    @Override
    public void save() {
        // Persists the single user record with the operator type last set by load(), the VIP
        // listener or onRoleJoinGame().
        userDataProvider.savePojo(user);
    }

    @Override
    public void onRoleJoinGame() {
        // Each time a role enters the game, the client MAC is refreshed from the player and the
        // record is marked for update.
        user.getBean().setClientMac(player.clientMac);
        user.getBean().setOperatorType(OperateType.UPDATE);
    }

    /**
     * 创建用户
     *
     * @param gamePlayer
     * @param userName
     * @param password
     */
    public static void createUser(GamePlayer gamePlayer, String userName, String password, int userType, String appVersion, String deviceName, String osInfo, String networkReachability) {
        // Creation is delegated to the erating invoker. Any exception is logged with the player
        // and user name and swallowed, so the caller gets no failure signal.
        try {
            SpringContextHolder.getEratingInvoker().createUser(gamePlayer, userName, password, appVersion, deviceName, osInfo, networkReachability, userType);
        } catch (Exception e) {
            logger.error("【用户创建出现异常】 player:" + gamePlayer + ",userName:" + userName, e);
        }
    }

    /**
     * PC端登陆
     *
     * @param player
     * @param userName
     * @param password
     * @param appVersion
     */
    public static void requestLogin_PC(GamePlayer player, String userName, String password, int userType, String appVersion, String deviceName, String osInfo, String networkReachability, int authType) {
        try {
            // Calls userAuth with empty strings as the fifth and sixth arguments, unlike
            // requestLogin, which uses jointAuthen. Exceptions are logged and swallowed.
            SpringContextHolder.getEratingInvoker().userAuth(player, userName, password, userType, "", "", appVersion, deviceName, osInfo, networkReachability, authType);
        } catch (Exception e) {
            logger.error("【用户登录出现异常】 player:" + player + ",userName:" + userName, e);
        }
    }

    public static void requestLogin(GamePlayer player, String userName, String password, int userType, String appVersion, String deviceName, String osInfo, String networkReachability, int authType) {
        try {
            // Same error handling as requestLogin_PC: failures are only logged.
            SpringContextHolder.getEratingInvoker().jointAuthen(player, userName, password, userType, appVersion, deviceName, osInfo, networkReachability, authType);
        } catch (Exception e) {
            logger.error("【用户登录出现异常】 player:" + player + ",userName:" + userName, e);
        }
    }

    /**
     * 发送用户信息
     *
     * @param player
     */
    public static void sendUserInfo(GamePlayer player) {
        S2C_Protocol.UserInfo.Builder userInfo = S2C_Protocol.UserInfo.newBuilder();
        // If either the role module or the card module is missing, the full list from
        // RoleModular.getRoleInfoListMsg is added. Otherwise only the online role's message is
        // sent.
        if (player.roleModular == null || player.cardModular == null) {
            userInfo.addAllRoleInfoList(RoleModular.getRoleInfoListMsg(player));
        } else {
            userInfo.addRoleInfoList(player.roleModular.getOnlineRoleInfoMsg());
        }
        userInfo.setAccountInfo(getAccountInfo(player));

        // Built as a queued reply tied to this player and written to the player's session.
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_USER_INFO.getId(), userInfo.build(),
                player);
        MessageHelper.sendMessage(player.session, repMessage);
    }


    public static S2C_Protocol.AccountInfo.Builder getAccountInfo(GamePlayer gamePlayer) {
        S2C_Protocol.AccountInfo.Builder accountInfo = S2C_Protocol.AccountInfo.newBuilder();
        accountInfo.setUserId(gamePlayer.userId);
        // Prefers the in-memory level from the loaded user module; without one, the level is read
        // from storage by user id.
        if (gamePlayer.userModular != null) {
            accountInfo.setVipLevel(gamePlayer.userModular.getVipLevel());
        } else {
            accountInfo.setVipLevel(UserDataProvider.getInstance().getVipLevel(gamePlayer.userId));
        }
        return accountInfo;
    }

    /**
     * 发送用户账号属性
     *
     * @param gamePlayer
     */
    public static void sendAccountInfo(GamePlayer gamePlayer) {
        S2C_Protocol.AccountInfo.Builder accountInfo = getAccountInfo(gamePlayer);

        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ACCOUNT_INFO.getId(), accountInfo.build(),
                gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, repMessage);
    }

    /**
     * 清空用户信息
     *
     * @param player
     */
    @Override
    public void clearUserInfo(GamePlayer player) {
        //踢掉已经链接的网关
        ApplicationContext.playerContext.notifyReLogin(player.session, 3);

        // Removes the client link entry keyed by this user id once the relogin notice with code 3
        // has been sent.
        ApplicationContext.sessionContext.frontLinkToClients.remove(player.userId);

        //清除使用信息
        player.offLineTime = System.currentTimeMillis();
        // The offline time is stamped before event 2 fires on the player's own listeners, so
        // listeners can see it.
        player.selfListenerContext.notifyEvent(
                new Event(2));

        // Persists the player's state before any role is deleted below.
        player.save();

        List<RoleBean> roleList = RoleDataProvider.getInstance().getRoleBeanByUserId(player.userId);
        // Each pass deletes one stored role by its id and reports it to the erating invoker. The
        // two context removals use the player's joinGameRoleId and userId rather than the loop's
        // role, so each pass does the same removal; with no roles nothing is removed.
        for (RoleBean roleBean : roleList) {
            RoleDataProvider.getInstance().deleteRoleBeanByRoleId(roleBean.getRoleId());
            ApplicationContext.playerContext.roleIdPlayerPair.remove(player.joinGameRoleId);
            ApplicationContext.playerContext.userIdPlayerPair.remove(player.userId);
            SpringContextHolder.getEratingInvoker().onDeleteRole(player, roleBean.getRoleId());
        }
    }

    /**
     * 获取用户的权限角色、默认VIP等级
     */
    @Override
    public int getUserType() {
        return user.getBean().getUserType();
    }

    @Override
    public int getVipLevel() {
        // Returns the value loaded from storage or last copied in by the VIP listener.
        return user.getBean().getVipLevel();
    }
    
}
