/*
 * Rolls drop group args[1] args[2] times, one ShowDropGroup per roll; a count of zero or less
 * rolls nothing.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;
import com.taldatec.logicserver.drop.util.ShowDropGroup;

public class DropGroup extends AbstractGM {

    @Override
    public void gm(GamePlayer gamePlayer, String[] args) {
        //1.掉落组ID
        //2.掉落组次数
        for (int i = 0; i < Integer.valueOf(args[2]); i++) {
            new ShowDropGroup(gamePlayer, Integer.valueOf(args[1]), true, EPlayType.GM);
        }
    }

}
