// Stand-in for the Baidu Map SDK v2 popup click listener.
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
