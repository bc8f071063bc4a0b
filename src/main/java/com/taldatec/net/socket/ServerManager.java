/*
 * Installs OS signal handlers, runs the server's ordered shutdown and decides whether a player may
 * log in from the server state. USR2 reloads debug settings. Any other handled signal (TERM or
 * INT) calls shutdown, unless the state is END or NOT_START. shutdown sets END first, then
 * notifies clients and closes both acceptors. It waits for per-player and default command queues,
 * saves player and global data, waits for logs, unbinds the erating client, stops the contexts and
 * exits the JVM. Both acceptors must be injected through the setters before a shutdown signal
 * arrives.
 */
package com.taldatec.net.socket;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.socket.EratingServer;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.LogicServer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.debug.DebugServer;
import com.taldatec.logicserver.util.gm.GMInfo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.TaskQueue;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.DateUtils;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public class ServerManager implements SignalHandler {
	
	private  NioSocketAcceptor acceptor;
	private  NioSocketAcceptor eratingAcceptor;
	public static final Logger  log        = LoggerFactory.getLogger(ServerManager.class);
	
	
	/**
	 * Signals reach handle only after this runs, and USR2 is registered only when os.name is
	 * exactly "Linux".
	 */
	public void init(){
		if ( System.getProperty ( "os.name" ).equals ( "Linux" )) {
			Signal.handle ( new Signal ( "USR2" ) , this );
		}
		Signal.handle ( new Signal ( "TERM" ) , this );
		Signal.handle ( new Signal ( "INT" ) , this );
	}
	
	/**
	 * A signal that arrives while shutdown is running waits for this lock and then finds the state
	 * END, so shutdown is not started twice.
	 */
	@Override
	public synchronized void handle(Signal signal) {
		
		//服务器未启动或已下线时不处理信号
		if( LogicServer.getState() == ServerStateEnume.END || LogicServer.getState() == ServerStateEnume.NOT_START ){
			return;
		}
		
		String signalName = signal.getName();
        switch(signalName){
        case "USR2":
        	DebugServer.reload ( );
        	break;
        default:
        	shutdown();
        	break;
        }
	}
	
	public void shutdown() {
		log.error ( "Start Shutdown Server!!!" );
		
		// Set before any other step, so handle ignores further signals and userLogin turns away
		// non-GM players while shutdown proceeds.
		LogicServer.setState ( ServerStateEnume.END );
		SpringContextHolder.getEratingInvoker().dataReport ( 7 ,
				ErrorCodeDefData.SUCCESS , SpringContextHolder.getServerConfig().getGameId() );
		
		// Clients are told and their sessions closed, and the acceptors are unbound, before the
		// waits below, so no new commands keep arriving while the queues drain.
		notifyCloseServer();
		
		unbind ( );
		
		unbindEratingServer();
		
		// The keys are copied into a new set because waitAllCommandComplete removes entries as it
		// goes, and must not touch the live player map.
		waitAllCommandComplete ( new HashSet<Long>(ApplicationContext.playerContext.userIdPlayerPair.keySet()) );
		
		ApplicationContext.commandExecutor.defaultQueue.awaitTaskComplete ( );
		
		// Saving runs only after all command queues are idle, so the stored data includes every
		// command's result.
		dataSyn ( );
		
		LogUtil.awaitLogComplelte();
		
		unbindErating();
		
		ApplicationContext.stop();
		((ClassPathXmlApplicationContext)SpringContextHolder.getContext()).close();
		
		log.error ( "Shutdown Server Finished!!!" );
		
		// Exits the JVM, so this method never returns to handle.
		System.exit ( 0 );
	}
	
	/**
	 * Because one try wraps the whole loop, an exception on one session skips every session after
	 * it in the map.
	 */
	private void notifyCloseServer(){
		try {
			for( Map.Entry<Long , IoSession> entry : ApplicationContext.sessionContext.frontLinkToClients.entrySet() ){
				IoSession session = entry.getValue();
				
				ApplicationContext.playerContext.notifyReLogin(session, 4);
				// close(false) lets MINA flush writes already queued on the session before closing
				// it.
				session.close(false);
			}

			log.info ( "notifyCloseServer!!!" );
		} catch (Exception e) {
			log.error ( "notifyCloseServer----fail!!!" , e );
		}
		
	}
	
	/**
	 * If acceptor.unbind throws, the server stop is skipped, because both calls share one try.
	 */
	private void unbind(){
		
		try {
			acceptor.unbind ( );
			SpringContextHolder.getServer().stop();

			log.info ( "Server Socket Close!!!" );
		} catch (Exception e) {
			log.error ( "Server Socket Close----fail!!!" , e );
		}
	}
	
	private void unbindEratingServer(){
		
		try {
			eratingAcceptor.unbind(); 
			EratingServer eratingServer = SpringContextHolder.getContext().getBean("eratingServer",EratingServer.class);
	    	eratingServer.stop();
            
			log.info ( "Server erating Socket Close!!!" );
		} catch (Exception e) {
			log.error ( "Server erating Socket Close----fail!!!" , e );
		}
	}
	
	/**
	 * Each player still in the map is polled. Players that have left the map, or whose request
	 * queue is idle, are dropped from the set. The loop ends only when the set is empty, which
	 * means every remaining queue reported not running.
	 */
	private void waitAllCommandComplete(Set<Long> playersUserId){
		
		try {
			Iterator<Long> it = playersUserId.iterator();
			
			
			while ( it.hasNext () ) {
				BasePlayer basePlayer = ApplicationContext.playerContext.userIdPlayerPair.get(it.next());
				if ( basePlayer == null ) {
					it.remove();
					continue;
				}
				TaskQueue reqCommandTaskQueue = basePlayer.getReqCommandTaskQueue();
				
				boolean queueIsRunning = reqCommandTaskQueue.getIsRunning().get();
				if(queueIsRunning){
	                try {
	                    Thread.sleep(1000);
	                } catch (InterruptedException e) {
	                    e.printStackTrace();
	                }    
	                // Restarts on the same set with a fresh iterator; players already removed
	                // are not checked again.
	                it = playersUserId.iterator();
				}else{
					it.remove();
				}
			}
			log.info ( "All Command Complete!!!" );
		} catch (Exception e) {
			log.error ( "All Command Complete----fail!!!" , e );
		}
		
	}
	
	/**
	 * Players are saved one at a time, and each save is awaited before the next; global modules
	 * follow the same pattern. An exception stops all remaining saves, the inner catch logs only
	 * its message, and the completion line is still logged.
	 */
	private void dataSyn(){
		
		try {
		
			try {
				
				Collection <BasePlayer> allPlayers = ApplicationContext.playerContext.userIdPlayerPair.values();
		
				for ( BasePlayer basePlayer : allPlayers ) {
					basePlayer.save ( );
					basePlayer.awaitDataHold ( );
				}

				for(GlobalModular globalModular : ApplicationContext.globalModularList){
					globalModular.latchSave();
					globalModular.awaitDataHold();
				}
				
			} catch ( Exception e ) {
				log.error(e.getMessage());
			}
	
			log.error ( "All Data syn finished!!!" );
		} catch (Exception e) {
			log.error ( "All Data syn finished!!!----fail" , e );
		}
	}
	
	/**
	 * Runs after data sync. It sleeps ten seconds before unbinding the erating client, and a
	 * failed unbind is only logged.
	 */
	private void unbindErating(){
		
		try {
			//wait erating server
			try {
				Thread.sleep ( 10000 );
			} catch (InterruptedException e) {
				log.error("",e);
			}
			
			//取消绑定
			SpringContextHolder.getEratingInvoker().unbind ( );

			log.info ( "Client Erating close!!!" );
		} catch (Exception e) {
			log.error ( "Client Erating close----fail!!!" , e );
		}
	}
	
	

	public void destory(){
		
	}


	public void setAcceptor(NioSocketAcceptor acceptor) {
		this.acceptor = acceptor;
	}


	public void setEratingAcceptor(NioSocketAcceptor eratingAcceptor) {
		this.eratingAcceptor = eratingAcceptor;
	}
	
	/**
	 * NOT_OPEN becomes RUNNING on the first call made after DebugServer.OPEN_TIME has passed.
	 * There is no timer, so the switch waits for a login attempt, and every other state is
	 * returned unchanged.
	 */
	public static ServerStateEnume allowUserLogin(){
		
		if ( LogicServer.getState() == ServerStateEnume.NOT_OPEN ) {
			if( DateUtils.getDate(DebugServer.OPEN_TIME).before(new Date())){
				LogicServer.setState ( ServerStateEnume.RUNNING );
			}
		}
		
		return LogicServer.getState ( );
	}
	
	public static boolean userLogin(GamePlayer player , String userIP , String userName){
		
		// A GM matched by IP or by user name is let in whatever the server state is, even during
		// END.
		if ( GMInfo.gmIP.isGM ( userIP ) || GMInfo.gmPlayer.isGM ( userName ) ) {
			return true;
		}
		
		ServerStateEnume serverState = allowUserLogin ( );
		
		// Only RUNNING lets a non-GM player in. NOT_OPEN and NOT_START/END each send their notice
		// with closeSession true and return false.
		switch ( serverState ) {
		case RUNNING:
			return true;
		case NOT_OPEN:
			sendServerInfo ( player , true , "服务器暂未开放 , 敬请期待 ！" );
			return false;
		case NOT_START:
		case END:
			sendServerInfo ( player , true , "服务器维护中，请稍后重试。" );
			return false;
		default:
			return true;
		}
	}
	
	/**
	 * Sends the notice, then an empty queue response whose id is the player's current request task
	 * id. sendMessage treats that response as the task's answer, setting taskId to -1 and
	 * sendCombine to true. Each of the two messages increments the player's server sequence.
	 */
	public static void sendServerInfo(BasePlayer player , boolean closeSession , String serverInfo){
		
		S2C_Protocol.ServerInfo.Builder serverInfoMsg = S2C_Protocol.ServerInfo.newBuilder ( );
		serverInfoMsg.setClossSession ( closeSession );
		serverInfoMsg.setServerInfo ( serverInfo );
		
		IMessage msg = MessageHelper.buildQueueRepMessage ( S2C_CommandEnum.S2C_SERVER_INFO.getId() , serverInfoMsg.build() , player );
		MessageHelper.sendMessage(player.session, msg);
		
		// With a null body the message length is 12, the three header ints only.
		IMessage confirmMsg = MessageHelper.buildQueueRepMessage ( player.reqCommandTaskQueue.taskId , null , player );
		MessageHelper.sendMessage(player.session, confirmMsg);
		log.info ( "roleId : " + player.joinGameRoleId + " <finally>确认消息messageId："+ confirmMsg.getMessageId ( ) +"~~~~~~~~~~~~~~~~~~!!!" );
		
		if( closeSession  ){
			player.session.close ( false );
		}
	}
 
	
	
}
