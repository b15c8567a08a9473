/*
 * Holds a result count resNum and a raw list resArry; the two are set separately, and nothing here
 * checks that resNum matches the list size.
 */
package com.bravirel.commons.models;

import java.util.List;

@SuppressWarnings("rawtypes")
public class CreditItems {
	private int resNum;
	private List resArry;

	public List getResArry() {
		return resArry;
	}

	public int getResNum() {
		return resNum;
	}

	public void setResArry(List resArry) {
		this.resArry = resArry;
	}

	public void setResNum(int resNum) {
		this.resNum = resNum;
	}

}
