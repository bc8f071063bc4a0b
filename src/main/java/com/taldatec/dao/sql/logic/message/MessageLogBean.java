/*
 * Accumulates traffic statistics for one message id. A counter, total bytes and total processing
 * time are held in atomics, and the maximum size and maximum time are plain fields.
 * MessageLogManager updates them under its own lock and prints them in its report.
 */
package com.taldatec.dao.sql.logic.message;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class MessageLogBean {
	private int messageId;
	private AtomicInteger count;
	private AtomicInteger totalSize;
	/**
	 * A plain int, so comparing and setting a new maximum stays consistent only while all callers
	 * hold one common lock.
	 */
	private int maxSize;
	private AtomicLong totalProcessTime;
	private long maxProcessTime;
	
	/**
	 * The atomics start at zero. maxSize and maxProcessTime keep their default of zero.
	 */
	public MessageLogBean(int messageId) {
		this.messageId = messageId;
		this.count = new AtomicInteger(0);
		this.totalSize = new AtomicInteger(0);
		this.totalProcessTime = new AtomicLong(0);
	}

	
	public int getMessageId() {
		return messageId;
	}
	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}
	/**
	 * Returns the live counter, so callers increment it in place instead of calling the setter.
	 */
	public AtomicInteger getCount() {
		return count;
	}
	public void setCount(AtomicInteger count) {
		this.count = count;
	}
	public AtomicInteger getTotalSize() {
		return totalSize;
	}
	public void setTotalSize(AtomicInteger totalSize) {
		this.totalSize = totalSize;
	}
	public int getMaxSize() {
		return maxSize;
	}
	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}
	public AtomicLong getTotalProcessTime() {
		return totalProcessTime;
	}
	public void setTotalProcessTime(AtomicLong totalProcessTime) {
		this.totalProcessTime = totalProcessTime;
	}
	public long getMaxProcessTime() {
		return maxProcessTime;
	}
	public void setMaxProcessTime(long maxProcessTime) {
		this.maxProcessTime = maxProcessTime;
	}
	
	
}
