/*
 * Completes phone binding. It takes the phone number, password and verification code from the
 * client and posts them over HTTP, with the player's user name and an MD5 signature, to the bind
 * endpoint. The numeric result is then relayed back to the client. A SUCCESS result also fires a
 * BindPhone UpdateTaskEvent through the player's listener context. The HTTP call runs inside exec,
 * which waits for the response before it replies.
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

public class C2S_BIND_PHONE_INPUT_CODE extends RequestCommand<BasePlayer, ActivityModular> {

	@Override
	public void exec(IoSession session, IMessage message, BasePlayer player, ActivityModular activityModular) throws Exception {
		C2S_Protocol.BindPhone bindPhone = C2S_Protocol.BindPhone.parseFrom(message.getBody());
		String valicode = bindPhone.getValiCode();
		String phoneNum = bindPhone.getPhoneNum();
		String password = bindPhone.getPassword();
		// Trimming runs before signing, so stray spaces from the client never reach the request
		// fields or the digest.
		valicode = valicode.trim();
		phoneNum = phoneNum.trim();
		password = password.trim();
		HttpRequester sender = new HttpRequester();
		sender.setDefaultContentEncoding("UTF-8");
		Map<String, String> params = new HashMap<String, String>();
		params.put("passportName", player.userName);
		params.put("password", password);
		params.put("phoneNum", phoneNum);
		params.put("valiCode", valicode);
		// The digest covers the user name, password, phone and code, in that order, plus a fixed
		// trailing string. Reordering the concatenation changes the signature.
		params.put("sign", MD5Util.createMD5String(player.userName+password+phoneNum+valicode+"SIGN_SECRET_PLACEHOLDER"));

		// 打印参数
		System.out.println("!!!!!!!!!!!!!!!!!papassportNamess:"+player.userName);
		System.out.println("password:******");
		System.out.println("phoneNum:"+phoneNum);
		System.out.println("code:"+valicode);
		try {
			HttpResponse response = sender.send("http://passport.example/api/bindPhoneForUser","POST", params, null);
			String content = response.getContent();
			content = content.trim();
			System.out.println("!!!!content:"+content);
			if (content != null && !content.equals("")) {
				// A non-numeric body throws here, and the catch below logs it, so the client gets
				// no reply at all.
				int res = Integer.parseInt(content);
				if(res == BindPhoneTaskTabInfo.SUCCESS) {
					System.out.println("绑定成功!!!!");
					// This fires with id 1006 and count 1 only on success, while every other
					// result code is still sent to the client below.
					UpdateTaskEvent event = new UpdateTaskEvent(1006, ETaskAchieveType.BindPhone, 1);
					player.selfListenerContext.notifyEvent(event);
				}

				IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_BIND_PHONE_VALID_CODE_RES.getId(), res,
						player);
				MessageHelper.sendMessage(player.session, repMessage);
			}
		} catch (Exception e) {
			logger.error("请求绑定手机错误:", e);
		}
	}
}
