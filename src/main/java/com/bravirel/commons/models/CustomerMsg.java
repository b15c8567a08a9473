/*
 * Serializable holder of a balance, a least balance and a message, all kept as strings with no
 * parsing or checks. No serialVersionUID is declared, so Java computes one from the class shape.
 */
package com.bravirel.commons.models;

import java.io.Serializable;

public class CustomerMsg implements Serializable{
	private String balance;
	private String least_balance;
	private String msg;
	public String getBalance() {
		return balance;
	}
	public String getLeast_balance() {
		return least_balance;
	}
	public String getMsg() {
		return msg;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setLeast_balance(String least_balance) {
		this.least_balance = least_balance;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
