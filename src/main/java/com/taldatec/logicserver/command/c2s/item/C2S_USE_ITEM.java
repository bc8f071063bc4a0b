/*
 * Uses an item for the role. The handler parses the item id, count and a choice value from the
 * request, lets the item module apply them, and sends the module's code back as a result reply on
 * the player's session.
 */
package com.taldatec.logicserver.command.c2s.item;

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

@Cmd(C2S_CommandEnum.C2S_USE_ITEM)
public class C2S_USE_ITEM extends RequestCommand<GamePlayer, ItemModular>
{
    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, ItemModular modular) throws Exception
    {
        C2S_Protocol.UseItem useItem = C2S_Protocol.UseItem.parseFrom(msg.getBody());
        long id = useItem.getItemId();
        int num = useItem.getNum();
        int choice = useItem.getChoice();
        
        // Checks on the id, count and choice are made inside usedItem. This handler passes the raw
        // client values through and replies with whatever code it returns.
        int result = modular.usedItem(id, num,choice);
        
        IMessage returnMsg = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_USE_ITEM_RETURN.getId(), result, player);
        MessageHelper.sendMessage(player.session, returnMsg);
    }
}
