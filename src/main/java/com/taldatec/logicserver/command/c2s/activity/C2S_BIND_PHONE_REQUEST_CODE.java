/*
 * Asks the passport service over HTTP to send a verification code to the given phone. The request
 * carries the user name, password and phone, signed with MD5, and the numeric result is relayed to
 * the client. If the service reports that this phone is already bound, the BindPhone task event
 * fires at once, without the code-entry step.
 */
package com.taldatec.logicserver.command.c2s.activity;

import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.activity.ActivityModular;
import com.taldatec.logicserver.modular.activity.taskinfo.BindPhoneTaskTabInfo;
import com.taldatec.net.http.client.HttpRequester;
import com.taldatec.net.http.client.HttpResponse;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.net.util.MD5Util;
import com.taldatec.protocol.C2S_Protocol;

import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.session.IoSession;

public class C2S_BIND_PHONE_REQUEST_CODE extends RequestCommand<BasePlayer, ActivityModular> {

	@Override
	public void exec(IoSession session, IMessage message, BasePlayer gamePlayer, ActivityModular activityModular) throws Exception {
		C2S_Protocol.BindPhone bindphone = C2S_Protocol.BindPhone.parseFrom(message.getBody());
		String phone = bindphone.getPhoneNum();
		String password = bindphone.getPassword();
		phone = phone.trim();
		password = password.trim();
		HttpRequester sender = new HttpRequester();
		sender.setDefaultContentEncoding("UTF-8");
		Map<String, String> params = new HashMap<String, String>();
		params.put("passportName", gamePlayer.userName);
		params.put("password", password);
		params.put("phoneNum", phone);
		// Uses the same signing scheme as the input-code command but without the code field.
		// Changing the concatenation order changes the digest.
		params.put("sign", MD5Util.createMD5String(gamePlayer.userName+password+phone+"SIGN_SECRET_PLACEHOLDER"));
		// 打印参数
		System.out.println("papassportNamess:"+gamePlayer.userName);
		System.out.println("password:******");
		System.out.println("phoneNum:"+phone);
		try {
			HttpResponse response = sender.send("http://passport.example/api/bindUserSendMessage","POST", params, null);
			String content = response.getContent();
			content = content.trim();
			System.out.println("!!!!content:"+content);
			if (content != null && !content.equals("")) {
				// Non-numeric content throws NumberFormatException, which is caught and logged
				// below, and no response message is sent.
				int res = Integer.parseInt(content);

				// Only the already-bound code updates the task here. A successful send waits for
				// the input-code command to confirm the binding.
				if(res == BindPhoneTaskTabInfo.ALREADY_BIND_THIS_PHONE) {
					System.out.println("已经绑定");
					UpdateTaskEvent event = new UpdateTaskEvent(1006, ETaskAchieveType.BindPhone, 1);
					gamePlayer.selfListenerContext.notifyEvent(event);
				}

				// Every parsed result code, including errors and the already-bound case, goes back
				// under the request-code response id.
				IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_BIND_PHONE_REQUEST_CODE_RES.getId(), res,
						gamePlayer);
				MessageHelper.sendMessage(gamePlayer.session, repMessage);
			}
		} catch (Exception e) {
			logger.error("请求手机短信验证码错误:", e);
		}
	}
}
