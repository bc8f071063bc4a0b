/*
 * Declares the call that pushes a role's stage chest reward state to its client.
 */
package com.taldatec.logicserver.modular.stagereward;

public interface IStageRewardModular {
    void sendRoleAllStageRewardInfo();

}
