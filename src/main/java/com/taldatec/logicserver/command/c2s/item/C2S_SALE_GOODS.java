/*
 * Sells a batch of goods listed in one client message. Each entry is routed by its drop type to
 * the item module or the card module, and the loop stops at the first entry whose code is not 1.
 * One result reply then carries the last code seen.
 */
package com.taldatec.logicserver.command.c2s.item;

import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.item.ItemModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 
 * @Description 物品出售
 * ==========================================================================<br>
 */
@Cmd(C2S_CommandEnum.C2S_SALE_GOODS)
public class C2S_SALE_GOODS extends RequestCommand<GamePlayer, ItemModular>
{
    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, ItemModular modular) throws Exception
    {
        C2S_Protocol.SaleGoods saleGoods = C2S_Protocol.SaleGoods.parseFrom(msg.getBody());
         
        // Stays 0 when the list is empty, so an empty request replies with 0.
        int result = 0;
        for(C2S_Protocol.SaleGoodsinfo info : saleGoods.getSaleGoodsList())
        {
            int goodsType = info.getGoodsType();
            EDropType dropType = EDropType.valueOf(goodsType);
            switch(dropType)
            {
                case Item:
                {//物品删除
                    result = modular.saleDel(info.getId(), info.getSaleNum());
                }
                break;
                case Role:
                {//卡牌删除
                    // Card entries pass only the id; the sale count in the entry is not used for
                    // them.
                    result = player.cardModular.saleDel(info.getId());
                }
                break;
                // Other types leave result unchanged. As the first entry it is still 0 and ends
                // the loop; later it still holds the previous 1 and the loop goes on.
                default:
                break;
            }
            
            // Only 1 lets the batch continue. For example, entries returning 1, 1 and -5 reply
            // with -5, and any fourth entry is never tried. Entries already sold before the
            // failure are not rolled back here.
            if(result != 1)
            {
                break;
            }
        }
        
        //出售返回
        IMessage returnMsg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_SALE_GOODS_RETURN.getId(), result, player);
        MessageHelper.sendMessage(player.session, returnMsg);
    }
}
