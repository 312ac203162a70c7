package com.baidu.location;

// Stand-in for the Baidu location SDK's LocationClient: only a field type (ApplicationManager.locationClient).

public class LocationClient {
}
