/*
 * Each status carries a server id, a display label and a level. findStatusById scans values() in
 * order, and the selection list is a new array on every call, so callers may change it.
 */
package com.bravirel.commons.constants;

/**
 * Order statuses; id is the status int the server and CreditListDao use. Level 1 is still being
 * followed, level 2 is closed.
 */
public enum ApplyStatus {
	WEIFANKUI(0, "未反馈", 0),
	DAIGENJIN(1, "待跟进", 1),
	KAOLVZHONG(2, "考虑中", 1),
	SHENPIZHONG(3, "审批中", 1),
	BUFUHE(4, "不符合", 2),
	LIANXIBUSHANG(5, "联系不上", 2),
	BEIJU(6, "被拒", 2),
	TONGGUO(7, "通过", 2);

	public final int id;
	public final String str;
	public final int level;

	ApplyStatus(int id, String str, int level) {
		this.id = id;
		this.str = str;
		this.level = level;
	}

	public static ApplyStatus findStatusById(int id) {
		for (ApplyStatus status : values()) {
			if (status.id == id) {
				return status;
			}
		}
		// Unknown ids, such as 8 or -1, give null, so callers must check before using level or
		// str.
		return null;
	}

	/**
	 * Every status but WEIFANKUI, the ones a banker can set.
	 */
	public static ApplyStatus[] getStatusesForSelection() {
		return new ApplyStatus[] { DAIGENJIN, KAOLVZHONG, SHENPIZHONG, BUFUHE, LIANXIBUSHANG, BEIJU, TONGGUO };
	}
}
