// Stand-in for the AppLovin SDK's configuration handed to the initialization listener (the SDK
// can't be had here): carries nothing.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
