/*
 * Lists the balance categories that BalanceModular uses to choose a handler.
 */
package com.taldatec.logicserver.modular.balance;

public enum BalanceType {
	FINANCE, ITEM;
}
