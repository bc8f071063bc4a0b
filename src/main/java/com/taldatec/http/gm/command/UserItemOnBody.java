/*
 * Lists what each card of a role is wearing. It looks the role up in the player context and walks
 * the outfit module's table of equipped outfits. For each pair it resolves the card and outfit to
 * their definition data and writes one text line into role_info. A role that is not found yields
 * result -1 with no role_info.
 */
package com.taldatec.http.gm.command;

import com.google.common.collect.Table;
import com.taldatec.data.characterdef.CharacterDefData;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.equipdef.EquipDefData;
import com.taldatec.data.equipdef.EquipDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.outfit.Outfit;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.http.command.GmCommand;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.util.logic.XmlTool;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserItemOnBody extends GmCommand {
    @XStreamAlias("Response")
    static class Return {
        public int result;
        @XStreamAlias("role_info")
        public RoleInfo roleInfo;
    }

    /**
     * Each string becomes its own info element under role_info.
     */
    static class RoleInfo {
        @XStreamImplicit(itemFieldName = "info")
        public List<String> infoList;
    }

    @Override
    public String handlerRequest(Map<String, String> params) {
        Return aReturn = new Return();
        long roleId = Long.parseLong(params.get("role_id"));
        BasePlayer roleIdPlayers = ApplicationContext.playerContext.searchPlayer(roleId);

        // Only roles present in the player context can be listed; absent ones answer -1.
        if (roleIdPlayers == null) {
            aReturn.result = -1;
            return XmlTool.objToXml(aReturn);
        }
        GamePlayer gamePlayer = (GamePlayer) roleIdPlayers;

        Table<Long, Long, Outfit> allEquipOutfits = gamePlayer.outfitModular.getAllEquipOutfits();
        aReturn.result = 1;
        aReturn.roleInfo = new RoleInfo();
        aReturn.roleInfo.infoList = new ArrayList<>();

        // rows are card ids, columns are outfit ids
        for (Table.Cell<Long, Long, Outfit> cellInfo : allEquipOutfits.cellSet()) {
            long cardId = cellInfo.getRowKey();
            long outfitId = cellInfo.getColumnKey();
            Card card = gamePlayer.cardModular.getCardById(cardId);

            // The card's reference id selects the character definition; a pair whose character or
            // equipment definition is missing is skipped, not reported.
            CharacterDefData characterDefData = CharacterDefDataManager.getInstance().getDefData(card.getBean().getCardRefId());
            if (characterDefData == null) {
                continue;
            }
            Outfit outfit = cellInfo.getValue();
            EquipDefData equipDefData = EquipDefDataManager.getInstance().getDefData(outfit.getBean().getOutfitRefId());
            if (equipDefData == null) {
                continue;
            }

            // For card 12 wearing outfit 34 the line reads "<character name>[12]穿戴：<equip
            // name>[34]", where 穿戴 means "wears".
            aReturn.roleInfo.infoList.add(characterDefData.Name + "[" + cardId + "]穿戴：" + equipDefData.Name + "[" + outfitId + "]");
        }

        return XmlTool.objToXml(aReturn);
    }
}
