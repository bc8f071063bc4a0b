/*
 * Sets every owned card with the given ref id to the given level. Exp comes from the level table
 * for that level and the card's quality, and then tasks and the client are notified.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.leveldef.LevelDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.card.Card;

public class ChangeCardLevel extends AbstractGM{
    @Override
    public void gm(GamePlayer gamePlayer, String[] args) {
        int cardRefId = Integer.parseInt(args[1]);
        int level = Integer.parseInt(args[2]);

        // Several cards can share a ref id, and each one is changed; with no match nothing happens
        // and no event fires.
        for(Card card : gamePlayer.cardModular.getAllCards().values()){
            CardBean cardBean = card.getBean();
            if(cardBean.getCardRefId() == cardRefId){
                int levelUpExp = LevelDefDataManager.getInstance().getLevelUpExp(level, card.getQuality());

                cardBean.setLevel(level);
                cardBean.setExp(levelUpExp);
                cardBean.setOperatorType(OperateType.UPDATE);


                gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TeamLevel, 0));

                // Sends the changed card after the event, once per matching card.
                gamePlayer.cardModular.updateCardMsg(cardBean.getPKId());
            }
        }
    }
}
