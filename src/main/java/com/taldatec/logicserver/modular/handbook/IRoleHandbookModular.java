/*
 * Contract for sending a role's full list of unlocked handbook entries.
 */
package com.taldatec.logicserver.modular.handbook;

public interface IRoleHandbookModular {
    void sendAllUnlockHandbookInfo();
}
