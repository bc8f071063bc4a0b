/*
 * Checked exception thrown by balance handlers, wrapping either a cause or a plain message.
 */
package com.taldatec.logicserver.modular.balance.util;

public class BalanceHandlerException extends Exception {

	private static final long serialVersionUID = -8879688799213310920L;

	public BalanceHandlerException(Throwable cause) {
		super(cause);
	}

	public BalanceHandlerException(String cause) {
		super(cause);
	}

}
