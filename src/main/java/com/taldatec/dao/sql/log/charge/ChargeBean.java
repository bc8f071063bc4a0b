/*
 * Carries one top-up record: a serial number, the amount, a running total and the resulting
 * balance, on top of the shared log columns. amount is an int while totalAmount and balance are
 * longs, so the running sums can grow past the int range that a single amount is held in.
 */
package com.taldatec.dao.sql.log.charge;

import com.taldatec.dao.BaseLogBean;

/**
 * 充值日志
 * 【对应表】t_log_charge
 */
public class ChargeBean extends BaseLogBean {

	/**
	 * 充值流水号
	 */
	private long detailId;

	/**
	 * 充值金额
	 */
	private int amount;

	/**
	 * 累计充值金额
	 */
	private long totalAmount;

	/**
	 * 充值后余额
	 */
	private long balance;

	public ChargeBean() {
	}

	public long getDetailId() {
		return detailId;
	}

	public void setDetailId(long detailId) {
		this.detailId = detailId;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public long getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(long totalAmount) {
		this.totalAmount = totalAmount;
	}

	public long getBalance() {
		return balance;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}
}
