package com.bravirel.commons.map;

/**
 * The index is the marker's position in the overlay, as recorded on tap.
 */
public interface MarkerClickListener {

	/**
	 * 
	 * @param index
	 * item index
	 */
	public boolean onMarkerClick(int index);
}
