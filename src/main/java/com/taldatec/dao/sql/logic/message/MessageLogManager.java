/*
 * Collects per-message-id statistics in two maps: received messages, with processing time, and
 * sent messages. It writes them as comma-separated tables to the RECEIVE_MSG and SEND_MSG loggers.
 * Recording and reporting synchronize on the manager, so a report sees a consistent snapshot.
 * logToFile then clears both maps, so each report covers only the period since the previous one.
 * Each record call creates the bean for an id on the first message it sees with that id.
 */
package com.taldatec.dao.sql.logic.message;

import com.taldatec.net.socket.codec.IMessage;

import java.util.Iterator;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageLogManager {
	/**
	 * TreeMap keeps ids sorted, so report rows come out in ascending message id order.
	 */
	private TreeMap<Integer, MessageLogBean> requestLogMap = new TreeMap<Integer, MessageLogBean>();
	private TreeMap<Integer, MessageLogBean> responseLogMap = new TreeMap<Integer, MessageLogBean>();
	
	private Logger receiveLog = LoggerFactory.getLogger("RECEIVE_MSG");
	private Logger sendLog = LoggerFactory.getLogger("SEND_MSG");
	
	private static MessageLogManager singleton = null;
	
	public static MessageLogManager getInstance(){
		if(singleton == null){
			singleton = new MessageLogManager();
		}
		return singleton;
	}
	
	public synchronized void recordReceiceMessage(IMessage message, long processTime){
		try{
			int messageId = message.getMessageId();
			int l = message.getMessageLen();
			
			MessageLogBean messageLogBean = null;
			// Check-then-put runs under this manager's lock, so one bean is created per id.
			if(!requestLogMap.containsKey(messageId)){
				messageLogBean = new MessageLogBean(messageId);
				requestLogMap.put(messageId, messageLogBean);
			}else{
				messageLogBean = requestLogMap.get(messageId);
			}
			
			messageLogBean.getCount().incrementAndGet();
			messageLogBean.getTotalSize().addAndGet(l);
			// With lengths 40, 120 and 80, maxSize ends at 120. An equal length only rewrites the
			// same value.
			if(messageLogBean.getMaxSize() <= l){
				messageLogBean.setMaxSize(l);
			}
			messageLogBean.getTotalProcessTime().addAndGet(processTime);
			if(messageLogBean.getMaxProcessTime()<=processTime){
				messageLogBean.setMaxProcessTime(processTime);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public synchronized void recordSendMessage(IMessage message){
		try{
			int messageId = message.getMessageId();
			int l = message.getMessageLen();
			
			MessageLogBean messageLogBean = null;
			if(!responseLogMap.containsKey(messageId)){
				messageLogBean = new MessageLogBean(messageId);
				responseLogMap.put(messageId, messageLogBean);
			}else{
				messageLogBean = responseLogMap.get(messageId);
			}
			
			messageLogBean.getCount().incrementAndGet();
			messageLogBean.getTotalSize().addAndGet(l);
			if(messageLogBean.getMaxSize() <= l){
				messageLogBean.setMaxSize(l);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes through the two named loggers at error level rather than opening a file itself.
	 */
	public synchronized void logToFile(){
		try{
			StringBuffer receive = new StringBuffer();
			receive.append("\r\nmessageId, count, totalSize, maxSize, totalProcessTime, maxProcessTime" + "\r\n");
			// A map with no entries logs nothing, although its header line is still built.
			if(requestLogMap.size()>0){
				Iterator<MessageLogBean> it = requestLogMap.values().iterator();
				MessageLogBean messageLogBean = null;
				while(it.hasNext()){
					messageLogBean = it.next();
					
					receive.append(messageLogBean.getMessageId() + ", " + messageLogBean.getCount() + ", " + messageLogBean.getTotalSize() + ", " + messageLogBean.getMaxSize() + ", " + messageLogBean.getTotalProcessTime() + ", " + messageLogBean.getMaxProcessTime() + "\r\n");
				}
				receiveLog.error(receive.toString());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try{
			StringBuffer send = new StringBuffer();
			// Sent rows have no timing columns because recordSendMessage takes no processing time.
			send.append("\r\nmessageId, count, totalSize, maxSize" + "\r\n");
			if(responseLogMap.size()>0){
				Iterator<MessageLogBean> it = responseLogMap.values().iterator();
				MessageLogBean messageLogBean = null;
				while(it.hasNext()){
					messageLogBean = it.next();
					send.append(messageLogBean.getMessageId() + ", " + messageLogBean.getCount() + ", " + messageLogBean.getTotalSize() + ", " + messageLogBean.getMaxSize() + "\r\n");
				}
				sendLog.error(send.toString());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// The maps are cleared even if building either table threw, so the counts from that period
		// are discarded either way.
		requestLogMap.clear();
		responseLogMap.clear();
	}
	
}
