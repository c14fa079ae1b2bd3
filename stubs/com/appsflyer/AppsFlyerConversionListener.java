// Stand-in for the AppsFlyer SDK's AppsFlyerConversionListener (the real SDK cannot be had here): attribution callbacks; the stand-in has no attribution data, so it never calls them.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
