/*
 * Reconciles a role's currency balances with the platform's balance reply, which lists billing
 * subjects. For subject 5 the server's unbound money is overwritten with the platform value. For
 * subject 6 the platform is asked, through the erating invoker, to add or charge the difference so
 * that it matches the server's bound money. A failed result logs the IDs from the request's data
 * map and stops.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.finance.FinanceModular;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserBalanceInfoHandler extends AbstractPDUMessageHandler
{
	/**
	 * Separate logger named BALANCE that records each correction made below, apart from the
	 * handler's general log.
	 */
	private Logger balanceLog = LoggerFactory.getLogger("BALANCE");
	
	@Override
	public void handleMessage(PDUMessage message, PDUMessage sendPdu)
	{
		// 返回结果
		IoBuffer buf = IoBuffer.allocate(message.body.length);
		buf.put(message.body).flip();
		
		int result = buf.getInt();//结果状态
		
		// 请求对象
		IoBuffer sendBuf = IoBuffer.allocate(sendPdu.body.length);
		sendBuf.put(sendPdu.body).flip();
		@SuppressWarnings("unchecked")
		Map<String, Object> paramMap = (Map<String, Object>) sendPdu.data;
		Long userId = (Long) paramMap.get("userId");
		Long roleId = (Long) paramMap.get("roleId");
		Long gatewayId = (Long) paramMap.get("gatewayId");
		
		if(result != ErrorCodeDefData.SUCCESS){
			log.error(String.format("user balanceInfo result : %s | %s | %s | %s |",
					result,userId, roleId, gatewayId));
			return;
		}else{
			// The success body after the result holds an unsigned user ID, an unsigned role ID and
			// a subject count, each 4 bytes. Then come count entries of three 4-byte ints each, 12
			// bytes per entry.
			userId = buf.getUnsignedInt();
			roleId = buf.getUnsignedInt();
            int Subject_Count = buf.getInt();//后面计费科目的个数
            
            log.error(String.format("user balanceInfo result : %s | %s | %s | %s | %s |",
            		result, userId, roleId, gatewayId, Subject_Count));
            
            BasePlayer basePlayer = ApplicationContext.playerContext.searchPlayer(roleId, FinanceModular.class);
        	// If no player is found for the role, the subject entries are left unread and no
        	// balance is corrected.
        	if(basePlayer == null){
        		return;
        	}
        	
        	GamePlayer gamePlayer = (GamePlayer) basePlayer;
            
            for(int i=0;i<Subject_Count ;i++){
            	int Subject_ID = buf.getInt();//计费科目ID（1 – Q币，资金账目 货币账目  积分账目 点卡账目等）
            	int Total_Charge = buf.getInt();//充值总额 （单位：分）
            	int Balance = buf.getInt();//剩余数量 （单位：分）
            	log.error(String.format("账户信息 --- 货币科目ID：  %s 充值总额：  %s 剩余数量：    %s",
            			Subject_ID,Total_Charge,Balance));
            	
            	if(Subject_ID == 5){
            		long gameServerUnbindMoney = gamePlayer.financeModular.getRoleFinance(FinanceType.UNBIND_MONEY);
            		if(Balance != gameServerUnbindMoney){
            			// Example: platform 300 and server 250 give a changeValue of 50, and the
            			// server's unbound money is set to 300.
            			int changeValue = (int)(Balance - gameServerUnbindMoney);
            			gamePlayer.financeModular.setRoleFinace(EPlayType.EratingCheck, FinanceType.UNBIND_MONEY, Balance);
            			balanceLog.error(String.format("【非绑定元宝修正】roleId: %s   Subject_ID: %s   server: %S    erating: %s    changeValue: %s",
            					gamePlayer.joinGameRoleId, Subject_ID, gameServerUnbindMoney, Balance, changeValue));
            		}
            	}
            	
            	if(Subject_ID == 6){
            		long gameServerBindMoney = gamePlayer.financeModular.getRoleFinance(FinanceType.BIND_MONEY);
            		if(Balance != gameServerBindMoney){
            			// The sign runs the other way here. Server 150 and platform 100 give 50,
            			// which is added on the platform; server 80 and platform 100 give -20,
            			// which is charged as 20.
            			int changeValue = (int)(gameServerBindMoney - Balance);
            			
            			// 绑定元宝返还
            			if(changeValue > 0){
            				SpringContextHolder.getEratingInvoker().userAddFreeMoney(gamePlayer, changeValue, EPlayType.EratingCheck);
            			}else{
            				SpringContextHolder.getEratingInvoker().userIBPayEx(gamePlayer, FinanceType.BIND_MONEY, Math.abs(changeValue),EPlayType.EratingCheck);
            			}
            			
            			balanceLog.error(String.format("【绑定元宝修正】roleId: %s   Subject_ID: %s   server: %S    erating: %s    changeValue: %s",
            					gamePlayer.joinGameRoleId, Subject_ID, gameServerBindMoney, Balance, changeValue));
            		}
            	}
            }
		}
	}
	
}
