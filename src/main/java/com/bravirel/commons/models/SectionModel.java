/*
 * Base for entries of a sectioned list, each carrying a section number and untyped data.
 */
package com.bravirel.commons.models;

public abstract class SectionModel {
	private int section;
	private Object data;

	public Object getData() {
		return data;
	}

	public int getSection() {
		return section;
	}

	/**
	 * Subclasses decide whether the entry is a section title rather than a row.
	 */
	public abstract boolean isTitle();

	public void setData(Object data) {
		this.data = data;
	}

	public void setSection(int section) {
		this.section = section;
	}

}
