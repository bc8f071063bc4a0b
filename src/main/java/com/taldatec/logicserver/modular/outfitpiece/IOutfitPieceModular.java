/*
 * Contract for a role's piece inventory: adding dropped pieces, pushing the full piece list to the
 * client, exposing accessory pieces and removing a given count.
 */
package com.taldatec.logicserver.modular.outfitpiece;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.info.change.ChangeInfo;

import java.util.List;
import java.util.Map;

public interface IOutfitPieceModular {
    void addDropGoods(List<ChangeInfo> dropGoodsInfo, EPlayType type);
    void sendRoleAllOutfitPieceInfo();
    Map<Integer, OutfitPiece> getAllAccessoryPieces();
    boolean deleteOutfitPiece(final EPlayType playType, final EDropType type, final int equipRefId, int num);
}
