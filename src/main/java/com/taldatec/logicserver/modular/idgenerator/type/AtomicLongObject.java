/*
 * Long counterpart of the Integer generator: an AtomicLong hands out increasing ids up to an
 * inclusive MAX_VALUE and reports its usage against the configured long id maximum.
 */
package com.taldatec.logicserver.modular.idgenerator.type;

import com.taldatec.net.util.SpringContextHolder;

import java.util.concurrent.atomic.AtomicLong;

class AtomicLongObject extends AtomicNumberObject{
	private long MAX_VALUE;
	
	AtomicLong ID_GENERATOR;
	
	public AtomicLongObject(long curValue,long maxValue){
		this.ID_GENERATOR = new AtomicLong(curValue);
		this.MAX_VALUE = maxValue;
	}
	
	// returns -1 once the id range is exhausted
	public Number getId() {
		// As in the Integer case, the counter moves before the range test, so ids start at
		// curValue + 1 and a wrapped negative value yields -1.
		long id = ID_GENERATOR.addAndGet(1);
		if(  id >= 0L && id <= MAX_VALUE ){
			return id;
		}else{
			return -1;
		}
	}
	
	public String toString() {
		// The percentage is measured against the server's configured long id limit rather than
		// MAX_VALUE alone.
		return "AtomicLongObject [上限=" + MAX_VALUE + ", 当前=" + ID_GENERATOR.get() + ", 使用率="
		       +( SpringContextHolder.getServerConfig().getLongIdMaxNum()-(MAX_VALUE-ID_GENERATOR.get())) /(double)SpringContextHolder.getServerConfig().getLongIdMaxNum()*100 + "%]";
	}
	

}
