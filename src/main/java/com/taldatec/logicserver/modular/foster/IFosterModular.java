/*
 * Declares the foster calls other modules use: client updates, count and record lookup, and record
 * deletion, on top of IRobotModular for FosterBean.
 */
package com.taldatec.logicserver.modular.foster;

import com.taldatec.dao.sql.logic.foster.FosterBean;
import com.taldatec.net.modular.special.IRobotModular;

import java.util.Set;

public interface IFosterModular extends IRobotModular<FosterBean>
{
	public void sendFosterUpdateList(Set<Long> cardIdSet);
	
	public int getFosterCount(long cardId);
	
	public Foster getFoster(long cardId);
	
	public void delFoster(long cardId);
}
