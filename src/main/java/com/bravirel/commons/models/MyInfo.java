/*
 * The banker's profile as AppPreferences saves and restores it field by field, one preference key
 * per field. getMyInfo treats a stored status as proof that a profile was saved, and getMyCity
 * reads the same stored value as city. A new instance has null strings and status 0.
 */
package com.bravirel.commons.models;

public class MyInfo {
	private String name;
	private String company;
	private String headPic;
	private int status;
	private String notification;
	private String province;
	private String city;

	public String getName() {
		return name;
	}

	public String getCompany() {
		return company;
	}

	public String getHeadPic() {
		return headPic;
	}

	public int getStatus() {
		return status;
	}

	public String getNotification() {
		return notification;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setNotification(String notification) {
		this.notification = notification;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
