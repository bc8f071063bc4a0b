/*
 * Holds the server's in-memory gang state as a singleton, with gangs indexed by gang id and each
 * player's gang indexed by player id. initialize loads gangs in the NORMAL state and their member
 * rows from the data providers, and must run before any lookups return data. It also collects
 * member rows stored under gang id -1 into one holder gang. Gangs dropped through removeGang are
 * kept in a separate list so that save still writes them, together with the live gangs and the
 * holder.
 */
package com.taldatec.logicserver.modular.gang;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.sql.logic.gang.GangBean;
import com.taldatec.dao.sql.logic.gang.GangDataProvider;
import com.taldatec.dao.sql.logic.gangmember.GangMemberBean;
import com.taldatec.dao.sql.logic.gangmember.GangMemberDataProvider;
import com.taldatec.data.enumflag.EGangOperation;
import com.taldatec.logicserver.modular.gang.member.GangDutyType;
import com.taldatec.logicserver.modular.gang.member.GangMember;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.logicserver.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GangManager {

    private final static Logger			logger				= LoggerFactory.getLogger(GangManager.class);
    private static GangManager			instance			= new GangManager();

    private Map<Long, Gang>				gangMap				= new ConcurrentHashMap<Long, Gang>();
    /**
     * Maps a player's role id to their gang; it is filled by initialize and by addPlayerGang.
     */
    private Map<Long, Gang>				playerGangMap		= new ConcurrentHashMap<Long, Gang>();

    /**
     * This is a plain ArrayList, unlike the two concurrent maps, and nothing here ever clears it.
     */
    private List<Gang>					deleteGangList		= new ArrayList<Gang>();
    /**
     * Holder for member rows whose stored gang id is -1; it is never placed in gangMap.
     */
    private Gang						deleteGangMemberGang	= new Gang();

    public static GangManager getInstance() {
	return instance;
    }

    private GangManager() {
    }

    public void initialize() {
	List<GangBean> gangBeanList = GangDataProvider.getInstance().getGangBeanList(GangStateType.NORMAL);
	if (gangBeanList != null && gangBeanList.size() > 0) {
	    for (GangBean gangBean : gangBeanList) {
		Gang gang = new Gang(gangBean);
		addGangData(gang);
		List<GangMemberBean> GangMemberBeanList = GangMemberDataProvider.getInstance().getGangMemberBeanList(gang.getId());
		for (GangMemberBean angMemberBean : GangMemberBeanList) {
		    GangMember gangMember = new GangMember(angMemberBean);
		    gang.initGangMember(gangMember);
		    addPlayerGang(gangMember.getRoleId(), gang);
		}
		// A gang loaded without a leader gets the first assistant id, in the map's iteration
		// order, that still resolves to a member, and that member is promoted to leader. If no
		// assistant qualifies, the gang is logged and removed.
		if (gang.getGangleader() == null) {
		    for (Long playerId : gang.getAssistantPlayerIdMap().values()) {
			GangMember gangNewLeaderMember = gang.getGangMember(playerId);
			if (gangNewLeaderMember != null) {
			    gang.changeGangDuty(gangNewLeaderMember, GangDutyType.GANG_DUTY_LEADER);
			    break;
			}
		    }
		    if (gang.getGangleader() == null) {
			logger.error("没有找到帮主 = " + gang + "帮派成员个数 = " + gang.getGangMemberData().size());
			gang.remove();
		    }
		}
	    }
	}
	// -1 is the gang id under which these member rows are stored.
	List<GangMemberBean> deleteGangMemberBeanList = GangMemberDataProvider.getInstance().getGangMemberBeanList(-1L);
	if (deleteGangMemberBeanList != null && deleteGangMemberBeanList.size() > 0) {
	    for (GangMemberBean gangMemberBean : deleteGangMemberBeanList) {
		GangMember gangMember = new GangMember(gangMemberBean);
		deleteGangMemberGang.initGangMember(gangMember);
	    }
	}
    }

    /** 手动保存 **/
    public void save() {
	// Deleted gangs are saved first, then live gangs, then the holder of gang id -1 members.
	for (Gang gang : deleteGangList) {
	    gang.save();
	}
	for (Gang gang : gangMap.values()) {
	    gang.save();
	}
	deleteGangMemberGang.save();
    }

    public void reset() {
	for (Gang gang : gangMap.values()) {
	    // Exceptions are caught per gang so that one failing reset does not stop the rest from
	    // resetting.
	    try {
		gang.reset();
	    } catch (Exception e) {
		logger.error("帮派重置出现异常：  " + " gang" + GameUtil.toString(gang), e);
	    }
	}
    }

    public boolean createGang(Gang gang, GangMember member) {
	try {
	    // The bean is marked ADD before the gang is registered. The founder is then added and made
	    // leader.
	    gang.getBean().setOperatorType(OperateType.ADD);
	    addGangData(gang);
	    gang.addGangMember(member);
	    gang.changeGangDuty(member, GangDutyType.GANG_DUTY_LEADER);
	    // A failure while writing the creation log is caught on its own, so the gang stays created
	    // and true is still returned.
	    try {
		com.taldatec.dao.sql.log.gang.GangBean log = new com.taldatec.dao.sql.log.gang.GangBean(gang.getBean().getGangId(), gang.getBean().getLevel(), member.getRoleId(), EGangOperation.Create.getValue());
		LogUtil.addLog(ELogType.Gang, log);
	    } catch (Exception e) {
		logger.error("记录帮派创建日志错误:", e);
	    }
	    return true;
	} catch (Exception e) {
	    logger.error("帮派创建出现异常：  " + " gang" + GameUtil.toString(gang) + "  member:" + GameUtil.toString(member), e);
	}
	return false;
    }

    private void addGangData(Gang gang) {
	if (gang != null) {
	    gangMap.put(gang.getId(), gang);
	}
    }

    public void addPlayerGang(long playerId, Gang gang) {
	playerGangMap.put(playerId, gang);
    }

    public Gang removePlayerGang(long playerId) {
	return playerGangMap.remove(playerId);
    }

    public boolean removeGang(long gangId) {
	// Returns true whether or not the id was present. A removed gang moves to deleteGangList so
	// the next save still writes it.
	Gang deleteGang = gangMap.remove(gangId);
	if (deleteGang != null) {
	    deleteGangList.add(deleteGang);
	}
	return true;
    }

    public Gang getGangById(long gangId) {
	return gangMap.get(gangId);
    }

    public Gang getGangByPlayerId(long playerId) {
	return playerGangMap.get(playerId);
    }

    public Map<Long, Gang> getGangMap() {
	return gangMap;
    }

    public Gang getDeleteGangMemberGang() {
	return deleteGangMemberGang;
    }

}
