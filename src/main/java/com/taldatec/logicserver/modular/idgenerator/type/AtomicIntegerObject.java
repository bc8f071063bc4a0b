/*
 * Wraps an AtomicInteger counter with an inclusive upper bound, so the Integer flavour of the id
 * factory can hand out ids from multiple threads without locking.
 */
package com.taldatec.logicserver.modular.idgenerator.type;

import com.taldatec.net.util.SpringContextHolder;

import java.util.concurrent.atomic.AtomicInteger;

class AtomicIntegerObject extends AtomicNumberObject{
	private int MAX_VALUE;
	
	AtomicInteger ID_GENERATOR;
	
	public AtomicIntegerObject(int curValue,int maxValue){
		this.ID_GENERATOR = new AtomicInteger(curValue);
		this.MAX_VALUE = maxValue;
	}
	
	// returns -1 once the id range is exhausted
	public Number getId() {
		// The increment comes before the check, so the first id is curValue + 1. A wrap past
		// Integer.MAX_VALUE gives a negative id, which the id >= 0 test maps to -1.
		int id = ID_GENERATOR.addAndGet(1);
		if( ( id >= 0 && id <= MAX_VALUE)  ){
			return id;
		}else{
			return -1;
		}
	}
	
	public String toString() {
		// Usage is (configured max - (MAX_VALUE - current)) / configured max * 100; for example,
		// max 1000, MAX_VALUE 1000 and current 250 gives 25.0%.
		return "AtomicIntegerObject [上限=" + MAX_VALUE + ", 当前=" + ID_GENERATOR.get() + ", 使用率="
		   + ( SpringContextHolder.getServerConfig().getIntIdMaxNum()-(MAX_VALUE-ID_GENERATOR.get())) /(double)SpringContextHolder.getServerConfig().getIntIdMaxNum()*100 + "%]";
	}
	
}
