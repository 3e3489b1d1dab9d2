/*
 * Hosts a WebView that loads the URL from the "url" extra and lets pages pick an image, either
 * from the camera or from a content provider. onCreate configures the view and attaches two
 * clients: WebPageClient shows or hides the progress bar, and a chrome client whose
 * onShowFileChooser stores the page's callback, prepares a camera file and launches a chooser.
 * onActivityResult then turns the chooser result into URIs and hands them back through that stored
 * callback. The static accessors let the anonymous chrome client read and write the callback and
 * camera-path fields.
 */
package com.brarano.examiner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nabinbhandari.android.permissions.Permissions;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class WebViewActivity extends AppCompatActivity {

    /**
     * The chrome client launches the chooser with this code, and onActivityResult matches results
     * against the same code.
     */
    public static final int getFILE_CHOOSER_REQUEST_CODE() {
        return FILE_CHOOSER_REQUEST_CODE;
    }

    public static final String getCameraPhotoPath(WebViewActivity $this) {
        return $this.cameraPhotoPath;
    }

    public static final ValueCallback getFilePathCallback(WebViewActivity $this) {
        return $this.filePathCallback;
    }

    public static final String getTAG() {
        return TAG;
    }

    public static final void setCameraPhotoPath(WebViewActivity $this,
            String cameraPhotoPath) {
        $this.cameraPhotoPath = cameraPhotoPath;
    }

    public static final void setFilePathCallback(WebViewActivity $this,
            ValueCallback valueCallback) {
        $this.filePathCallback = valueCallback;
    }

    /**
     * Asks the permissions library to check both storage permissions, with PermissionCallback
     * writing into result. The method returns result.element as it stands when check returns, so
     * it is true only if onGranted ran before that point; otherwise it keeps its initial false.
     */
    public final boolean checkStoragePermission() {
        Log.d(TAG, "checkStoragePermission");
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
        Ref.BooleanRef result  = new Ref.BooleanRef();
        result.element = false;
        Permissions.check(this, permission,null,null, new PermissionCallback(result));
        return result.element;
    }

    /**
     * Returns the bar assigned in onCreate; while the field is still null, Intrinsics throws, so
     * the WebPageClient callbacks depend on onCreate having run.
     */
    public final ProgressBar getProgressBar() {
        ProgressBar progressBar;
        ProgressBar progressBar1 = this.progressBar;
        if (progressBar1 != null) {
            progressBar = progressBar1;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("progress_bar");
            throw null;
        }
        return progressBar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // From Lollipop on, results go to the Uri[] callback; only older releases use the
        // single-Uri legacy callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Results for other request codes, or arriving when no chooser is pending, go to the
            // superclass.
            if (requestCode != FILE_CHOOSER_REQUEST_CODE || this.filePathCallback == null) {
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                // results stays null when the user cancels or nothing usable came back, and that
                // null is still delivered to the callback.
                Uri[] results = null;
                if (resultCode == RESULT_OK) {
                    // With no data intent, the camera app is taken to have written into the
                    // EXTRA_OUTPUT file, so the stored camera path is returned; for example
                    // "file:/p/a.jpg" becomes a one-element array holding a file URI.
                    if (data == null) {
                        if (this.cameraPhotoPath != null) {
                            results = new Uri[1];
                            Uri cameraPhotoUri = Uri.parse(this.cameraPhotoPath);
                            Intrinsics.checkExpressionValueIsNotNull(cameraPhotoUri, "Uri.parse(mCameraPhotoPath)");
                            results[0] = cameraPhotoUri;
                        }
                    } else {
                        // A picked file is reported as the data string; if that string is null,
                        // results stays null.
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            results = new Uri[1];
                            Uri dataUri = Uri.parse(dataString);
                            Intrinsics.checkExpressionValueIsNotNull(dataUri, "Uri.parse(dataString)");
                            results[0] = dataUri;
                        }
                    }
                }
                ValueCallback<Uri[]> valueCallback = this.filePathCallback;
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(results);
                    // Cleared after delivery, so a later result with the same code finds no
                    // pending callback and goes to super instead.
                    this.filePathCallback = null;
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // The legacy path is handled only while a single-Uri callback is pending.
            if (requestCode == FILE_CHOOSER_LEGACY_REQUEST_CODE && this.legacyFilePathCallback != null) {
                if (requestCode == FILE_CHOOSER_LEGACY_REQUEST_CODE) {
                    ValueCallback<Uri> legacyCallback = this.legacyFilePathCallback;
                    if (legacyCallback != null) {
                        Uri result = null;
                        if (resultCode == RESULT_OK) {
                            try {
                                // A null data intent falls back to defaultUri; any exception here
                                // is shown in a long toast, and result stays null.
                                result = data == null ? this.defaultUri : data.getData();
                            } catch (Exception error) {
                                Toast.makeText(getApplicationContext(), "activity :" + error, Toast.LENGTH_LONG).show();
                            }
                        }
                        ValueCallback<Uri> currentLegacyCallback = this.legacyFilePathCallback;
                        if (currentLegacyCallback != null) {
                            currentLegacyCallback.onReceiveValue(result);
                            // Cleared after delivery, like the Uri[] callback above.
                            this.legacyFilePathCallback = null;
                            return;
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
            // Other request codes, or results arriving with no pending legacy callback, go to the
            // superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through the WebView history while it has entries; otherwise the activity's
        // default back handling runs. A null webView makes Intrinsics throw NullPointerException.
        WebView currentWebView = this.webView;
        if (currentWebView != null) {
            if (currentWebView.canGoBack()) {
                WebView backWebView = this.webView;
                if (backWebView != null) {
                    backWebView.goBack();
                    return;
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                super.onBackPressed();
                return;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }


    /**
     * Each nested null check below ends in Intrinsics.throwNpe, so if web_view is not found
     * onCreate fails with NullPointerException, and setup completes only when webView is non-null.
     */
    @Override
    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        this.webView = findViewById(R.id.web_view);
        View progressView = findViewById(R.id.web_view_progress);
        Intrinsics.checkExpressionValueIsNotNull(progressView, "findViewById(R.id.web_view_progress)");
        this.progressBar = (ProgressBar) progressView;
        // From Marshmallow on, permissions are requested when either storage write or camera is
        // missing; the request is asynchronous, so setup carries on without waiting for the
        // answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            ) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
        }
        // Lets pages in this WebView set and send third-party cookies.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        WebView webViewRef = this.webView;
        if (webViewRef != null) {
            webViewRef = this.webView;
            if (webViewRef != null) {
                WebSettings webSettings = webViewRef.getSettings();
                Intrinsics.checkExpressionValueIsNotNull(webSettings, "webSettings");
                // JavaScript and file access are enabled on this settings object, which is reused
                // below to set the mixed-content mode.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setAllowFileAccess(true);
                WebView zoomWebView = this.webView;
                if (zoomWebView != null) {
                    zoomWebView.getSettings().setSupportZoom(false);
                    WebView settingsWebView = this.webView;
                    if (settingsWebView != null) {
                        WebSettings zoomSettings = settingsWebView.getSettings();
                        Intrinsics.checkExpressionValueIsNotNull(zoomSettings, "webView!!.settings");
                        zoomSettings.setBuiltInZoomControls(true);
                        // Lollipop and KitKat both get hardware layers, and Lollipop also blocks
                        // HTTP content inside HTTPS pages; releases below KitKat render in
                        // software.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                            settingsWebView = this.webView;
                            webViewRef = settingsWebView;
                            if (settingsWebView != null) {
                                webViewRef.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            settingsWebView = this.webView;
                            webViewRef = settingsWebView;
                            if (settingsWebView != null) {
                                webViewRef.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            webViewRef = this.webView;
                            if (webViewRef != null) {
                                webViewRef.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        }

                        webViewRef = this.webView;
                        if (webViewRef != null) {
                            webViewRef.setWebViewClient(new WebPageClient());
                            // The url extra is required: without it, Intrinsics throws and the
                            // chrome client is never attached.
                            String url = getIntent().getStringExtra("url");
                            webViewRef = this.webView;
                            if (webViewRef != null) {
                                if (url != null) {
                                    // Loading starts here, before the WebChromeClient below is
                                    // attached.
                                    webViewRef.loadUrl(url);
                                    webViewRef = this.webView;
                                    if (webViewRef != null) {
                                        webViewRef.setWebChromeClient(new WebChromeClient() {
                                            public final File createImageFile() throws IOException {
                                                // Creates an empty file in the shared Pictures
                                                // directory, named from the current local time as
                                                // JPEG_yyyyMMdd_HHmmss_ plus the random part
                                                // createTempFile adds, and .jpg. createTempFile
                                                // throws IOException if the file cannot be created.
                                                String timeStamp = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date());
                                                String imageFileName = "JPEG_" + timeStamp + '_';
                                                File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                                File file = File.createTempFile(
                                                        imageFileName,  /* prefix */
                                                        ".jpg",         /* suffix */
                                                        storageDir      /* directory */
                                                );

                                                Intrinsics.checkExpressionValueIsNotNull(file, "File.createTempFile(\n   …tory */\n                )");
                                                return file;
                                            }

                                            @Override
                                            public boolean onShowFileChooser(WebView view,
                                                    ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
                                                Intrinsics.checkParameterIsNotNull(view, "view");
                                                Intrinsics.checkParameterIsNotNull(filePath, "filePath");
                                                Intrinsics.checkParameterIsNotNull(fileChooserParams, "fileChooserParams");
                                                // Without storage permission at the moment of the
                                                // check, false is returned and filePath is neither
                                                // stored nor called.
                                                if (!WebViewActivity.this.checkStoragePermission()) {
                                                    return false;
                                                }
                                                Log.d(WebViewActivity.getTAG(), "inside onShowFileChooser");
                                                // A callback still pending from an earlier chooser
                                                // is answered with null before it is replaced, so
                                                // that earlier request is not left waiting.
                                                if (WebViewActivity.getFilePathCallback(WebViewActivity.this) != null) {
                                                    ValueCallback previousCallback = WebViewActivity.getFilePathCallback(WebViewActivity.this);
                                                    if (previousCallback == null) {
                                                        Intrinsics.throwNpe();
                                                        throw null;
                                                    }

                                                    previousCallback.onReceiveValue(null);
                                                }

                                                WebViewActivity.setFilePathCallback(WebViewActivity.this, filePath);
                                                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                // The camera option is prepared only if some app can
                                                // handle image capture.
                                                if (takePictureIntent.resolveActivity(WebViewActivity.this.getPackageManager()) != null) {
                                                    File photoFile = null;


                                                    try {
                                                        photoFile = this.createImageFile();
                                                        takePictureIntent.putExtra("PhotoPath", WebViewActivity.getCameraPhotoPath(WebViewActivity.this));
                                                    } catch (IOException error) {
                                                        Log.e(WebViewActivity.getTAG(), "Unable to create Image File");
                                                    }

                                                    if (photoFile != null) {
                                                        // The stored path keeps the "file:" prefix so
                                                        // onActivityResult can Uri.parse it back into a file
                                                        // URI; EXTRA_OUTPUT tells the camera app to write
                                                        // the image into that same file.
                                                        WebViewActivity.setCameraPhotoPath(WebViewActivity.this, "file:" + photoFile.getAbsolutePath());
                                                        Uri photoUri = Uri.fromFile(photoFile);
                                                        Intrinsics.checkExpressionValueIsNotNull(takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri), "takePictureIntent!!.putE… Uri.fromFile(photoFile))");
                                                    } else {
                                                        takePictureIntent = null;
                                                    }
                                                }

                                                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                                                contentSelectionIntent.setType("image/*");
                                                // Content selection is always offered; the camera
                                                // intent is added as an initial choice only if it
                                                // survived above, giving one initial intent or none.
                                                Intent[] intentArray = takePictureIntent != null ? new Intent[]{takePictureIntent} : new Intent[0];
                                                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                                                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                                                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                                                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                                                // The result returns through onActivityResult with
                                                // this code, where filePathCallback is answered and
                                                // cleared.
                                                WebViewActivity.this.startActivityForResult(chooserIntent, WebViewActivity.getFILE_CHOOSER_REQUEST_CODE());
                                                return true;
                                            }
                                        });
                                    } else {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Both request codes are 1; onActivityResult keeps them apart by SDK level, not by value.
     */
    public static final int FILE_CHOOSER_LEGACY_REQUEST_CODE = 1;
    public static final int FILE_CHOOSER_REQUEST_CODE = 1;
    /**
     * Log tag, also read through getTAG by PermissionCallback and the chrome client.
     */
    public static final String TAG;

    static {
        String simpleName = WebViewActivity.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "WebViewActivity::class.java!!.simpleName");
        TAG = simpleName;
    }

    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Given to the legacy callback when an OK result comes without a data intent.
     */
    public Uri defaultUri;

    /**
     * Pending single-Uri chooser callback, answered and cleared in onActivityResult's pre-Lollipop
     * branch.
     */
    public ValueCallback<Uri> legacyFilePathCallback;

    /**
     * Pending multi-Uri callback set by onShowFileChooser; a non-null value means the page is
     * still owed a chooser result.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * "file:"-prefixed path of the latest camera target file, returned when the camera result has
     * no data intent.
     */
    public String cameraPhotoPath;

    /**
     * Shows the progress bar while a page loads and hides it when loading finishes; a load error
     * only raises a short toast and does not touch the bar.
     */
    public final class WebPageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view,  String url) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            Intrinsics.checkParameterIsNotNull(url, "url");
            super.onPageFinished(view, url);
            // getProgressBar throws if onCreate has not yet assigned the bar.
            WebViewActivity.this.getProgressBar().setVisibility(View.GONE);
            Log.d("WebViewActivity","onPageFinished !!!!");
        }

        @Override
        public void onPageStarted(WebView view,  String url,  Bitmap bitmap) {
            super.onPageStarted(view, url, bitmap);
            WebViewActivity.this.getProgressBar().setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view,  int errorCode,  String description,  String failingUrl) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            Intrinsics.checkParameterIsNotNull(description, "description");
            Intrinsics.checkParameterIsNotNull(failingUrl, "failingUrl");
            Toast.makeText(WebViewActivity.this.getApplicationContext(), "Failed loading app!", Toast.LENGTH_SHORT).show();
        }
    }
}
