/*
 * Keeps one player's secret-explore records in memory, keyed by secret id. Records are loaded from
 * the data provider and written back through savePojos on save. A challenge takes two calls:
 * challengeBegain stores a pending ChallengeInfo in the player's secretExploreInfoModular map and
 * starts the rounds, and challengeFinish takes that entry out and applies the result. A secret
 * with no record before its first attempt lives only in memory, flagged dissociate, until a finish
 * gives it a star level. Clients get the records as chapter protocol messages, all at once on join
 * or one at a time after a change.
 */
package com.taldatec.logicserver.modular.secretexplore;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.secretexplore.SecretExploreBean;
import com.taldatec.dao.sql.logic.secretexplore.SecretExploreDataProvider;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 秘宝探索模块实现类
 *
 */
public class SecretExploreModular extends TransientModular implements ISecretExploreModular {
    private SecretExploreDataProvider secretDataProvider = SecretExploreDataProvider.getInstance();
    /**
     * Keyed by secret id; save writes exactly the values held here, so an entry removed from this
     * map is not written.
     */
    private Map<Integer,SecretExplore> allSecretExplores = new ConcurrentHashMap<Integer,SecretExplore>();
    
    public int load() {
         /**
          * 从数据库中获取相应数据放入内存
          */
        allSecretExplores.clear();
        // Rebuilds from scratch: a null or empty list leaves no records, and a duplicate secret id
        // keeps the last bean.
        List<SecretExploreBean> roleSecretExploreBeanList = SecretExploreDataProvider.getInstance().getSecretExploreBeanList(player.getJoinGameRoleId());
        if(roleSecretExploreBeanList != null && roleSecretExploreBeanList.size() > 0) {
            for(SecretExploreBean secretBean:roleSecretExploreBeanList) {
                SecretExplore secret = new SecretExplore(secretBean);
                allSecretExplores.put(secretBean.getSecretId(), secret);
            }
        }
        return ErrorCodeDefData.SUCCESS;
    }

    public void registerListener() {

    }

    @Override
    public void save() {
        secretDataProvider.savePojos(allSecretExplores.values());
    }

    @Override
    public void onRoleJoinGame() {
        sendAllSecretExploreInfo();
    }

    @Override
    public Map<Integer, SecretExplore> getAllSecretExplores() {
        return allSecretExplores;
    }

    @Override
    public SecretExplore getSecretExploreById(int secretId) {
        return allSecretExplores.containsKey(secretId) ? allSecretExplores.get(secretId) : null;
    }

    @Override
    public int challengeBegain(int secretId, BattleInfo battleInfo, int times) {
        ChallengeInfo challengeInfo = new ChallengeInfo(secretId, battleInfo, times, false);
        // Clearing first means only one pending challenge is held at a time, across all secrets;
        // the entry is stored before the checks so that challengeFinish can find it.
        player.secretExploreInfoModular.getChallengeInfoMap().clear();
        player.secretExploreInfoModular.getChallengeInfoMap().put(secretId, challengeInfo);
        SecretExplore secret = this.getSecretExploreById(secretId);
        if(secret == null) {
            // A first attempt gets a fresh bean for this role; it stays out of the map unless the
            // check below passes.
            secret = new SecretExplore(new SecretExploreBean(player.getJoinGameRoleId(),secretId));
            secret.setDissociate(true); //把未完成的战斗实体设为不挂在数据库上
        }
        
        int canChallenge = secret.canChallenge(player, 1);
        if(canChallenge != ErrorCodeDefData.SUCCESS) {
            // A refused challenge leaves nothing pending to finish.
            player.secretExploreInfoModular.getChallengeInfoMap().remove(secretId);
            return canChallenge;
        }
        
        // A new record is added only once the check passes, marked ADD so the next save inserts
        // it.
        if(this.getSecretExploreById(secretId) == null) {
            secret.getBean().setOperatorType(OperateType.ADD);
            this.allSecretExplores.put(secretId, secret);
        }
        
        // Starts up to times rounds, checking before each with the round number. It stops at the
        // first refusal but still reports success, and round 1 is checked again here.
        for(int i = 1; i <= times; i++) {
            canChallenge = secret.canChallenge(player, i);
            if(canChallenge != ErrorCodeDefData.SUCCESS) {
                break;
            }
            secret.begain(challengeInfo);
        }
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public SecretExplore challengeFinish(int secretId, byte startLevel) {
        Map<Integer,ChallengeInfo> challengeInfoMap = player.secretExploreInfoModular.getChallengeInfoMap();
        ChallengeInfo challengeInfo = challengeInfoMap.get(secretId);
        SecretExplore secret = allSecretExplores.get(secretId);
        // Removed before anything else, so a second finish for the same id finds no pending entry
        // and returns the record unchanged.
        challengeInfoMap.remove(secretId);
        if(challengeInfo == null) {
            return secret;
        }
        // If neither the stored nor the new star level is above zero, the record is dropped from
        // the map, so save no longer writes it.
        if(secret.getBean().getStartLevel() <= 0 && startLevel <= 0) {
            allSecretExplores.remove(secretId);
        } else {
            secret.setDissociate(false); //把未完成的战斗实体设回原来是否挂在数据库上
        }
        
        secret.finish(challengeInfo,startLevel);
        return secret;
    }

    public ChallengeInfo getChallengeInfo(int id) {
        return (ChallengeInfo)player.secretExploreInfoModular.getChallengeInfoMap().get(id);
    }

	public SecretExplore getSecretExplore(int id) {
		return getSecretExploreById(id);
	}

	public int receiveSecretExploreReward(int id) {
		SecretExplore secret = allSecretExplores.get(id);
		if (secret == null) {
			// An id with no record gives CHAPTER_ERROR.
			return ErrorCodeDefData.CHAPTER_ERROR;
		}
		
		return secret.receiveSecretExploreReward(player);
	}

	public S2C_Protocol.ChapterInfo.Builder getSecretExploreInfoMsg(SecretExplore secret) {
		 // Secrets reuse the chapter message: level id carries the secret id, and star level
		 // carries the stored start level.
		 S2C_Protocol.ChapterInfo.Builder secretInfoMsg = S2C_Protocol.ChapterInfo.newBuilder();
	        secretInfoMsg.setLevelId(secret.getBean().getSecretId());
	        secretInfoMsg.setStarLevel(secret.getBean().getStartLevel());
	        secretInfoMsg.setIsAlreadyRewarded(secret.getBean().getIsReward());
	        return secretInfoMsg;
	}

	public void sendAllSecretExploreInfo() {
		// Sends every record in one RoleAllChapterInfo message under the secret-explore command.
		S2C_Protocol.RoleAllChapterInfo.Builder allSecretExploreInfo = S2C_Protocol.RoleAllChapterInfo.newBuilder();
        Collection<SecretExplore> secretExplores = getAllSecretExplores().values();
        for(SecretExplore secret : secretExplores) {
            if(secret == null) {
                continue;  
            }
            
            allSecretExploreInfo.addAllChapterInfo(getSecretExploreInfoMsg(secret));
        }
        
        /**
         * 发送消息
         */
        IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SECRET_EXPLORE_INFO.getId(), allSecretExploreInfo.build(), player);
        MessageHelper.sendMessage(player.session, message);
	}
	
	@Override
	public void sendSecretExploreInfoUpdate(int secretId) {
		 // Uses the same message and command as the full send but with a single entry; an unknown
		 // id sends nothing.
		 S2C_Protocol.RoleAllChapterInfo.Builder allSecretExploreInfo = S2C_Protocol.RoleAllChapterInfo.newBuilder();
		 SecretExplore secret = getSecretExplore(secretId);
		 if (secret == null) {
			 return;
		 }
		 
		 allSecretExploreInfo.addAllChapterInfo(getSecretExploreInfoMsg(secret));
			
		/**
		 * 发送消息
		 */
		IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SECRET_EXPLORE_INFO.getId(),
				allSecretExploreInfo.build(), player);
		MessageHelper.sendMessage(player.session, message);
	}
}
