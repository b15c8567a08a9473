/*
 * Immutable pair of a progress value and an image URL, both fixed in the constructor with no range
 * or null checks.
 */
package com.bravirel.commons.models;

public class DataPhotoProgress {
	private int progress;
	private String imageUrl;
	
	public DataPhotoProgress(int progress, String imageUrl) {
		this.progress = progress;
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getProgress() {
		return progress;
	}
}
