/*
 * Asks the DropCheckUtil singleton to print drop results for this player; the arguments are not
 * read.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;
import com.taldatec.logicserver.util.dropcheck.DropCheckUtil;

/**
 * 掉落随机测试
 */
public class CheckDrop extends AbstractGM {
    @Override
    public void gm(GamePlayer gamePlayer, String[] args)
    {
        DropCheckUtil.getInstance().dropResultPrint(gamePlayer);
    }

}
