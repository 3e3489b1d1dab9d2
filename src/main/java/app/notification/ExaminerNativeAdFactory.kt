/*
 * Inflates the examiner_native_ad layout and fills its headline and body text views from the ad,
 * returning the view for the ads plugin to display.
 */
package app.notification

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.brarano.examiner.R
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin

/**
 * Builds a native ad's view, its headline and body, for the ads plugin.
 */
class ExaminerNativeAdFactory(private val context: Context) : GoogleMobileAdsPlugin.NativeAdFactory {
    override fun createNativeAd(ad: GoogleMobileAdsPlugin.NativeAd): View {
        // With a null parent, the layout's root gets no parent layout params at this point.
        val view = LayoutInflater.from(context).inflate(R.layout.examiner_native_ad, null)
        view.findViewById<TextView>(R.id.ad_headline)!!.text = ad.headline
        view.findViewById<TextView>(R.id.ad_body)!!.text = ad.body
        return view
    }
}
