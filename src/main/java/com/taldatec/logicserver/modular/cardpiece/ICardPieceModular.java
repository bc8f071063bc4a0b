package com.taldatec.logicserver.modular.cardpiece;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.info.change.ChangeInfo;

import java.util.List;

/**
 * Contract the card-piece module exposes for granting pieces, pushing the full piece list to the
 * client and crediting drop lists; CardPieceModular implements it.
 */
public interface ICardPieceModular {

    CardPiece addCardPiece(EPlayType playType, EDropType pieceType, int key, int num);

    void sendRoleAllCardPieceInfo();

    void addDropGoods(List<ChangeInfo> list, EPlayType dungeon);

}
