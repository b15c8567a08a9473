/*
 * Wraps the list of RechargeRecord entries; the list is stored and returned as given, without
 * copying.
 */
package com.bravirel.commons.models;

import java.util.List;

public class RechargeRecordMain {
	private List<RechargeRecord> list;

	public List<RechargeRecord> getList() {
		return list;
	}

	public void setList(List<RechargeRecord> list) {
		this.list = list;
	}
}
