// Stand-in for Baidu Map SDK's CoordType: the coordinate types the app can ask for.
package com.baidu.mapapi;

public enum CoordType {
    GCJ02
}
