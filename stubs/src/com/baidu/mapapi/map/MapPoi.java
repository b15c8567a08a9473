// Stand-in for the Baidu Map SDK v2 MapPoi (a tapped point of interest); only the type is used.
package com.baidu.mapapi.map;

public class MapPoi {
}
