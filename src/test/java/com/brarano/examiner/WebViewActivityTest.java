package com.brarano.examiner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private WebViewActivity activity;
    /**
     * The last value handed to the file-chooser callback: the picked Uri array, or null after a
     * cancel.
     */
    private Object picked;

    /** Opens the screen as open_forum does. */
    @Before
    public void openForum() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.call(main, "open_forum", "url", "https://forum.example.com/");
        activity = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private boolean showFileChooser() {
        ValueCallback<Uri[]> callback = value -> picked = value;
        // Returns the chrome client's answer; false means the activity declined the request and
        // keeps no callback.
        return shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, callback,
                new WebChromeClient.FileChooserParams() {
                    @Override public int getMode() { return MODE_OPEN; }
                    @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    @Override public boolean isCaptureEnabled() { return false; }
                    @Override public CharSequence getTitle() { return null; }
                    @Override public String getFilenameHint() { return null; }
                    @Override public Intent createIntent() { return null; }
                });
    }

    private void grantStorage() {
        shadowOf(activity.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Test
    public void loadsTheUrlAndShowsProgressWhileLoading() {
        assertEquals("https://forum.example.com/", shadowOf(activity.webView).getLastLoadedUrl());
        // Mixed HTTP content must never load.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        client.onPageStarted(activity.webView, "https://forum.example.com/", null);
        assertEquals(View.VISIBLE, activity.getProgressBar().getVisibility());
        client.onPageFinished(activity.webView, "https://forum.example.com/");
        assertEquals(View.GONE, activity.getProgressBar().getVisibility());

        // A load error must show the failure toast.
        client.onReceivedError(activity.webView, -2, "offline", "https://forum.example.com/");
        assertEquals("Failed loading app!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesBackInHistoryThenLeaves() {
        // With history, back goes back in the page and the screen stays open. Without history,
        // back finishes it.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(activity.webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileChooserNeedsStorageAndHandsThePickedImageToThePage() {
        // Without storage permissions the chooser is declined.
        assertFalse(showFileChooser());

        grantStorage();
        assertTrue(showFileChooser());
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("image/*", content.getType());

        Uri image = Uri.parse("content://media/external/images/1");
        // A picked image comes back to the page as a one-element Uri array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, (Uri[]) picked);

        assertTrue(showFileChooser());
        // A cancel hands null to the page's callback.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(picked);
    }

    @Test
    public void cameraPhotoComesBackWhenACameraAppResolves() {
        grantStorage();
        // Creates the Pictures folder so the activity can create the photo file there.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registering a camera app makes the capture intent resolve, so it is offered as an
        // initial intent of the chooser.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("android.media.action.IMAGE_CAPTURE"), camera);

        assertTrue(showFileChooser());
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photo = capture.getParcelableExtra("output");
        // The photo file is created before the chooser starts, and its Uri is passed as the
        // capture output.
        assertTrue(new File(photo.getPath()).exists());

        // A result with no data means the camera wrote the file, so the page receives the photo
        // path with a file: scheme.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{Uri.parse("file:" + photo.getPath())}, (Uri[]) picked);
    }
}
