/*
 * Card variant that takes no part in growth or placement. It ignores experience, refuses
 * advancement with an error code, leaves reduction and decompose drop groups unchanged, and fits
 * no battle position.
 */
package com.taldatec.logicserver.modular.card;

import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;

import java.util.List;

public class AutoFillCard extends Card {

	public AutoFillCard(CardBean cardBean, GamePlayer gamePlayer) {
		super(cardBean, gamePlayer);
	}

	@Override
	public void addExp(int addValue) {
	}

	@Override
	public int advanced(List<Long> selectedCardIdList) {
		// Advancement is always refused, whatever cards are selected.
		return ErrorCodeDefData.CAN_OPEARTION_CARD;
	}

	@Override
	public void reductionCompute(DropGroup reductionDropGroup) {
		

	}

	@Override
	public void decomposeCompute(DropGroup decomposeDropGroup) {
		

	}

	@Override
    public  boolean fitBattlePosition(int positionId)
	{
		// Every position id is reported as unfit.
		return false;
	}
}
