/*
 * Carries one payment request. PayTest shows money 6 reaching the pay server as amount "6" and the
 * order number as cpOrderId.
 */
package com.daldara.game.sdk.platform;

/**
 * 支付信息
 */
public class PayData {
	/**
	 * 金额
	 */
	private int money;
	/**
	 * 游戏订单号
	 */
	private String boRanOrderNum;

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getBoRanOrderNum() {
		return boRanOrderNum;
	}

	public void setBoRanOrderNum(String boRanOrderNum) {
		this.boRanOrderNum = boRanOrderNum;
	}
}
