// Stand-in for the Baidu Map SDK v2 MapController: keeps the map centre and zoom level.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	GeoPoint center = new GeoPoint(39915000, 116404000);
	float zoom = 12.0F;

	MapController() {
	}

	public void enableClick(boolean enabled) {
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
	}

	public void setRotationGesturesEnabled(boolean enabled) {
	}

	// the largest level (3 to 19) whose 256-pixel view still holds the span
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		double span = Math.max(Math.max(latSpanE6, lonSpanE6), 1);
		zoom = (float) Math.max(3, Math.min(19, Math.floor(Math.log(360E6 / span) / Math.log(2))));
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}
}
