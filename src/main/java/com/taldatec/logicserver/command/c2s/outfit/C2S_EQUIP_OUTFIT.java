/*
 * Equips an outfit onto a card, either by moving it there or by swapping it with an outfit the
 * module reports as already equipped in the same type. The handler looks up that occupant and
 * calls changeEquipCardId or exchangeEquipCardId to match. It then pushes updates for every outfit
 * whose card changed and refreshes the team fight value. Finally it replies with the card id, the
 * outfit guid and the result code.
 */
package com.taldatec.logicserver.command.c2s.outfit;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.outfit.Outfit;
import com.taldatec.logicserver.modular.outfit.OutfitModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.session.IoSession;

/**
 * --------------------------------------------------------------------------<br>
 * @Description 更换装备
 * ==========================================================================<br>
 */
@Cmd(C2S_CommandEnum.C2S_EQUIP_OUTFIT)
//更换装备
public class C2S_EQUIP_OUTFIT extends RequestCommand<GamePlayer, OutfitModular>
{
    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, OutfitModular modular) throws Exception
    {
        C2S_Protocol.EquipOutfit equipOutfit = C2S_Protocol.EquipOutfit.parseFrom(msg.getBody());
        long equipGuid = equipOutfit.getEquipGuid();
        long cardID = equipOutfit.getCardID();
        // 更新主角的卡片的装备信息
        List<Long> outfitIds = new ArrayList<Long>();
        // cardId is only the id reported back to the client. The raw cardID from the request is
        // what the module calls below receive.
        long cardId = cardID;
        Outfit upOutfit = modular.getOutfit(equipGuid);
        // 卡片ID为负时取装备当前所在的卡片
        if (cardID < 0)
        {
            // A negative card id means the card the outfit already sits on. For example, cardID -1
            // with the outfit on card 5 replies with card 5. Only the reply uses this value; the
            // lookup and the change call still receive the negative cardID.
            cardId = upOutfit.getBean().getEquipCardId();
        }
        Outfit exgOutfit = modular.getEquipedSameTypeOutfit(cardID, equipGuid);
        int resultCode = 0;
        com.taldatec.protocol.S2C_Protocol.RoleAllOutfitInfo.Builder ret = S2C_Protocol.RoleAllOutfitInfo.newBuilder();
        // With no occupant the outfit simply moves, so only its own guid needs a refresh.
        if (exgOutfit == null)
        {
            resultCode = modular.changeEquipCardId(equipGuid, cardID);
            // 刷新背包
            outfitIds.add(equipGuid);
        }
        else
        {
            // In a swap both outfits change cards, so both guids are refreshed, the occupant
            // first.
            resultCode = modular.exchangeEquipCardId(equipGuid, exgOutfit
                .getBean().getPKId());
            // 刷新背包
            outfitIds.add(exgOutfit.getBean().getPKId());
            outfitIds.add(equipGuid);
        }
        // 向玩家发送更新的装备信息
        modular.sendOutfitUpdateMsg(outfitIds.toArray(new Long[outfitIds
            .size()]));
        // 刷新队伍战斗力
        player.roleModular.updateFightNum();
        // 发送结果信息
        com.taldatec.protocol.S2C_Protocol.EquipOutfitResult.Builder equipOutfitResult = S2C_Protocol.EquipOutfitResult
            .newBuilder();
        // The reply is sent even when resultCode reports a failure. The update push and fight
        // refresh above also run in either case.
        equipOutfitResult.setCardId(cardId);
        equipOutfitResult.setGuid(equipGuid);
        equipOutfitResult.setResultCode(resultCode);
        // 更换装备返回
        IMessage returnMsg = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_EQUIP_OUTFIT_RETURN.getId(),equipOutfitResult.build(), player);
        MessageHelper.sendMessage(player.session, returnMsg);
    }
}
