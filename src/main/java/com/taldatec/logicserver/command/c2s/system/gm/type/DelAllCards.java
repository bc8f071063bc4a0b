/*
 * Deletes every card outside the battle lineup in one deleteCard call tagged GM.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;
import com.taldatec.logicserver.modular.card.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除所有的卡牌(保留当前阵容上的卡牌)
 *
 */
public class DelAllCards extends AbstractGM {

	@Override
    public void gm(GamePlayer gamePlayer, String[] args)
	{
		// Ids are gathered first so the card map is not modified while its values are being
		// iterated.
		List<Long> deleteCardsId = new ArrayList<Long>();

		for (Card card : gamePlayer.cardModular.getAllCards().values()) {
			if (card.isInBattle()) {
				continue;
			}
			deleteCardsId.add(card.getBean().getPKId());
		}
		gamePlayer.cardModular.deleteCard(deleteCardsId,EPlayType.GM);
	}

}
