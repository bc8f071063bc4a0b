/*
 * Picks the processor for a finance type: POWER, ENERGY and YIXING get their capped singletons,
 * and every other type shares the base FinanceProcess instance.
 */
package com.taldatec.logicserver.modular.balance.finance.process;

import com.taldatec.logicserver.modular.finance.FinanceType;

public class FinanceProcessFactory {
	
	private final static FinanceProcessFactory instance = new FinanceProcessFactory();
	
	public static FinanceProcessFactory getInstance(){
		return instance;
	}
	
	/**
	 * A null type throws NullPointerException from the enum switch.
	 */
	public FinanceProcess getMoneyProcess(FinanceType type){
		switch (type) {
		case POWER:
			return PowerProcess.getInstance();
		case ENERGY:
			return EnergyProcess.getInstance();
		case YIXING:
			return YiXingProcess.getInstance();
		default:
			return FinanceProcess.getInstance();
		}
	}
}
