/*
 * Wraps one CardPieceBean row as a BasePojo so the card-piece module can hold and persist it; the
 * no-argument constructor starts from a fresh bean.
 */
package com.taldatec.logicserver.modular.cardpiece;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.cardpiece.CardPieceBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 碎片
 *
 */
public class CardPiece extends BasePojo<CardPieceBean> {
    private static final Logger logger = LoggerFactory.getLogger(CardPiece.class);

    public CardPiece() {
        super(new CardPieceBean());
    }

    public CardPiece(CardPieceBean cardPieceBean) {
        super(cardPieceBean);
    }
}
