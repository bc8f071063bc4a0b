/*
 * Contract for clearing a player's user state and reading the user type and VIP level.
 */
package com.taldatec.logicserver.modular.user;

import com.taldatec.logicserver.GamePlayer;

public interface IUserModular {

    void clearUserInfo(GamePlayer player);
    
    int getUserType();
    
    int getVipLevel();

}
