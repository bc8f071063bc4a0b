/*
 * Orders gang-related lists in place for display, each with its own nested comparator that
 * Collections.sort drives. Gangs are ranked and can be cut to a page of ten. Member and
 * application ordering looks up each role's live GamePlayer through
 * ApplicationContext.playerContext on every comparison, so online state, honor, level and fight
 * number are read at sort time rather than cached.
 */
package com.taldatec.logicserver.modular.gang;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.finance.FinanceModular;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.gang.apply.GangApplay;
import com.taldatec.logicserver.modular.gang.member.GangMember;
import com.taldatec.net.ApplicationContext;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GangHelper {
    /**
     * The list is sorted in place first, so the caller's list changes even when only a page is
     * returned. A negative startIndex returns the whole list. Otherwise up to ten entries are
     * returned as a subList view of the sorted list. For example, with 25 gangs, startIndex 20
     * gives positions 20 to 24, and startIndex 30 clamps both ends to 25 and gives an empty list.
     */
    public static List<Gang> sortGangList(List<Gang> gangList, int startIndex) {
	Collections.sort(gangList, new GangComparator());
	if (startIndex >= 0) {
	    // Clamping both bounds to the size keeps subList from throwing when the page starts past
	    // the end.
	    int startLoc = Math.min(startIndex, gangList.size());
	    int endLoc = Math.min(startIndex + 10, gangList.size());
	    return gangList.subList(startLoc, endLoc);
	}
	return gangList;
    }

    static class GangComparator implements Comparator<Gang> {
	@Override
	public int compare(Gang arg0, Gang arg1) {
	    // A gang counts as full when its member count has reached maxMember, and gangs that are
	    // not full always sort before full ones. For example, a full level 5 gang sorts after a
	    // non-full level 1 gang.
	    if (arg0.getGangMemberData().size() >= arg0.getMaxMember()
		    && arg1.getGangMemberData().size() < arg1.getMaxMember()) {
		return 1;
	    } else if (arg0.getGangMemberData().size() < arg0.getMaxMember()
		    && arg1.getGangMemberData().size() >= arg1.getMaxMember()) {
		return -1;
	    } else if (arg0.getBean().getLevel() > arg1.getBean().getLevel()) {
		return -1;
	    } else if (arg0.getBean().getLevel() < arg1.getBean().getLevel()) {
		return 1;
	    } else if (arg0.getGameMemberOnlineNumber() > arg1.getGameMemberOnlineNumber()) {
		return -1;
	    } else if (arg0.getGameMemberOnlineNumber() < arg1.getGameMemberOnlineNumber()) {
		return 1;
	    } else if (arg0.getGangMemberData().size() > arg1.getGangMemberData().size()) {
		return -1;
	    } else if (arg0.getGangMemberData().size() < arg1.getGangMemberData().size()) {
		return 1;
	    } else {
		return 0;
	    }
	}
    }

    public static List<GangMember> sortGangMemberList(List<GangMember> memberList) {
	Collections.sort(memberList, new GangMemberComparator());
	return memberList;
    }

    static class GangMemberComparator implements Comparator<GangMember> {
	@Override
	public int compare(GangMember arg0, GangMember arg1) {
	    GamePlayer player1 = (GamePlayer) ApplicationContext.playerContext.searchPlayer(arg0.getRoleId(), FinanceModular.class);
	    GamePlayer player2 = (GamePlayer) ApplicationContext.playerContext.searchPlayer(arg1.getRoleId(), FinanceModular.class);
	    // A lower duty value sorts first and decides the order before online state or honor is
	    // looked at.
	    if (arg0.getDuty().getValue() < arg1.getDuty().getValue()) {
		return -1;
	    } else if (arg0.getDuty().getValue() > arg1.getDuty().getValue()) {
		return 1;
	    } else {
		// Within the same duty, online members come before offline ones. Between two online or two
		// offline members, lower HONOR finance sorts first.
		if (player1.isOnline() && player2.isOnline()) {
		    if (player1.financeModular.getRoleFinance(FinanceType.HONOR) < player2.financeModular
			    .getRoleFinance(FinanceType.HONOR)) {
			return -1;
		    } else if (player1.financeModular.getRoleFinance(FinanceType.HONOR) > player2.financeModular
			    .getRoleFinance(FinanceType.HONOR)) {
			return 1;
		    } else {
			return 0;
		    }
		} else {
		    if (player1.isOnline()) {
			return -1;
		    } else if (player2.isOnline()) {
			return 1;
		    } else {
			if (player1.financeModular.getRoleFinance(FinanceType.HONOR) < player2.financeModular
				.getRoleFinance(FinanceType.HONOR)) {
			    return -1;
			} else if (player1.financeModular.getRoleFinance(FinanceType.HONOR) > player2.financeModular
				.getRoleFinance(FinanceType.HONOR)) {
			    return 1;
			} else {
			    return 0;
			}
		    }
		}
	    }
	}
    }

    public static List<GangApplay> sortGangApplayList(List<GangApplay> applayList) {
	Collections.sort(applayList, new GangApplayComparator());
	return applayList;
    }

    static class GangApplayComparator implements Comparator<GangApplay> {
	@Override
	public int compare(GangApplay arg0, GangApplay arg1) {
	    // Two applications from the same role are ordered by apply time alone, earliest first.
	    if (arg0.getBean().getRoleId() == arg1.getBean().getRoleId()) {
		if (arg0.getBean().getApplyTime().before(arg1.getBean().getApplyTime())) {
		    return -1;
		} else if (arg0.getBean().getApplyTime().after(arg1.getBean().getApplyTime())) {
		    return 1;
		} else {
		    return 0;
		}
	    } else {
		GamePlayer player1 = (GamePlayer) ApplicationContext.playerContext.searchPlayer(arg0.getBean().getRoleId());
		GamePlayer player2 = (GamePlayer) ApplicationContext.playerContext.searchPlayer(arg1.getBean().getRoleId());
		// Applications from different roles put online applicants before offline ones. Within each
		// group the order is higher role level, then higher fight number, then earlier apply time.
		if (player1.isOnline() && player2.isOnline()) {
		    if (player1.roleModular.getLevel() > player2.roleModular.getLevel()) {
			return -1;
		    } else if (player1.roleModular.getLevel() < player2.roleModular.getLevel()) {
			return 1;
		    } else if (player1.roleModular.getFightNum() > player2.roleModular.getFightNum()) {
			return -1;
		    } else if (player1.roleModular.getFightNum() < player2.roleModular.getFightNum()) {
			return 1;
		    } else if (arg0.getBean().getApplyTime().before(arg1.getBean().getApplyTime())) {
			return -1;
		    } else if (arg0.getBean().getApplyTime().after(arg1.getBean().getApplyTime())) {
			return 1;
		    } else {
			return 0;
		    }
		} else {
		    if (player1.isOnline()) {
			return -1;
		    } else if (player2.isOnline()) {
			return 1;
		    } else {
			if (player1.roleModular.getLevel() > player2.roleModular.getLevel()) {
			    return -1;
			} else if (player1.roleModular.getLevel() < player2.roleModular.getLevel()) {
			    return 1;
			} else if (player1.roleModular.getFightNum() > player2.roleModular.getFightNum()) {
			    return -1;
			} else if (player1.roleModular.getFightNum() < player2.roleModular.getFightNum()) {
			    return 1;
			} else if (arg0.getBean().getApplyTime().before(arg1.getBean().getApplyTime())) {
			    return -1;
			} else if (arg0.getBean().getApplyTime().after(arg1.getBean().getApplyTime())) {
			    return 1;
			} else {
			    return 0;
			}
		    }
		}
	    }
	}
    }
}
