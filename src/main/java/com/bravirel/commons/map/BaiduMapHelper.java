/*
 * Wraps the Baidu map SDK for one map screen. create() starts the SDK and returns null if that
 * fails; attach() must then bind a MapView before any marker, popup or location call, because it
 * builds the overlays and loads the marker drawables. showPin builds items and widens a shared
 * microdegree bounding box, which zoomToFit uses. MarkerOverlay and PopupClickAdapter read and
 * write the package-private fields directly to track the tapped marker. destroy ends the helper's
 * use, since it nulls the view and manager.
 */
package com.bravirel.commons.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bravirel.commons.R;
import com.bravirel.commons.utils.AppLogger;
import com.bravirel.commons.utils.FormatUtils;
import com.bravirel.commons.utils.GeoUtils;
import com.bravirel.commons.utils.UiUtils;

import java.util.List;

public class BaiduMapHelper {
	private static final String apiKey = "YOUR_BAIDU_MAP_API_KEY";
	private static final int coordScale = 1000000;
	private static AppLogger logger = AppLogger.getLogger(BaiduMapHelper.class);
	private Context appContext;
	private BMapManager mapManager = null;

	private MapView mapView;
	private MapController mapController;
	// 以下几个变量用于显示定位
	private LocationData locationData;
	private MyLocationOverlay myLocationOverlay;
	private GeoPoint myLocation;
	/**
	 * Package-private so MarkerOverlay and PopupClickAdapter can reach the overlays, icons and
	 * selection directly.
	 */
	MarkerOverlay itemOverlay;
	PopupOverlay popupOverlay;
	private boolean autoZoom;
	private MapViewListenerProxy mapListenerProxy;
	MarkerClickListener  markerClickListener;
	private Drawable textBackground;
	Drawable defaultMarker;
	Drawable selectedMarker;
	/**
	 * Set by MarkerOverlay.onTap; it is null until a tap and again after clearMarkers, and resume
	 * shows its popup again.
	 */
	MarkerItem selectedItem;
	int selectedIndex;
	
	/**
	 * Private, so instances come only from create(). The box starts inverted, with each min above
	 * and each max below any valid coordinate, so the first point folded in sets both ends.
	 */
	private BaiduMapHelper(Context context) {
		this.mapManager = null;
		maxLatE6 = -91000000;
		minLatE6 = 91000000;
		minLonE6 = 181000000;
		maxLonE6 = -181000000;
		mapListenerProxy=new MapViewListenerProxy();
		locationData = new LocationData();
		autoZoom = false;
		appContext=context.getApplicationContext();
	}

	/**
	 * Draws white 16 dp text on textBackground, which is set only by loadMarkers during attach.
	 */
	Bitmap buildLabel(String text) {
		return UiUtils.createTextBitmap(text, Color.WHITE, FormatUtils.dpToPx(appContext, 16.0F), textBackground);
	}

	/**
	 * Callers must check for null, which means BMapManager.init reported failure.
	 */
	public static BaiduMapHelper create(Context context) {
		BaiduMapHelper api = new BaiduMapHelper(context);
		if (!api.initSdk()) {
			api = null;
			logger.error("agent.init() returns error!");
		}
		return api;
	}


	private void loadMarkers(Context context) {
		Resources r=context.getResources();
		textBackground=r.getDrawable(R.drawable.bg_radius_2);
		selectedMarker=r.getDrawable(R.drawable.balloon);
		defaultMarker=r.getDrawable(R.drawable.default_marker);
	}


	/**
	 * Does nothing unless auto zoom is on and the overlay holds an item. Example: latE6 39900000
	 * and 40100000 give a span of 200000 and a centre of 40000000; sums stay within int range.
	 */
	private void zoomToFit() {
		if (autoZoom && itemOverlay != null && itemOverlay.size() > 0) { 
			logger.debug("changeZoomLevel");
			mapView.getController().zoomToSpan(
					maxLatE6 - minLatE6,
					maxLonE6 - minLonE6);
			mapView.getController()
					.animateTo(
							new GeoPoint((maxLatE6 + minLatE6) / 2, (maxLonE6 + minLonE6) / 2));
		}
	}

	/**
	 * Needs mapView and mapController from attach. The proxy is registered once here, so later
	 * setMapListener calls only swap its delegate.
	 */
	private void initMap() {
		mapView.setLongClickable(true);
		mapController.enableClick(true);
		mapController.setZoom(12.0F);

		mapController.setOverlookingGesturesEnabled(false);
		mapController.setRotationGesturesEnabled(false);

		mapView.setBuiltInZoomControls(true);
		mapView.setDoubleClickZooming(true);
		mapView.setOnTouchListener(null);

		mapView.getOverlays().clear();
		mapView.setBuiltInZoomControls(false);

		// 定位图层初始化
		myLocationOverlay = new MyLocationOverlay(mapView);
		// 设置定位数据
		myLocationOverlay.setData(locationData);

		// 初始化marker
		Drawable marker = appContext.getResources().getDrawable(
				R.drawable.icon_marka);
		// The overlay's own drawable; showPin sets each item's icon itself.
		itemOverlay = new MarkerOverlay(this,marker, appContext, mapView);
		
		popupOverlay = new PopupOverlay(mapView, new PopupClickAdapter(this));

		mapView.getOverlays().clear();
		mapView.getOverlays().add(itemOverlay);
		mapView.getOverlays().add(myLocationOverlay);
		mapView.regMapViewListener(mapManager, mapListenerProxy);
		// Label background and marker icons exist only after this, so attach must come before
		// showPin and buildLabel.
		loadMarkers(appContext);
	}

	private boolean initSdk() {
		mapManager = new BMapManager(appContext);
		return mapManager.init("YOUR_BAIDU_MAP_API_KEY", new GeneralListenerAdapter(this));
	}

	private Drawable getDefaultMarker() {
		return defaultMarker;
	}

	public MarkerItem showPin(String lat, String lon, String title) {
		return showPin(lat, lon, title, true);
	}
	
	/**
	 * Double.valueOf runs outside the try, so a malformed string throws to the caller, while later
	 * errors are logged and give null. The item is not added; pass it to addMarker. The refresh
	 * flag only picks the icon: true gives the default marker and false the selected one.
	 */
	public MarkerItem showPin(String lat, String lon, String title, boolean refresh) {
		logger.debug("showPinOnMap: lat=" + lat + ", lon=" + lon + ", title=" + title);
		double latitude = Double.valueOf(lat);
		double longitude = Double.valueOf(lon);
		try {
			GeoPoint pin = GeoUtils.toGeoPoint(latitude, longitude);

			// Widens the box: a min of 39900000 and a pin at 39800000 make the min 39800000.
			minLatE6 = minLatE6 > pin.getLatitudeE6() ? pin.getLatitudeE6() : minLatE6;
			maxLatE6 = maxLatE6 < pin.getLatitudeE6() ? pin.getLatitudeE6() : maxLatE6;
			minLonE6 = minLonE6 > pin.getLongitudeE6() ? pin.getLongitudeE6() : minLonE6;
			maxLonE6 = maxLonE6 < pin.getLongitudeE6() ? pin.getLongitudeE6() : maxLonE6;

			
			Drawable icon=refresh?getDefaultMarker():selectedMarker;

			MarkerItem item = new MarkerItem(this,pin, title, title);
			item.setMarker(icon);
			return item;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Needs myLocation from showMyLocation. It folds that point into the same box; the zoom still
	 * needs auto zoom on and at least one marker.
	 */
	public void zoomToMyLocation() {
		minLatE6 = minLatE6 > myLocation.getLatitudeE6() ? myLocation.getLatitudeE6() : minLatE6;
		maxLatE6 = maxLatE6 < myLocation.getLatitudeE6() ? myLocation.getLatitudeE6() : maxLatE6;
		minLonE6 = minLonE6 > myLocation.getLongitudeE6() ? myLocation.getLongitudeE6() : minLonE6;
		maxLonE6 = maxLonE6 < myLocation.getLongitudeE6() ? myLocation.getLongitudeE6() : maxLonE6;

		zoomToFit();
	}

	public void showMyLocation(double latitude, double longitude) {
		showMyLocation(latitude, longitude,true);
		
	}
	/**
	 * Stores degrees taken back from the GeoPoint's microdegrees (39900000 becomes 39.9); errors
	 * are logged, not thrown.
	 */
	public void showMyLocation(double latitude, double longitude, boolean refresh) {
		logger.debug("showMyLocationOnMap: lat=" + latitude + ", lon=" + longitude);
		try { 
			myLocation = GeoUtils.toGeoPoint(latitude, longitude);
			locationData.latitude = myLocation.getLatitudeE6() / 1E6;
			locationData.longitude = myLocation.getLongitudeE6() / 1E6;
			myLocationOverlay.setData(locationData);
			if(refresh){
				refresh();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Does nothing when no view is attached.
	 */
	public void restoreState(Bundle icicle) {
		if (mapView != null)
			mapView.onRestoreInstanceState(icicle);
	}

	public void attach(MapView v) {
		this.mapView = v;
		this.mapController = mapView.getController();
		initMap();
	}

	/**
	 * Safe to call before or after attach, because the proxy forwards to whatever delegate is
	 * current.
	 */
	public void setMapListener(MapViewListenerProxy mapListener) {
		this.mapListenerProxy.setDelegate(mapListener);
	}
	public void setMarkerClickListener(MarkerClickListener  markerClickListener) {
		this.markerClickListener = markerClickListener;
	}

	public void addMarker(MarkerItem marker) {
		addMarker(marker,true);
	}
	
	/**
	 * Needs attach, which creates itemOverlay.
	 */
	public void addMarker(MarkerItem marker,boolean refresh) {
		itemOverlay.addItem(marker);
		if(refresh){
			refresh();
		}
	}

	public void addMarkers(List markerList) {
		addMarkers(markerList,true);
	}
	
	/**
	 * The raw list must hold only MarkerItem objects; any other element fails the cast.
	 */
	public void addMarkers(List markerList,boolean refresh) {
		for (Object object : markerList) {
			itemOverlay.addItem((MarkerItem) object);
		}
		if(refresh){
			refresh();
		}
	}

	public void refresh() {
		mapView.refresh();
	}

	/**
	 * Only turns auto zoom on and zooms at once; false, or true when it is already on, does
	 * nothing.
	 */
	public void enableAutoZoom(boolean autoZoom) {
		if (autoZoom && !this.autoZoom) {
			this.autoZoom = true;
			zoomToFit();
		}
	}

	/**
	 * The delegate is cleared first so callbacks stop reaching the old listener; no other method
	 * may be called afterwards.
	 */
	public void destroy() {
		 mapListenerProxy.setDelegate(null);
		appContext=null;
		mapView.destroy();
		mapManager.destroy();
		mapManager = null;
		mapView = null;
	}

	/**
	 * Shows the selection's popup again, since pause hid it.
	 */
	public void resume(Context context) { 
		mapView.onResume();
		
		if(selectedItem!=null){
			popupOverlay.showPopup(this.buildLabel(selectedItem.getTitle()),
					selectedItem.getPoint(), 0);
				}
	}

	public void saveState(Bundle outState) {
		if (mapView != null)
			mapView.onSaveInstanceState(outState);
	}

	/**
	 * The box in microdegrees covering pins and my location, reset by the constructor and
	 * clearMarkers.
	 */
	private int maxLatE6 = -91000000;
	private int minLatE6 = 91000000;
	private int minLonE6 = 181000000;
	private int maxLonE6 = -181000000;
	
	/**
	 * Shows a label at the given point without changing the selection.
	 */
	public void showPopup(String lat, String lon, String title) {
		double latitude = Double.valueOf(lat);
		double longitude = Double.valueOf(lon);
		popupOverlay.showPopup(this.buildLabel(title),
				GeoUtils.toGeoPoint(latitude, longitude), 0);
	}

	/**
	 * Removes every marker, drops the selection with its popup, and resets the box to its inverted
	 * start, so the next pin defines it anew.
	 */
	public void clearMarkers() {
		itemOverlay.removeAll();
		selectedItem = null;
		popupOverlay.hidePop();
		mapView.refresh();
		
		maxLatE6 = -91000000;
		minLatE6 = 91000000;
		minLonE6 = 181000000;
		maxLonE6 = -181000000;
	}

	public void pause(Context context) {
		popupOverlay.hidePop();
		mapView.onPause();
	}
}
