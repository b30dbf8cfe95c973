// Stand-in for the AppLovin SDK's configuration (ad service, not available here): handed to the init callback; the game reads nothing from it.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
