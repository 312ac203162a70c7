package com.baidu.mapapi;

// Stand-in for the Baidu map SDK's BMapManager: only a field type (ApplicationManager.mapManager).

public class BMapManager {
}
