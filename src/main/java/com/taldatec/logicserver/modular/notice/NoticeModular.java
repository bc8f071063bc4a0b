/*
 * Sends server-wide notices to online clients. gameLogicNotice asks the notice definition manager
 * which notices an event triggers, then builds one GameLogicNotice per matching definition and
 * sends it to online players whose level falls within that definition's range. sendBulletinNotice
 * sends free text to every online player. A login listener feeds the arena-online notice with the
 * player's role name and arena rank.
 */
package com.taldatec.logicserver.modular.notice;

import com.taldatec.data.enumflag.ENoticeType;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.noticedef.NoticeDefData;
import com.taldatec.data.noticedef.NoticeDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.event.system.LoginEvent;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;
import java.util.Map;

public class NoticeModular extends GlobalModular implements INoticeModular{

	@Override
	public int load() {
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void save() {

	}

	@Override
	public void onRoleJoinGame() {
		
	}

	@Override
	public void registerListener() {
		// The listener looks the logged-in role up in the player context and passes its role name
		// and arena ranking index as the only parameter, with no target name.
		eventRegister.registListener(new EventListener(1) {
			@Override
			public void onEvent(Event event) {
				// 角色上线事件,公告宣传
				LoginEvent loginEvent = (LoginEvent) event;
				GamePlayer player = (GamePlayer)ApplicationContext.playerContext.searchPlayer(loginEvent.getRoleId(), RoleModular.class);
				// 竞技场角色上线
				gameLogicNotice(player.roleModular.getRoleName(), null, ENoticeType.ArenaPlayerOnline, player.rankModular.getRankIndex(player.joinGameRoleId, ERankingType.Arena));				
			}
		});
	}

	@Override
	public void gameLogicNotice(String actName, String beActName, ENoticeType noticeType, int... params){
		// The result maps each notice definition id to the wildcard strings that fill its text;
		// null or empty means no notice applies, so nothing is sent.
		Map<Integer, List<String>> noticeInfos = NoticeDefDataManager.getInstance().needNoticeInfos(actName, beActName, noticeType, params);
		if(noticeInfos == null || noticeInfos.size() == 0){
			return;
		}
		for(Map.Entry<Integer, List<String>> entry : noticeInfos.entrySet()){
			S2C_Protocol.GameLogicNotice.Builder builder = S2C_Protocol.GameLogicNotice.newBuilder();
			int noticeDefId = entry.getKey();
			List<String> wildcardList = entry.getValue();
			builder.setNoticeRefId(noticeDefId);
			builder.addAllWildcardContentList(wildcardList);
			// One message is built per definition and shared by every recipient of that
			// definition, so the send loop does no per-player encoding.
			IMessage msg = MessageHelper.buildDirectRepMessage(S2C_CommandEnum.S2C_GAME_LOGIC_NOTICE.getId(), builder.build());
			NoticeDefData noticeDefData = NoticeDefDataManager.getInstance().getDefData(noticeDefId);
			// Recipients are chosen from the definition's MinLevel and MaxLimit, so different
			// definitions triggered by the same event can reach different sets of players.
			List<BasePlayer> levelOnlinePlayers = ApplicationContext.playerContext.getLevelOnlinePlayers(noticeDefData.MinLevel, noticeDefData.MaxLimit);
			for(BasePlayer basePlayer: levelOnlinePlayers) {
				MessageHelper.sendMessage(basePlayer.session, msg);
			}
		}
	}

    @Override
    public void sendBulletinNotice(String content) {
        List<BasePlayer> allOnlinePlayerList = ApplicationContext.playerContext.getAllOnlinePlayers();
        S2C_Protocol.GameOperationNotice.Builder builder = S2C_Protocol.GameOperationNotice.newBuilder();
        // Null or empty content sends nothing, even though the player list and builder were
        // already fetched.
        if (content == null || content.equals("")) {
            return;
        }
        builder.setContent(content);
        // The same message object goes to every online player.
        IMessage msg = MessageHelper.buildDirectRepMessage(S2C_CommandEnum.S2C_OPERATION_NOTICE.getId(), builder.build());
        for (BasePlayer basePlayer : allOnlinePlayerList) {
            MessageHelper.sendMessage(basePlayer.session, msg);
        }
    }
}
