package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class DeleteUserCashExchangeHandler extends AbstractPDUMessageHandler {
    /**
     * struct eRating_ResultDealLog {
     * unsigned long m_lResult; - 结果码 unsigned long m_ldwLeftMoney1; - 费卡帐户余额
     * unsigned long m_ldwLeftPointCard; - 道具点卡帐户余额 }stOut;
     */
    @Override
    public void handleMessage(PDUMessage responseMessage, PDUMessage requestMessage) {
        byte[] byteArray = responseMessage.body;
        // Fields are read in the order of the struct above: result, then the two balances, each
        // four bytes.
        IoBuffer buffer = IoBuffer.allocate(byteArray.length);
        buffer.put(byteArray).flip();
        int result = buffer.getInt();
        // getUnsignedInt widens to long, and the int cast wraps balances above Integer.MAX_VALUE
        // to negative values.
        int ldwLeftMoney1 = (int) buffer.getUnsignedInt();
        int ldwLeftPointCard = (int) buffer.getUnsignedInt();
    }
}
