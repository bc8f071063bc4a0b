/*
 * Declares the per-player outfit store that Accessory relies on for lookup by id, listing all
 * outfits, deleting by play type and sending update messages, along with card equip operations,
 * bag counts and protocol builders.
 */
package com.taldatec.logicserver.modular.outfit;

import com.google.common.collect.Table;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.outfit.OutfitBean;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.net.modular.special.IRobotModular;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IOutfitModular extends IRobotModular<OutfitBean>
{

    long addOutfitWithMsg(int outfitRefId, EPlayType playType);

    void addDropGoods(List<ChangeInfo> changeList, EPlayType playType);
    void getOffCardAllOutfit(long cardId);
    void sendAllOutfitInfo();
    void sendOutfitUpdateMsg(Long... outfitIds);
    Outfit getOutfit(long outfitId);
    /**
     * When this returns false, Accessory's strengthen and refine stop with a cost-accessory error.
     */
    boolean deleteOutfits(List<Long> outfitIds, EPlayType playType);
    Collection<Outfit> getAllOutfits();
    Table<Long, Long, Outfit> getAllEquipOutfits();
    S2C_Protocol.OutfitInfo.Builder getOutfitInfoMsg(long outfitId);
    boolean exchangeCardEquip(long cardId, long outfitId);
    int getOutfitBagSize();
    int getAccessorySize();
    Map<Long, Outfit> getCardOutfits(long cardId);
    String getEquipOutfitLogStr();
}
