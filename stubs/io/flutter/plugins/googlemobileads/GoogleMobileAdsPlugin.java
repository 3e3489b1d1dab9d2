// Stand-in for the Google Mobile Ads Flutter plugin (no ad service here): it keeps the native-ad
// factories registered for its engine and asks one of them for an ad's view.
package io.flutter.plugins.googlemobileads;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;

public class GoogleMobileAdsPlugin {
    private final Map<String, NativeAdFactory> factories = new HashMap<>();

    /** Registers a native-ad factory with the plugin added to that engine. */
    public static void registerNativeAdFactory(FlutterEngine engine, String factoryId, NativeAdFactory factory) {
        plugin(engine).factories.put(factoryId, factory);
    }

    /** Removes the native-ad factory registered under that id. */
    public static void unregisterNativeAdFactory(FlutterEngine engine, String factoryId) {
        plugin(engine).factories.remove(factoryId);
    }

    private static GoogleMobileAdsPlugin plugin(FlutterEngine engine) {
        GoogleMobileAdsPlugin plugin = engine.getPlugins().get(GoogleMobileAdsPlugin.class);
        if (plugin == null) {
            throw new IllegalStateException("The ads plugin is not added to this engine");
        }
        return plugin;
    }

    /** The view of an ad built by the factory registered under that id, or null if none is. */
    public View createNativeAd(String factoryId, NativeAd ad) {
        NativeAdFactory factory = factories.get(factoryId);
        return factory == null ? null : factory.createNativeAd(ad);
    }

    public interface NativeAdFactory {
        View createNativeAd(NativeAd ad);
    }

    /** A loaded native ad. */
    public static class NativeAd {
        public final String headline;
        public final String body;

        public NativeAd(String headline, String body) {
            this.headline = headline;
            this.body = body;
        }
    }
}
