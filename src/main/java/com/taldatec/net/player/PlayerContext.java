/*
 * Keeps the server's registry of loaded players, mapping user ids and role ids to player objects,
 * and runs the login, role entry, reconnect, logout, kick and shutdown save flows over those maps.
 * A login calls createOrGetPlayer and then userLogin, which binds the session and, for a user id
 * that is already mapped, moves the new data into the existing player with transTo. joinGame then
 * maps the role id, loads resident and transient modules, and starts each module with release and
 * onRoleJoinGame, starting declared dependencies first. searchPlayer serves robots from robot
 * sources, and serves other role ids from the role map, creating session-less placeholders for
 * stored offline roles.
 */
package com.taldatec.net.player;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.log.login.LoginBean;
import com.taldatec.dao.sql.log.login.LoginProvider;
import com.taldatec.dao.sql.logic.role.RoleBean;
import com.taldatec.dao.sql.logic.role.RoleDataProvider;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.rank.pvp.PvpRankManager;
import com.taldatec.logicserver.modular.rob.RobModular;
import com.taldatec.logicserver.util.robot.GMProducer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.system.LogoutEvent;
import com.taldatec.net.modular.BaseModular;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.ModularType;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerContext {
    
    /**
     * Player per user id, filled by userLogin and joinGame and cleared per entry by kickPlayer.
     * The online queries read this through ApplicationContext.playerContext rather than this, so
     * they see this instance only when it is that shared one.
     */
    public ConcurrentHashMap<Long, BasePlayer> userIdPlayerPair;
    
    /**
     * Player per role id; it can also hold offline placeholders added by searchPlayer, so an entry
     * may have no session.
     */
    public ConcurrentHashMap<Long, BasePlayer> roleIdPlayerPair;
    
    /**
     * Latch per role id that awaitLastLoginDataHold waits on second, after the delay-save latch.
     */
    public ConcurrentHashMap<Long, CountDownLatch> roleIdUnloadSaveLatchPair;
    
    /**
     * Latch per role id that awaitLastLoginDataHold waits on first.
     */
    public ConcurrentHashMap<Long, CountDownLatch> roleIdDelaySaveLatchPair;
    
    private Logger logger = LoggerFactory.getLogger(PlayerContext.class);
    
    public PlayerContext() {
        userIdPlayerPair = new ConcurrentHashMap<>();
        roleIdPlayerPair = new ConcurrentHashMap<>();
        roleIdUnloadSaveLatchPair = new ConcurrentHashMap<>();
        roleIdDelaySaveLatchPair = new ConcurrentHashMap<>();
    }
    
    /**
     * 获取在线玩家
     */
    public List<BasePlayer> getAllOnlinePlayers() {
        // A user counts as online only if it has both a front link session and a player entry, and
        // that player's joined role id is above zero.
        List<BasePlayer> basePlayerList = new LinkedList<>();
        Set<Long> onlineUserIds = ApplicationContext.sessionContext.frontLinkToClients.keySet();
        for (long userId : onlineUserIds) {
            // User ids with a link but no player entry, such as a connection that has not logged
            // in, are skipped.
            if (!ApplicationContext.playerContext.userIdPlayerPair.containsKey(userId)) {
                continue;
            }
            BasePlayer basePlayer = ApplicationContext.playerContext.userIdPlayerPair.get(userId);
            if (basePlayer.joinGameRoleId > 0) {
                basePlayerList.add(basePlayer);
            }
        }
        return basePlayerList;
    }

    /**
     * 获取在线玩家
     */
    public List<BasePlayer> getLevelOnlinePlayers(int minLevel, int maxLevel) {
        List<BasePlayer> basePlayerList = new LinkedList<>();
        Set<Long> onlineUserIds = ApplicationContext.sessionContext.frontLinkToClients.keySet();
        for (long userId : onlineUserIds) {
            if (!ApplicationContext.playerContext.userIdPlayerPair.containsKey(userId)) {
                continue;
            }
            BasePlayer basePlayer = ApplicationContext.playerContext.userIdPlayerPair.get(userId);
            // A negative user id or role id excludes the player, while a role id of zero passes
            // here; getAllOnlinePlayers requires a role id above zero.
            if (basePlayer.userId < 0 || basePlayer.joinGameRoleId < 0) {
                continue;
            }
            // The cast relies on mapped players being GamePlayer instances, which
            // PlayerFactory.newPlayer produces.
            GamePlayer gamePlayer = (GamePlayer) basePlayer;
            if (gamePlayer.roleModular == null) {
                continue;
            }
            int level = gamePlayer.roleModular.getLevel();
            // A bound of -1 disables that side. For example, minLevel 10 with maxLevel -1 keeps
            // level 10 and above and skips level 9.
            if (level < minLevel && minLevel != -1) {
                continue;
            }
            if (level > maxLevel && maxLevel != -1) {
                continue;
            }
            basePlayerList.add(basePlayer);
        }
        return basePlayerList;
    }
    
    /**
     * 搜索玩家 加载指定模块
     */
    public BasePlayer searchPlayer(long roleId, Class<? extends ResidentModular>... modularImplClasses) {
        BasePlayer targetPlayer = null;
        try {
            // Negative role ids are robots: the robModular bean is tried first, then the PvP rank
            // robots, and no modules are loaded for them here.
            if (roleId < 0) {// 机器人
                RobModular robModular = SpringContextHolder.getContext().getBean("robModular", RobModular.class);
                targetPlayer = robModular.getRobot(roleId);

                if ( targetPlayer == null )
                {
                	targetPlayer = PvpRankManager.getInstance().getPvpRobot(roleId);
                }
                
            } else {// 正常玩家
                if (roleIdPlayerPair.containsKey(roleId)) {
                    targetPlayer = roleIdPlayerPair.get(roleId);
                }
                // A stored role that is not online gets a session-less placeholder cached in
                // roleIdPlayerPair. Its offline time is set so it counts as offline, and later
                // lookups reuse it. An unknown role id gives null.
                if (targetPlayer == null) {
                    if (RoleDataProvider.getInstance().getRoleBeanByRoleId(roleId) == null) {
                        return null;
                    }
                    targetPlayer = PlayerFactory.newPlayer(ApplicationContext.commandExecutor, null);
                    targetPlayer.setJoinGameRoleId(roleId);
                    targetPlayer.offLineTime = System.currentTimeMillis();
                    roleIdPlayerPair.put(roleId, targetPlayer);
                }
                // With no classes given, all resident modules are loaded; otherwise only the
                // listed classes are loaded. Loading runs on every call, for cached and new
                // players alike.
                if (modularImplClasses == null || modularImplClasses.length == 0) {
                    targetPlayer.loadTypeModular(ModularType.RESIDENT);
                } else {
                    for (Class<?> modularImplClass : modularImplClasses) {
                        targetPlayer.loadModular(modularImplClass);
                    }
                }
            }
        } catch (Exception e) {
            // The exception is logged without its stack, and whatever targetPlayer held is
            // returned, which can be a placeholder whose modules failed to load.
            logger.error("搜索玩家错误: roleId:" + roleId);
        }
        return targetPlayer;
    }

    /**
     * 创建 OR 获取player
     */
    public BasePlayer createOrGetPlayer(long userId, IoSession session) throws Exception {
        // Reuses the player already mapped to this user id, or else builds a new GamePlayer with
        // global modules; either way the session is replaced. A new player is not put in the map
        // here, because userLogin does that.
        BasePlayer basePlayer;
        if (userIdPlayerPair.containsKey(userId)) {
            basePlayer = userIdPlayerPair.get(userId);
        } else {
            basePlayer = PlayerFactory.newPlayer(ApplicationContext.commandExecutor, session);
        }

        basePlayer.session = session;
        return basePlayer;
    }

    /**
     * Returns the player to use from now on: either the input itself, or the already-mapped player
     * for the same user id after the input's state has been moved into it with transTo. Failures
     * are logged and the current choice is returned.
     */
    public BasePlayer userLogin(BasePlayer basePlayer) {
        BasePlayer nowPlayer = basePlayer;
        try {
            long userId = basePlayer.userId;

            //检查用户id
            if (userId <= 0) {
                IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.USER_ERROR_USER_NOT_EXIST, basePlayer);
                MessageHelper.sendMessage(basePlayer.session, errorMessage);
                return nowPlayer;
            }

            //绑定session
            IoSession newSession = basePlayer.session;
            // The attribute and the frontLinkToClients entry make the new session count as online
            // before the old session is handled.
            newSession.setAttribute("KEY_PLAYER_ID", userId);
            ApplicationContext.sessionContext.frontLinkToClients.put(userId, basePlayer.session);

            //判断是否重复登录 异地登录
            if (userIdPlayerPair.containsKey(userId)) {//刷新旧player映射, 切换新session
                BasePlayer oldPlayer = userIdPlayerPair.get(userId);

                IoSession oldSession = oldPlayer.session;
                // The old session gets relogin case code 1 and its player id attribute is reset to
                // 0; close(false) lets MINA flush pending writes, so the notice can still reach
                // the client.
                if (oldSession != null) { //通知重复登录
                    ApplicationContext.playerContext.notifyReLogin(oldSession, 1);
                    oldSession.setAttribute("KEY_PLAYER_ID", 0L);
                    oldSession.close(false);// 不直接断开
                }

				/* 更新引用 ，切换session */
                oldPlayer.transTo(basePlayer);
                nowPlayer = oldPlayer;
            } else {
                userIdPlayerPair.put(userId, basePlayer);
            }


            //保存登录日志
            try {
                // The last argument 1 marks a login row, while userLogout writes -1; a failure
                // here is only logged and does not stop the login.
                LoginBean loginBean = new LoginBean(basePlayer.userId, new Date(), basePlayer.appVersion, basePlayer.deviceName,
                        basePlayer.osInfo, basePlayer.networkReachability, basePlayer.ip, 1);
                LoginProvider.getInstance().addLogBean(loginBean);
            } catch (Exception e) {
                logger.error("保存登录日志错误", e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("用户登录错误 : ", e);
        }



        // Gives the returned player the caller's user id even when it is the old player or an
        // exception interrupted the steps above.
        nowPlayer.userId = basePlayer.userId;
        return nowPlayer;
    }

    /**
     * 创建角色
     * 加载moduleClasses
     * 角色依赖moduleClasses创建角色
     */
    public void joinGame(BasePlayer basePlayer) throws Exception {
        BasePlayer nowPlayer = basePlayer;

        // A negative role id returns with nothing mapped; role id 0 continues.
        if (basePlayer.joinGameRoleId < 0) return;

        // A GM group above zero builds GM data for this player before mapping; the cast requires a
        // GamePlayer.
        if (basePlayer.getGmGroup() > 0) {
            GMProducer.getInstance().new PlayerBuilder(basePlayer.joinGameRoleId).roleName(basePlayer.roleName)
                    .dataId(basePlayer.getGmGroup())
                    .gamePlayer((GamePlayer) basePlayer).build();
        }

        //判断创建和映射玩家
        if (roleIdPlayerPair.containsKey(basePlayer.joinGameRoleId)) {
            BasePlayer oldPlayer = roleIdPlayerPair.get(basePlayer.joinGameRoleId);

			/* 更新引用 并切换session */
            oldPlayer.transTo(basePlayer);
            if (basePlayer.roleName != null) {
                oldPlayer.setRoleName(basePlayer.roleName);
            }
            if (basePlayer.occupation != -1) {
                oldPlayer.occupation = basePlayer.occupation;
            }
            oldPlayer.userId = basePlayer.userId;
            oldPlayer.joinGameRoleId = basePlayer.joinGameRoleId;
            nowPlayer = oldPlayer;
        }

        //绑定映射关系
        userIdPlayerPair.put(nowPlayer.userId, nowPlayer);
        roleIdPlayerPair.put(nowPlayer.getJoinGameRoleId(), nowPlayer);


        //加载模块
        nowPlayer.joinGameRoleId = basePlayer.joinGameRoleId;
        // Resident modules load before transient ones, and both load before any module is started
        // below.
        nowPlayer.loadTypeModular(ModularType.RESIDENT);
        nowPlayer.loadTypeModular(ModularType.TRANSIENT);

        //上线 大部分依赖于常驻模块
        List<Class<?>> residentRecord = new ArrayList<>();
        for (Entry<Class<?>, BaseModular> entry : nowPlayer.residentModularPair.entrySet()) {
            Class<?> modularClazz = entry.getKey();
            BaseModular baseModular = entry.getValue();

            if (residentRecord.contains(modularClazz)) continue;

            Depend depend = modularClazz.getAnnotation(Depend.class);
            if (depend != null) {
                Class<?>[] depends = depend.value();
                for (Class<?> clazz : depends) {
                    if (residentRecord.contains(clazz)) continue;

                    if (nowPlayer.residentModularPair.containsKey(clazz)) {
                        nowPlayer.residentModularPair.get(clazz).release();
                        nowPlayer.residentModularPair.get(clazz).onRoleJoinGame();
                        residentRecord.add(clazz);
                    }
                }
            }

            baseModular.release();
            baseModular.onRoleJoinGame();
            residentRecord.add(modularClazz);
        }

        // Same start order for transient modules, where dependencies are looked up only in the
        // transient map.
        List<Class<?>> transientRecord = new ArrayList<>();
        for (Entry<Class<?>, BaseModular> entry : nowPlayer.transientModularPair.entrySet()) {
            Class<?> modularClazz = entry.getKey();
            BaseModular baseModular = entry.getValue();

            if (transientRecord.contains(modularClazz)) continue;

            Depend depend = modularClazz.getAnnotation(Depend.class);
            if (depend != null) {
                Class<?>[] depends = depend.value();
                for (Class<?> clazz : depends) {
                    if (transientRecord.contains(clazz)) continue;

                    if (nowPlayer.transientModularPair.containsKey(clazz)) {
                        nowPlayer.transientModularPair.get(clazz).release();
                        nowPlayer.transientModularPair.get(clazz).onRoleJoinGame();
                        transientRecord.add(clazz);
                    }
                }
            }

            baseModular.release();
            baseModular.onRoleJoinGame();
            transientRecord.add(modularClazz);
        }
    }
    
    /**
     * 用户登出
     */
    public void userLogout(BasePlayer player) throws Exception {
        // Writes a logout row marked -1, then stamps the offline time and fires LogoutEvent code 2
        // to the player's own listeners and then the global ones. The player stays in both maps.
        try {
            LoginBean loginBean = new LoginBean(player.userId, new Date(), player.appVersion, player.deviceName,
                    player.osInfo, player.networkReachability, player.ip, -1);
            LoginProvider.getInstance().addLogBean(loginBean);
        } catch (Exception e) {
            logger.error("保存登录日志错误", e);
        }
        player.offLineTime = System.currentTimeMillis();
        player.selfListenerContext.notifyEvent(new LogoutEvent(2, player.joinGameRoleId));
        player.globalListenerContext.notifyEvent(new LogoutEvent(2, player.joinGameRoleId));
    }
    
    /**
     * 通知重新登录
     */
    public void notifyReLogin(IoSession session, int caseCode) {
        // Case codes used in this file: 1 for a replaced or kicked session, 2 for an invalid user
        // id on reconnect, 3 for no mapped player.
        if (session == null) return;
        S2C_Protocol.NotifyRelogin nofityRelogin =
                S2C_Protocol.NotifyRelogin.newBuilder().setCaseCode(caseCode).build();
        IMessage repMessage = MessageHelper.buildDirectRepMessage(
                S2C_CommandEnum.S2C_NOTIFY_RELOGIN.getId(), nofityRelogin);
        MessageHelper.sendMessage(session, repMessage);
    }
    
    /**
     * 断线重连
     */
    public void reconnect(BasePlayer basePlayer, C2S_CommandEnum command) {
        // Moves the new session onto the mapped player, marks it online with offLineTime -1,
        // reloads transient modules when the role id is positive, and replies with the command's
        // id and an empty body.
        try {
            //绑定session 刷新现有parsedPlayer映射
            IoSession newSession = basePlayer.session;

            long userId = basePlayer.userId;
            if (userId <= 0) {
                notifyReLogin(newSession, 2);
                return;
            }
            if (!userIdPlayerPair.containsKey(userId)) {
                notifyReLogin(newSession, 3); //user映射不存在
                return;
            }

            //刷新online player session
            BasePlayer oldPlayer = userIdPlayerPair.get(userId);

            oldPlayer.session = basePlayer.session;
            oldPlayer.offLineTime = -1;
            newSession.setAttribute("KEY_PLAYER_ID", userId);
            ApplicationContext.sessionContext.frontLinkToClients.put(userId, newSession);

            //加载需要动态加载的模块
            if (oldPlayer.joinGameRoleId <= 0) {
                logger.error("断线重连          oldPlayer.joinGameRoleId:" + oldPlayer.joinGameRoleId + " oldPlayer.userId:" + oldPlayer.userId);
            } else {
                oldPlayer.loadTypeModular(ModularType.TRANSIENT);
            }

            // The login time is read through basePlayer, the incoming object, and the update is
            // skipped when that object has no role module or role.
            GamePlayer gamePlayer = (GamePlayer) basePlayer;

            if (gamePlayer.roleModular != null && gamePlayer.roleModular.getRole() != null) {
                RoleBean roleBean = gamePlayer.roleModular.getRole().getBean();
                roleBean.setLastLoginTime(new Date());
                roleBean.setOperatorType(OperateType.UPDATE);
            }

            //回复确认消息
            IMessage confirmMessage = MessageHelper.buildDirectRepMessage(command.getId(), null);
            MessageHelper.sendMessage(newSession, confirmMessage);
            logger.info("roleId : " + oldPlayer.joinGameRoleId + "断线重连确认消息messageId：" + confirmMessage.getMessageId() + "~~~~~~~~~~~~~~~~~~!!!");
        } catch (Exception e) {
            logger.error("用户重连错误：", e);
        }
    }
    
    /**
     * 移除玩家
     */
    public void kickPlayer(BasePlayer basePlayer) {
        // Sends relogin code 1, saves, then removes both map entries. If save throws, the player
        // stays mapped.
        if (basePlayer == null) return;
        if (basePlayer.session != null) notifyReLogin(basePlayer.session, 1);
        basePlayer.save();
        if (roleIdPlayerPair.containsKey(basePlayer.joinGameRoleId)) {
            roleIdPlayerPair.remove(basePlayer.joinGameRoleId);
        }
        long userId = basePlayer.userId;
        if (userIdPlayerPair.containsKey(userId)) {
            userIdPlayerPair.remove(userId);
        }
    }
    
    /**
     * 停服 保存所有玩家
     */
    public void saveAllPlayer() {
        // Saves every user-mapped player and logs each failure without stopping the loop.
        // Role-only placeholders from searchPlayer are not in this map and are not saved here.
        if (userIdPlayerPair.size() == 0) return;
        for (Entry<Long, BasePlayer> entry : userIdPlayerPair.entrySet()) {
            try {
                BasePlayer basePlayer = entry.getValue();
                basePlayer.save();
            } catch (Exception e) {
                logger.error("保存错误", e);
            }
        }
    }
    
    /**
     * 等待上次存盘完成
     */
    public void awaitLastLoginDataHold(long roleId) {
        // Waits on the delay latch and then the unload latch, each for up to ten minutes, so at
        // most twenty minutes in total. A timeout returns silently, and an interrupt is logged and
        // skips the rest.
        try {
            if (roleIdDelaySaveLatchPair.containsKey(roleId)) {
                CountDownLatch delaySaveLatch = roleIdDelaySaveLatchPair.get(roleId);
                delaySaveLatch.await(10, TimeUnit.MINUTES);
            }
            if (roleIdUnloadSaveLatchPair.containsKey(roleId)) {
                CountDownLatch unloadSaveLatch = roleIdUnloadSaveLatchPair.get(roleId);
                unloadSaveLatch.await(10, TimeUnit.MINUTES);
            }
        } catch (Exception e) {
            logger.error("堵塞存盘因异常roleId : " + roleId);
        }
    }
}
