/*
 * Three ready-made callback sets for MINA sessions: one for the server that game clients connect
 * to, one for the erating platform link, and one for this process acting as a client of a front
 * server. NioSocketServer hands the default server set to its NioHandler, and NioSocketClient
 * hands over the client set. The default server set keeps a heartbeat-miss counter per session in
 * ApplicationContext.sessionContext. Every read resets that counter to zero, each reader-idle
 * event raises it, and the session is closed once it passes the server's limit. The erating set
 * parses raw IoBuffer frames itself and routes them to Spring beans named after the command id.
 * The client set dispatches decoded messages to server-to-client commands and reconnects when the
 * link closes.
 */
package com.taldatec.net.socket;

import com.taldatec.invoke.erating.EratingClient;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.invoke.serverhandler.ServerPDUMessageHandler;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.CommandFactory;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Command;
import com.taldatec.net.util.SpringContextHolder;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface LifecycleListener {

     Logger logger = LoggerFactory.getLogger(LifecycleListener.class);
    

    public void onChannelConnect(IoSession session) throws Exception;

    public void onChannelRead(IoSession session, Object obj) throws Exception;

    public void onChannelClose(IoSession session) throws Exception;

    public void onChanelIdle(IoSession session, IdleStatus status) throws Exception;

    
    //============================== inner class ================================
    public static LifecycleListener DEFAULT_SERVER_LIFECYCLE_LISTENER = new LifecycleListener() {

		@Override
		public void onChannelConnect(IoSession session) {
		
		}

		@Override
		public void onChannelRead(IoSession session, Object obj) throws Exception {
			// The cast sits outside the try, so a non-IMessage object throws ClassCastException
			// from this method instead of reaching the logging catch below.
			IMessage msg=(IMessage) obj;
            // Any inbound message, heartbeat or not, first replaces this session's miss counter
            // with a fresh zero, so onChanelIdle counts only consecutive reader-idle periods since
            // the last message.
            try {   
            	
            	/**服务端错误心跳*/  	
            	ApplicationContext.sessionContext.asServerErrorHeartBeat.put(session, new AtomicInteger(0));  
            	
                int messageId = msg.getMessageId();
                
                // A session without a KEY_PLAYER_ID attribute is treated as user 0. The lookup
                // returns the cached player or asks playerContext to create one, so even a
                // heartbeat from an unidentified session reaches createOrGetPlayer before the
                // heartbeat check below.
                long userId=session.getAttribute("KEY_PLAYER_ID")==null?0:(Long) session.getAttribute("KEY_PLAYER_ID");
                BasePlayer basePlayer = ApplicationContext.playerContext.userIdPlayerPair.containsKey(userId)?
                		ApplicationContext.playerContext.userIdPlayerPair.get(userId):ApplicationContext.playerContext.createOrGetPlayer(userId,session);
                
                /**客户端心跳收到需要回复*/
                if(msg.getMessageId()== C2S_CommandEnum.C2S_HEART_BEAT.getId() ){
                	// A heartbeat is answered with a message of the same id and a null body, then
                	// the method returns early, skipping lazy loading and command dispatch.
                	IMessage confirmMessage = MessageHelper.buildDirectRepMessage(C2S_CommandEnum.C2S_HEART_BEAT.getId(),null);
           		MessageHelper.sendMessage(session, confirmMessage);
           		return;
                }
         
                // Lazy loading runs only once a role has joined the game (joinGameRoleId above
                // zero), and always before the command executes.
                if(basePlayer.joinGameRoleId >0){
                	basePlayer.checkLazyLoad();
                }
         
                              
                // The command is looked up by message id. Any exception from lookup or execution
                // is logged with that id and swallowed, so one bad message does not end the read
                // callback with an error.
                Command command = CommandFactory.getCommand(messageId);
                command.execute(basePlayer, session, msg);
            } catch (Exception e) {
            	e.printStackTrace();
                logger.error("处理协议 : " + msg.getMessageId() + "错误:", e);
            }
		}

		@Override
		public void onChannelClose(IoSession session) throws Exception {
			// User id 0 (attribute absent), or an id with no cached player, leaves nothing to
			// clean up, so the method returns early.
			long userId=session.getAttribute("KEY_PLAYER_ID")==null?0:(Long) session.getAttribute("KEY_PLAYER_ID");
            if(userId==0)return;         
            if(!ApplicationContext.playerContext.userIdPlayerPair.containsKey(userId))return;
            BasePlayer basePlayer= ApplicationContext.playerContext.userIdPlayerPair.get(userId);
            
            /**清楚forward session连接*/
            if(ApplicationContext.sessionContext.frontLinkToClients.containsKey(userId))        	              	
        		ApplicationContext.sessionContext.frontLinkToClients.remove(userId);
            // Logout runs after the forward link is removed, so the player is no longer reachable
            // through frontLinkToClients while logging out.
            ApplicationContext.playerContext.userLogout(basePlayer);
		}

		@Override
		public void onChanelIdle(IoSession session, IdleStatus status) throws Exception {
			
			//=============== 判断如果客户端发送心跳失败/超出计数 则主动断开与客户端的连接 ===============
			if(status == IdleStatus.READER_IDLE 			
					&&ApplicationContext.sessionContext.asServerErrorHeartBeat.containsKey(session)){
				// Only sessions that have sent at least one message are in the map, so a silent
				// new session is never counted here. Example: with getMaxDelayDetectCount() of 5,
				// the sixth reader-idle event in a row raises the counter to 6 and closes the
				// session at once with close(true).
				int curErrorHeartbeat=ApplicationContext.sessionContext.asServerErrorHeartBeat.get(session).incrementAndGet();
				if( curErrorHeartbeat>SpringContextHolder.getServer().getMaxDelayDetectCount()){
					session.close(true);
				}
			}
					
			// On writer idle the server pushes a heartbeat of its own, independent of the
			// reader-idle check above.
			if(status == IdleStatus.WRITER_IDLE){
				IMessage confirmMessage = MessageHelper.buildDirectRepMessage(C2S_CommandEnum.C2S_HEART_BEAT.getId(),null);
				MessageHelper.sendMessage(session, confirmMessage);
			}
		}
    	
    };
    
    public static LifecycleListener ERATING_SERVER_LIFECYCLE_LISTENER = new LifecycleListener() {

		@Override
		public void onChannelConnect(IoSession session) throws Exception {

		}

		@Override
		public void onChannelRead(IoSession session, Object obj) throws Exception {
			// Only raw IoBuffer input is handled; decoded objects are dropped without any reply.
			if(!(obj instanceof IoBuffer)) return;
			
			//数据包头
			PDUMessage pdu = new PDUMessage();
			IoBuffer data = (IoBuffer)obj;
			// The fixed 20-byte header holds a 2-byte total length, a 1-byte version, a 1-byte
			// remaining-package count, then four 4-byte unsigned ints. totalLength counts the
			// whole frame, including the 4-byte trailer.
			int len = data.getUnsignedShort();
			pdu.totalLength = len;		
			pdu.version = data.getUnsigned();
			pdu.remainPackages= data.getUnsigned();
			pdu.commandId = data.getUnsignedInt();
			pdu.sequenceId = data.getUnsignedInt();
			pdu.gameId = data.getUnsignedInt();
			pdu.gatewayId = data.getUnsignedInt();
			
			// Example: len 30 gives a 6-byte body, so at least 10 bytes must remain after the
			// header (len - 20: the body plus the 2-byte resv and the 2-byte checksum). Frames
			// that are too short, or whose len is under 24, are dropped.
			if(len < 20 + 4 || data.remaining() < len - 20) return;
			
			byte[] gameData = new byte[len - 20 - 4];	
			data.get(gameData);
			pdu.body = gameData;
			pdu.resv = data.getShort();
			pdu.checkSum = data.getUnsignedShort();
			
			// Handlers are Spring beans named after the command id in lowercase hex without
			// padding; for example, commandId 255 looks up "erating_0xff".
			String beanName = "erating_0x" + Long.toHexString(pdu.commandId);
			ServerPDUMessageHandler handler = (ServerPDUMessageHandler)SpringContextHolder.getContext().getBean(beanName);
			if(handler != null) {
				logger.error("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~处理:"+beanName);
				handler.handlerMessage(pdu, session);
			}
		}

		@Override
		public void onChannelClose(IoSession session) throws Exception {
					
		}

		@Override
		public void onChanelIdle(IoSession session, IdleStatus status) throws Exception {
			
			// On writer idle, a heartbeat PDU carrying the erating client's game and gateway ids
			// is sent; reader idle and other statuses do nothing here.
			if(status == IdleStatus.WRITER_IDLE){
				//发送心跳协议
				EratingClient eratingClient = SpringContextHolder.getEratingClient();
				PDUMessage message = PDUMessage.createMessage(268439553L,eratingClient.getGameId(),eratingClient.getGatewayId());
				eratingClient.sendMessage(message,session);
			}
		}
    	
    };
    
    public static LifecycleListener DEFAULT_CLIENT_LIFECYCLE_LISTENER = new LifecycleListener() {

		@Override
		public void onChannelConnect(IoSession session){
			// Only one front link is kept, so each new connection overwrites the previous session
			// reference.
			ApplicationContext.sessionContext.clientLinkToFront=session;
		}

		@Override
		public void onChannelRead(IoSession session, Object obj) throws Exception {
			// After the cast, every inbound message resets this session's client-side miss counter
			// to zero before dispatch.
			IMessage msg=(IMessage) obj;

			/**客户端错误心跳*/
			ApplicationContext.sessionContext.asClientErrorHeartBeat.put(session, new AtomicInteger(0));  

            int messageId = msg.getMessageId();
            // Only ids registered as server-to-client commands are executed, with a null player;
            // any other id is ignored.
            Command command = CommandFactory.getS2CCommand(messageId);
            /**能拿到comman才处理转发过来的逻辑处理服务端的命令*/
            if(command!=null){
            	command.execute(null, session,msg); 	
            }

		}

		@Override
		public void onChannelClose(IoSession session) throws Exception {
			/**断线重连逻辑*/
			NioSocketClient client = SpringContextHolder.getBean("client",
                    NioSocketClient.class);
            // Reconnects through the Spring bean "client" to the address stored on the closed
            // session; connect blocks until the attempt finishes.
            String ip = (String) session.getAttribute("SESSION_KEY_IP");
            int port = (Integer) session.getAttribute("SESSION_KEY_PORT");
            client.connect(ip, port);
		}

		@Override
		public void onChanelIdle(IoSession session, IdleStatus status) throws Exception {

			/**向逻辑服发送心跳*/
			IMessage confirmMessage = MessageHelper.buildDirectRepMessage(C2S_CommandEnum.C2S_HEART_BEAT.getId(),null);
       		// There is no status check here: every idle event, reader or writer, sends a heartbeat
       		// to the logic server.
       		MessageHelper.sendMessage(session, confirmMessage);
		}
    };


}
