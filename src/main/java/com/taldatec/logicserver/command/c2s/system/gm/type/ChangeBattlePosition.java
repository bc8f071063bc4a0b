/*
 * Moves battle cards other than the main card to position -1: all of them when the id is -1,
 * otherwise only those with the given card ref id.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;
import com.taldatec.logicserver.modular.card.Card;

import java.util.ArrayList;
import java.util.List;

public class ChangeBattlePosition extends AbstractGM{
	@Override
	public void gm(GamePlayer gamePlayer, String[] args) {

		int cardRefId = Integer.valueOf(args[1]);
		// Iterates a copy of the card map values, so the loop does not depend on any change
		// changeCardPosition makes to the card map.
		List<Card> battleCardList = new ArrayList<>(gamePlayer.cardModular.getAllCards().values());
		for(Card card : battleCardList){
			if(card.isInBattle()){
				if(cardRefId == -1 || card.getBean().getCardRefId() == cardRefId){
					if(!gamePlayer.cardModular.getMainCard().equals(card)){
						gamePlayer.cardModular.changeCardPosition(card.getBean().getPKId(), -1);
                    }
                }
            }
        }
    }
}
