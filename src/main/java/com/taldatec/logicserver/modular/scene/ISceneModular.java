/*
 * Contract for tracking which scene each player's role is in and who shares it.
 */
package com.taldatec.logicserver.modular.scene;

import com.taldatec.logicserver.GamePlayer;

import java.util.Set;

public interface ISceneModular {

	void changeScene(GamePlayer gameplayer, int sceneId);
	
	Set<Long> getSameSceneRoleId(GamePlayer gameplayer);
	
	int getSceneId(GamePlayer gameplayer); 
}
