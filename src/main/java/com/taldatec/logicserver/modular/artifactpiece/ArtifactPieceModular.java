/*
 * Tracks one role's artifact pieces as one record per artifact ref id, loaded from
 * ArtifactPieceDataProvider and written back by save. Each add or remove changes the count, sets
 * the record's operator type, sends the client a single-piece update and writes a piece log. A
 * record whose count reaches zero moves from the live map to a deletion map, so that save can
 * still write its DELETE. Compounding spends a full set of pieces and asks the player's artifact
 * module for the artifact.
 */
package com.taldatec.logicserver.modular.artifactpiece;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.piece.PieceLogUtil;
import com.taldatec.dao.sql.logic.artifactpiece.ArtifactPieceBean;
import com.taldatec.dao.sql.logic.artifactpiece.ArtifactPieceDataProvider;
import com.taldatec.data.characterdef.CharacterDefData;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ArtifactPieceModular extends TransientModular implements IArtifactPieceModular {

	private ArtifactPieceDataProvider artifactPieceDataProvider = ArtifactPieceDataProvider.getInstance();

	/**
	 * Live pieces keyed by artifact ref id. getArtifactPieceInfoMsg reads only this map, so a
	 * piece must be in it before an update message is built for it.
	 */
	private Map<Integer, ArtifactPiece> allArtifactPieces = new ConcurrentHashMap<>();

	/**
	 * Pieces whose count fell to zero, held with operator type DELETE so that save passes them to
	 * the provider.
	 */
	private Map<Integer, ArtifactPiece> delArtifactPieces = new ConcurrentHashMap<>();

	@Override
	public int load() {
		// Only the live map is cleared here. Beans that share an artifact ref id collapse to the
		// last one in the list.
		allArtifactPieces.clear();
		List<ArtifactPieceBean> roleArtifactPieceList = artifactPieceDataProvider
				.getArtifactPieceBeanList(player.getJoinGameRoleId());
		if (roleArtifactPieceList != null && roleArtifactPieceList.size() > 0) {
			for (ArtifactPieceBean artifactPieceBean : roleArtifactPieceList) {
				ArtifactPiece artifactPiece = new ArtifactPiece(artifactPieceBean);
				allArtifactPieces.put(artifactPiece.getBean().getArtifactRefId(), artifactPiece);
			}
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void registerListener() {

	}

	@Override
	public void save() {
		// Deleted records are handed to the provider before the live ones.
		artifactPieceDataProvider.savePojos(delArtifactPieces.values());
		artifactPieceDataProvider.savePojos(allArtifactPieces.values());
	}

	@Override
	public void onRoleJoinGame() {
		sendRoleAllArtifactPieceInfo();
	}

	public ArtifactPiece getArtifactPieceById(int artifactRefId) {
		return allArtifactPieces.get(artifactRefId);
	}

	@Override
	public ArtifactPiece addArtifactPiece(EPlayType playType, EDropType dropType, int artifactRefId, int num) {
		try {
			// Ref ids with no CharacterDefData entry are rejected with null. Any exception inside
			// also ends in null, so callers see every failure only as a null return.
			if (CharacterDefDataManager.getInstance().getDefData(artifactRefId) == null) {
				return null;
			}
			// oldNum stays 0 for a brand-new record, so the log shows the count going from 0 to
			// num.
			int oldNum = 0;
			ArtifactPiece sameArtifactPiece = getArtifactPieceById(artifactRefId);
			if (sameArtifactPiece == null) {
				sameArtifactPiece = new ArtifactPiece();
				sameArtifactPiece.getBean().setRoleId(player.getJoinGameRoleId());
				sameArtifactPiece.getBean().setArtifactRefId(artifactRefId);
				sameArtifactPiece.getBean().setNum(num);
				// The record enters the live map before updateArtifactPieceMsg below runs.
				// Otherwise that call would find no piece and could not build the message.
				allArtifactPieces.put(artifactRefId, sameArtifactPiece);
				sameArtifactPiece.getBean().setOperatorType(OperateType.ADD);
			} else {
				oldNum = sameArtifactPiece.getBean().getNum();
				sameArtifactPiece.getBean().setNum(sameArtifactPiece.getBean().getNum() + num);
				sameArtifactPiece.getBean().setOperatorType(OperateType.UPDATE);
			}
			updateArtifactPieceMsg(artifactRefId);

			PieceLogUtil.addPieceLog(player.getJoinGameRoleId(), artifactRefId, dropType, playType,
					oldNum, sameArtifactPiece.getBean().getNum(), num, logger);

			return getArtifactPieceById(artifactRefId);
		} catch(Exception e) {
			return null;
		}
	}

	public boolean deleteArtifactPiece(EPlayType playType, EDropType dropType, int artifactRefId, int num) {
		ArtifactPiece artifactPiece = getArtifactPieceById(artifactRefId);
		int oldNum = 0;
		// Returns false with no change when the piece is absent or has fewer than num. Taking
		// exactly all of them is allowed.
		if (artifactPiece == null || artifactPiece.getBean().getNum() < num) {
			return false;
		} else {
			oldNum = artifactPiece.getBean().getNum();
			artifactPiece.getBean().setNum(artifactPiece.getBean().getNum() - num);
			// The update is sent while the record is still in the live map. For example, with 10
			// pieces and num 10 the client receives a count of 0, and only then is the record
			// moved to delArtifactPieces.
			updateArtifactPieceMsg(artifactRefId);
			if (artifactPiece.getBean().getNum() == 0) {
				artifactPiece.getBean().setOperatorType(OperateType.DELETE);
				allArtifactPieces.remove(artifactRefId);
				delArtifactPieces.put(artifactRefId, artifactPiece);
			} else {
				artifactPiece.getBean().setOperatorType(OperateType.UPDATE);
			}
			// The log records the removal as a negative amount.
			PieceLogUtil.addPieceLog(player.getJoinGameRoleId(), artifactRefId, dropType, playType,
					oldNum, artifactPiece.getBean().getNum(), -num, logger);
			return true;
		}

	}

	/**
	 * Turns MaxCount pieces into one artifact. If the artifact cannot be added after the pieces
	 * are spent, the pieces are given back.
	 */
	public int compoundArtifactPiece(int artifactRefId) {
		CharacterDefData characterDefData = (CharacterDefData) CharacterDefDataManager.getInstance()
				.getDefData(artifactRefId);
		int maxCount = characterDefData.MaxCount;
		ArtifactPiece artifactPiece = getArtifactPieceById(artifactRefId);
		if (artifactPiece == null || artifactPiece.getBean().getNum() < maxCount) {
			return ErrorCodeDefData.CARD_PIECE_ERROR_MAX_COUNT_LESS;
		}

		boolean result = deleteArtifactPiece(EPlayType.ArtifactPieceCompound, EDropType.ArtifactPiece, artifactRefId,
				maxCount);
		if (result) {
			// addArtifactAndMsg decides whether the artifact is granted. On success, a task event
			// reports one combine along with the artifact's quality value.
			if (player.artifactModular.addArtifactAndMsg(artifactRefId,
					EPlayType.ArtifactPieceCompound)) {
				CharacterDefData characterDefData2 = CharacterDefDataManager.getInstance().getDefData(artifactRefId);
				player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.ArtifactCombining, 1,
						new int[] { characterDefData2.Quality.getValue() }));
				return ErrorCodeDefData.SUCCESS;
			} else {
				// If the deduction emptied the piece, this refund creates a fresh record marked
				// ADD. The client then sees the count drop and come back in two separate updates.
				addArtifactPiece(EPlayType.ArtifactPieceCompound, EDropType.ArtifactPiece, artifactRefId, maxCount);
				return ErrorCodeDefData.CARD_PIECE_ERROR;
			}
		} else {
			return ErrorCodeDefData.CARD_PIECE_ERROR_MAX_COUNT_LESS;
		}
	}

	@Override
	public void sendRoleAllArtifactPieceInfo() {
		S2C_Protocol.RoleAllCardPieceInfo.Builder roleAllArtifactPieceInfo = S2C_Protocol.RoleAllCardPieceInfo.newBuilder();
		if (allArtifactPieces != null && allArtifactPieces.size() > 0) {
			for (Map.Entry<Integer, ArtifactPiece> entry : allArtifactPieces.entrySet()) {
				// Negative ref ids are left out of the list sent on join. The reply reuses the
				// card-piece protocol messages.
				if (entry.getKey() >= 0) {
					S2C_Protocol.CardPieceInfo.Builder artifactPieceInfoMsg = getArtifactPieceInfoMsg(entry.getKey());
					if (artifactPieceInfoMsg != null) {
						roleAllArtifactPieceInfo.addAllCardPieceInfo(artifactPieceInfoMsg);
					}
				}
			}
		}

		IMessage resMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ALL_ARTIFACT_PIECE_INFO.getId(),
				roleAllArtifactPieceInfo.build(), player);
		MessageHelper.sendMessage(player.session, resMessage);
	}

	/**
	 * Returns null for a ref id not in the live map. The full-list sender checks for this but
	 * updateArtifactPieceMsg calls build directly, so it must be called only for pieces still
	 * present.
	 */
	public S2C_Protocol.CardPieceInfo.Builder getArtifactPieceInfoMsg(int artifactRefId) {
		ArtifactPiece artifactPiece = allArtifactPieces.get(artifactRefId);
		if (artifactPiece == null) {
			return null;
		}
		S2C_Protocol.CardPieceInfo.Builder artifactPieceInfo = S2C_Protocol.CardPieceInfo.newBuilder();
		artifactPieceInfo.setNum(artifactPiece.getBean().getNum());
		artifactPieceInfo.setRefId(artifactPiece.getBean().getArtifactRefId());
		return artifactPieceInfo;
	}

	public void updateArtifactPieceMsg(int artifactRefId) {
		IMessage repMessage = MessageHelper.buildQueueRepMessage(
				S2C_CommandEnum.S2C_ARTIFACT_PIECE_INFO_UPDATE.getId(), getArtifactPieceInfoMsg(artifactRefId).build(),
				player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	@Override
	public void addDropGoods(List<ChangeInfo> changeInfos, EPlayType playType) {
		// Each entry's ref id and count go to addArtifactPiece as artifact pieces. A null return
		// for an unknown id is ignored and the remaining entries still apply.
		if (changeInfos != null && changeInfos.size() > 0) {
			for (ChangeInfo dropGoodsInfo : changeInfos) {
				addArtifactPiece(playType, EDropType.ArtifactPiece, dropGoodsInfo.getRefId(), dropGoodsInfo.getCount());
			}
		}
	}
}
