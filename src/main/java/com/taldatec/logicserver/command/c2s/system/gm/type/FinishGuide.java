/*
 * Sets the main guide and each later guide-group setting to Integer.MAX_VALUE; args are ignored.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.data.enumflag.EUserSetting;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;

/**
 * 完成新手引导
 *
 */
public class FinishGuide extends AbstractGM {

	@Override
    public void gm(GamePlayer gamePlayer, String[] args)
	{
		//完成新手引导
		gamePlayer.roleSettingModular.changgedRoleSetting(EUserSetting.guide.getValue(), Integer.MAX_VALUE, 0, 0);
		
		//完成脚本引导
		for (EUserSetting euser : EUserSetting.values()) {
			// Any enum constant whose value is at least GuideGroup1's counts, so constants added
			// above it are covered without change here.
			if (euser.getValue() >= EUserSetting.GuideGroup1.getValue()) {
				gamePlayer.roleSettingModular.changgedRoleSetting(euser.getValue(), Integer.MAX_VALUE, 0, 0);
			}
		}
	}

}
