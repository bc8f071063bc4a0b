/*
 * Tracks online roles per game id on a server shared by several user types. load parses the server
 * config's authUserType into a userType-to-gameId map. Login and logout listeners add or remove
 * each role id in a per-game-id set, found through the player's user type. reportOnlineCount reads
 * those sets to report each configured game's count and to store the server-wide total.
 */
package com.taldatec.logicserver.modular.mixserver;

import com.taldatec.dao.sql.logic.onlinestat.OnlineStatBean;
import com.taldatec.dao.sql.logic.onlinestat.OnlineStatDataProvider;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.event.system.LoginEvent;
import com.taldatec.net.event.system.LogoutEvent;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.util.SpringContextHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MixServerModular extends GlobalModular implements IMixServerModular {
    protected final static Logger logger = LoggerFactory.getLogger(MixServerModular.class);
    // 用户类型与游戏ID映射关系
    private Map<Integer, Integer> mixServerConfig = new HashMap<Integer, Integer>();
    // 各游戏ID对应的在线角色
    private Map<Integer, Set<Long>> playerCount = new HashMap<Integer, Set<Long>>();

    @Override
    public int load() {
        String authUserType = SpringContextHolder.getServerConfig().getAuthUserType();
        try {
            String[] split = authUserType.split(";");

            for (String c : split) {
                String[] split2 = c.split(",");
                
                // Expects "userType,gameId" pairs separated by ";", e.g. "1,100;2,200" gives
                // {1=100, 2=200}. A null string or a missing or non-numeric part is caught below,
                // and the process exits.
                mixServerConfig.put(Integer.parseInt(split2[0]), Integer.parseInt(split2[1]));
            }
        }
        catch (Exception e) {
            logger.error("渠道相关数据解析失败！！！！！"+authUserType, e);
            System.exit(-1);
        }
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void save() {

    }

    @Override
    public void onRoleJoinGame() {

    }

    @Override
    public void registerListener() {
        // 登录事件
        this.eventRegister.registListener(new EventListener(1) {
            
            @Override
            public void onEvent(Event event) {
                LoginEvent loginEvent = (LoginEvent) event;
                GamePlayer player = (GamePlayer) ApplicationContext.playerContext.searchPlayer(loginEvent.getRoleId(), RoleModular.class);
                int gid = getGameId(player.userModular.getUserType());
                Set<Long> count = playerCount.get(gid);
                if (count == null) {
                    count = new HashSet<Long>();
                    playerCount.put(gid, count);
                }

                // Role ids sit in a HashSet, so a repeated login of the same role counts once; a
                // game id's set is created on first use.
                count.add(player.joinGameRoleId);
            }
        });

        // 登出事件
        this.eventRegister.registListener(new EventListener(2) {
            @Override
            public void onEvent(Event event) {
                LogoutEvent logoutEvent = ((LogoutEvent) event);
                GamePlayer player = (GamePlayer) ApplicationContext.playerContext.searchPlayer(logoutEvent.getRoleId(), RoleModular.class);

                // A player not found, or without a user module, is skipped, leaving any role id
                // already in a set in place.
                if (player == null || player.userModular == null) {
                    return;
                }

                int gid = getGameId(player.userModular.getUserType());
                Set<Long> count = playerCount.get(gid);
                if (count != null) {
                    count.remove(player.joinGameRoleId);
                }
            }
        });
    }

    private int getPlayerCount(int gameId) {
        Set<Long> count = playerCount.get(gameId);
        // A game id with no set yet counts as 0.
        return (count == null) ? 0 : count.size();
    }

    private int getTotalPlayerCount() {
        int count = 0;
        for (Set<Long> p : playerCount.values()) {
            count += p.size();
        }
        return count;
    }

    public void reportOnlineCount() {
        // Iterates map values, so a game id mapped from two user types is reported twice.
        for (Integer gameId : this.mixServerConfig.values()) {
            int count = getPlayerCount(gameId);
            SpringContextHolder.getEratingInvoker().dataReport(1, count, gameId);
        }
        
        // The total is the combined size of all sets, stored under this server's id.
        OnlineStatDataProvider.getInstance().updateOnlineStatBean(new OnlineStatBean(SpringContextHolder.getServerConfig().getServerId(), this.getTotalPlayerCount()));
    }

    @Override
    public int getGameId(int userType) {
        // Auto-unboxing a missing key throws NullPointerException, so callers can test
        // userTypeCheck first.
        return this.mixServerConfig.get(userType);
    }

    @Override
    public boolean userTypeCheck(int userType) {
        return this.mixServerConfig.containsKey(userType);
    }
}
