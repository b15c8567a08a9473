/*
 * Serializable record for one credit application: its card, pay, job location, contact history and
 * claim state, filled through setters. Identity rests on applyId alone, because equals and
 * hashCode both read only that field, so two items with the same applyId match however their other
 * fields differ. Two getters derive a value from first_contacted when their own field is zero. The
 * shared comparators sort by those derived or stored times.
 */
package com.bravirel.commons.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

public class CreditItem implements Serializable {
	/**
	 * Fixed stream identifier; serialized items are read back only while it stays unchanged and
	 * the field layout stays compatible.
	 */
	private static final long serialVersionUID = 4193711517238259999L;
	private String cardName;
	private int pay;
	private String jobDist;
	private String lat;
	private String lon;
	private String jobCity;
	private int contactCount;
	private int claimed;
	private String name;
	private String logoUrl;
	private long lastFeedback;
	private long lastContacted;
	private String applyId;
	private int status;
	private String tel;
	private String job_addr;
	private long applyTime;
	private String job_type;
	/**
	 * Shared raw-typed comparator instances: ContactTimeComparator puts the most recent contact
	 * first, and ClaimTimeComparator puts the earliest claim first.
	 */
	public static Comparator COMPARATOR_CONTACT_TIME = new ContactTimeComparator();
	public static Comparator COMPARATOR_CLAIM_TIME = new ClaimTimeComparator();
	private int desc_count;
	private ArrayList details;
	private String card_img;
	private long claim_time;
	private double distance;
	private int lastContactMethod;
	private long first_contacted;

	@Override
	public boolean equals(Object obj) {
		boolean isEqual = false;
		if (obj == this) {
			isEqual = true;
		} else if (obj instanceof CreditItem) {
			CreditItem item = (CreditItem) obj;
			// Two items whose applyId are both null count as equal; a null applyId never equals a
			// non-null one.
			if (applyId == null) {
				isEqual = item.applyId == null;
			} else {
				isEqual = applyId.equals(item.applyId);
			}
		}
		return isEqual;
	}

	@Override
	public int hashCode() {
		// Matches equals, with a null applyId hashing to 0; setApplyId can change the field, so
		// changing it while the item sits in a hash-based collection changes its hash.
		return applyId == null ? 0 : applyId.hashCode();
	}

	public String getApplyId() {
		return applyId;
	}

	public long getApplyTime() {
		return applyTime;
	}

	public String getCardName() {
		return cardName;
	}

	public String getCard_img() {
		return card_img;
	}

	public long getClaim_time() {
		return claim_time;
	}

	public int getClaimed() {
		return claimed;
	}

	public int getContactCount() {
		// A zero count with a recorded first contact reports 1, e.g. contactCount 0 and
		// first_contacted 1500 gives 1; a non-zero count is returned unchanged.
		if (contactCount == 0 && first_contacted > 0) {
			return 1;
		}
		return contactCount;
	}

	public int getDesc_count() {
		return desc_count;
	}

	public ArrayList getDetails() {
		return details;
	}

	public double getDistance() {
		return distance;
	}

	public long getFirst_contacted() {
		return first_contacted;
	}

	public String getJobCity() {
		return jobCity;
	}

	public String getJobDist() {
		return jobDist;
	}

	public String getJob_addr() {
		return job_addr;
	}

	public String getJob_type() {
		return job_type;
	}

	public int getLastContactMethod() {
		return lastContactMethod;
	}

	public long getLastContacted() {
		// A zero lastContacted falls back to first_contacted: lastContacted 0 and first_contacted
		// 1500 returns 1500, and the result is 0 when both are zero.
		if(0 == lastContacted){
			return first_contacted;
		}
		return lastContacted;
	}

	public long getLastFeedback() {
		return lastFeedback;
	}

	public String getLat() {
		return lat;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getLon() {
		return lon;
	}

	public String getName() {
		return name;
	}

	public int getPay() {
		return pay;
	}

	public int getStatus() {
		return status;
	}

	public String getTel() {
		return tel;
	}

	/**
	 * Always false; setNew ignores its argument, so no state backs this flag.
	 */
	public boolean isNew() {
		return false;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public void setApplyTime(long applyTime) {
		this.applyTime = applyTime;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public void setCard_img(String card_img) {
		this.card_img = card_img;
	}

	public void setClaim_time(long claim_time) {
		this.claim_time = claim_time;
	}

	public void setClaimed(int claimed) {
		this.claimed = claimed;
	}

	public void setContactCount(int contactCount) {
		this.contactCount = contactCount;
	}

	public void setDesc_count(int desc_count) {
		this.desc_count = desc_count;
	}

	public void setDetails(ArrayList details) {
		this.details = details;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setFirst_contacted(long first_contacted) {
		this.first_contacted = first_contacted;
	}

	public void setJobCity(String jobCity) {
		this.jobCity = jobCity;
	}

	public void setJobDist(String jobDist) {
		this.jobDist = jobDist;
	}

	public void setJob_addr(String job_addr) {
		this.job_addr = job_addr;
	}

	public void setJob_type(String job_type) {
		this.job_type = job_type;
	}

	public void setLastContactMethod(int lastContactMethod) {
		this.lastContactMethod = lastContactMethod;
	}

	public void setLastContacted(long lastContacted) {
		this.lastContacted = lastContacted;
	}

    public void setLastFeedback(long lastFeedback) {
		this.lastFeedback = lastFeedback;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setName(String name) {
		this.name = name;
	}

    public void setNew(boolean isNew) {
	}

	public void setPay(int pay) {
		this.pay = pay;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
