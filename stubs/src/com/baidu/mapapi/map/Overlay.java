// Stand-in for the Baidu Map SDK v2 Overlay: base of everything held in MapView.getOverlays().
package com.baidu.mapapi.map;

public abstract class Overlay {
}
