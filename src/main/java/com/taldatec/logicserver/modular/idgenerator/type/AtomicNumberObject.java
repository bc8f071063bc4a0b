/*
 * Chooses an int-backed or long-backed id counter from the requested Number class and exposes both
 * through getId.
 */
package com.taldatec.logicserver.modular.idgenerator.type;

public abstract class AtomicNumberObject {
	
	public abstract Number getId();
	
	public final static AtomicNumberObject createAtomicNumberObject(Class<? extends Number> idType,Number curValue,Number maxValue){
		if( idType.equals(Integer.class) ){
			return new AtomicIntegerObject(curValue.intValue(),maxValue.intValue());
		}else if( idType.equals(Long.class) ){
			return new AtomicLongObject(curValue.longValue(),maxValue.longValue());
		}else{
			// Only Integer.class and Long.class are matched exactly; callers must handle null for
			// any other type.
			return null ; 
		}
	}
}
