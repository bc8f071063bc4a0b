/*
 * Lets other modules add a quest by id and push the current quest to the client.
 */
package com.taldatec.logicserver.modular.quest;

public interface IQuestModular {
	
	public Quest addQuest(int questId);

	public void sendRoleQuestInfo();
}
