/*
 * Wraps one stored OutfitPieceBean for in-memory use; the no-argument constructor starts from a
 * fresh bean that the caller then fills with role, id and count.
 */
package com.taldatec.logicserver.modular.outfitpiece;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.outfitpiece.OutfitPieceBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OutfitPiece extends BasePojo<OutfitPieceBean> {

    private static final Logger logger = LoggerFactory.getLogger(OutfitPiece.class);
    public OutfitPiece() {
        super(new OutfitPieceBean());
    }
    public OutfitPiece(OutfitPieceBean outfitPieceBean) {
        super(outfitPieceBean);
    }

}
