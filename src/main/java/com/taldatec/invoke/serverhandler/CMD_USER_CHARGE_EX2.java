/*
 * Processes a charge notification. It decodes a fixed-layout body, logs every field to the BALANCE
 * logger and, for one subject ID, applies the result to a player found by user ID. For that player
 * it overwrites the unbound-money balance with the reported value and shows any increase as a
 * diamond award. It also raises first-charge, single-charge and total-charge task events, records
 * the cumulative amount, passes an optional activity#charge attach code to the activity module and
 * writes a charge log. The finally block sends a success reply in every case, including the early
 * return, a player who is not found and a caught exception.
 */
package com.taldatec.invoke.serverhandler;

import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.charge.ChargeBean;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.EratingClient;
import com.taldatec.invoke.erating.EratingClientHandler;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.invoke.erating.PDUMessageUtil;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.activity.ActivityModular;
import com.taldatec.logicserver.modular.finance.FinanceModular;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.util.SpringContextHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 充值回调
 */
public class CMD_USER_CHARGE_EX2 implements ServerPDUMessageHandler{
	
	private Logger balanceLog = LoggerFactory.getLogger("BALANCE");

	@Override
	public void handlerMessage(PDUMessage message, IoSession session) {
		try {
			IoBuffer buffer = IoBuffer.allocate(message.body.length);
			buffer.put(message.body).flip();
			
			// Fields are read in fixed order from a flipped copy of the body. Total_Amount and
			// unBindDiamond are read as 32-bit ints and widened to long.
			long Detail_ID = buffer.getLong();
			long User_ID = buffer.getUnsignedInt();
			int Subject_ID = buffer.getUnsignedShort();
			short Pad = buffer.getShort();
			int Amount = buffer.getInt();
			int Pad1 = buffer.getInt();
			long Charge_Time = buffer.getUnsignedInt();
			//累计充值
			long Total_Amount = buffer.getInt();
			long unBindDiamond = buffer.getInt();
			String Attach_Code = EratingClientHandler.getSting64(buffer);
			
			
			balanceLog.error(String.format("【充值回调】 "
					+ "Detail_ID : %s | "
					+ "userId : %s | "
					+ "Subject_ID : %s | "
					+ "Pad : %s | "
					+ "Amount : %s | "
					+ "Pad1 : %s | "
					+ "Charge_Time : %s | "
					+ "Total_Amount : %s | "
					+ "Balance : %s | "
					+ "Attach_Code : %s | ", 
					Detail_ID,
					User_ID,
					Subject_ID,
					Pad,
					Amount,
					Pad1,
					Charge_Time,
					Total_Amount,
					unBindDiamond,
					Attach_Code));
			
			// Only subject ID 5 is applied to a player. Every other subject is only logged, and
			// the finally block still sends the reply.
			if(Subject_ID != 5) return;
			
			/**月卡充值Attach_Code格式 activityPkId#chargePkId*/
			BasePlayer basePlayer = ApplicationContext.playerContext.userIdPlayerPair.get(User_ID);
			// If no player is registered under this user ID, nothing is applied and only the reply
			// is sent.
			if(basePlayer != null){
				GamePlayer gamePlayer = (GamePlayer)basePlayer;
				
				// The finance module may not be loaded yet, so it is loaded before its balance is
				// read and set.
				if(gamePlayer.financeModular == null){
					gamePlayer.loadModular(FinanceModular.class);
				}
				//更新账户钻石余额
				long oldUnBindMoney = gamePlayer.financeModular.getRoleFinance(FinanceType.UNBIND_MONEY);
				gamePlayer.financeModular.setRoleFinace(EPlayType.ChargeMonthCard,FinanceType.UNBIND_MONEY, unBindDiamond);
				
				
				// Example: an old balance of 100 and a reported 160 give a changeNum of 60, shown
				// as a diamond award. An unchanged or lower balance shows nothing.
				int changeNum = (int) (unBindDiamond - oldUnBindMoney);
				if(changeNum > 0){
					List<ChangeInfo> changeInfoList  = new ArrayList<ChangeInfo>();
					ChangeInfo changeInfo = TypeFactory.createChangeInfo(EDropType.Diamond, 0, changeNum, 0);
					changeInfoList.add(changeInfo);
					ShowDropGroup.sendShowAwardInfo(changeInfoList, gamePlayer);
				}
				
				// The activity module is loaded here because chargeSuccess uses it further down.
				// The first-charge event that follows fires only while the recorded charge total
				// is still zero, which depends on recordChargeRmb running after that check.
				if(gamePlayer.activityModular == null)
					gamePlayer.loadModular(ActivityModular.class);
				
				//成就记录
				if(gamePlayer.roleModular.getChargeRmb() == 0){
					/**首次充值*/
					gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.FirstCharge, 1));
				}
				
				// Both amounts use integer division by 10. For example, an Amount of 65 gives a
				// thisRmb of 6, and a Total_Amount of 1234 gives a totalRmb of 123.
				int thisRmb = Amount/10;
				int totalRmb = (int) (Total_Amount/10);
				/**单次充值*/
				gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.OneCharge, thisRmb));
				//累计充值
				gamePlayer.roleModular.recordChargeRmb(totalRmb);
				gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TotalCharge, thisRmb));
				
				
				// The attach code is split on '#' and used only when it yields exactly two parts;
				// any other count is ignored. A non-numeric part throws NumberFormatException. The
				// outer catch logs it, after the balance and task updates above have already been
				// applied.
				if(Attach_Code != null && !"".equals(Attach_Code)){
					String [] strArray = Attach_Code.split("#");
					if(strArray.length == 2){
						long activityPkId = Long.parseLong(strArray[0]);
						long chargePkId = Long.parseLong(strArray[1]);
						gamePlayer.activityModular.chargeSuccess(EActivityType.ChargeMonthCard, activityPkId, chargePkId);
					}
					
				}
				
				//充值成功日志
				try {
					// Log writing has its own try, so a failure here is logged with all decoded
					// fields and the outer catch is not reached. The player updates above stay in
					// place.
					ChargeBean log = new ChargeBean();
					log.setRoleId(gamePlayer.joinGameRoleId);
					log.setDetailId(Detail_ID);
					log.setAmount(Amount);
					log.setTotalAmount(Total_Amount);
					log.setBalance(unBindDiamond);
					LogUtil.addLog(ELogType.Charge, log);
				} catch (Exception e) {
					balanceLog.error(String.format("【充值log记录异常】Detail_ID : %s | "
							+ "userId : %s | "
							+ "Subject_ID : %s | "
							+ "Pad : %s | "
							+ "Amount : %s | "
							+ "Pad1 : %s | "
							+ "Charge_Time : %s | "
							+ "Total_Amount : %s | "
							+ "Balance : %s | "
							+ "Attach_Code : %s | ", 
							Detail_ID,
							User_ID,
							Subject_ID,
							Pad,
							Amount,
							Pad1,
							Charge_Time,
							Total_Amount,
							unBindDiamond,
							Attach_Code),e);
				}
				
				
			}
			
		} catch (Exception e) {
			balanceLog.error("【充值异常】", e);
		}
		finally {
			EratingClient client = SpringContextHolder.getEratingClient();
			// The reply copies the request's identifiers and always carries a success result code,
			// whatever happened above.
			PDUMessage msg = PDUMessage.createMessage(536884243L, message.gameId, message.gatewayId, message.sequenceId, message.version);
			msg.body = PDUMessageUtil.getResultCodeBody(ErrorCodeDefData.SUCCESS);
			client.sendMessage(msg,session);
		}
	}

}
