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
import android.os.Parcelable;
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

    public final boolean checkStoragePermission() {
        Log.d(TAG, "checkStoragePermission");
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
        Ref.BooleanRef result  = new Ref.BooleanRef();
        result.element = false;
        Permissions.check(this, permission,null,null, new PermissionCallback(result));
        return result.element;
    }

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
        if (Build.VERSION.SDK_INT >= 21) {
            if (requestCode != FILE_CHOOSER_REQUEST_CODE || this.filePathCallback == null) {
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Uri[] results = null;
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        if (this.cameraPhotoPath != null) {
                            results = new Uri[1];
                            Uri parse = Uri.parse(this.cameraPhotoPath);
                            Intrinsics.checkExpressionValueIsNotNull(parse, "Uri.parse(mCameraPhotoPath)");
                            results[0] = parse;
                        }
                    } else {
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            results = new Uri[1];
                            Uri parse2 = Uri.parse(dataString);
                            Intrinsics.checkExpressionValueIsNotNull(parse2, "Uri.parse(dataString)");
                            results[0] = parse2;
                        }
                    }
                }
                ValueCallback<Uri[]> valueCallback = this.filePathCallback;
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(results);
                    this.filePathCallback = (ValueCallback) null;
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
        } else if (Build.VERSION.SDK_INT <= 19) {
            if (requestCode == FILE_CHOOSER_LEGACY_REQUEST_CODE && this.legacyFilePathCallback != null) {
                if (requestCode == FILE_CHOOSER_LEGACY_REQUEST_CODE) {
                    ValueCallback<Uri> valueCallback2 = this.legacyFilePathCallback;
                    if (valueCallback2 != null) {
                        Uri result = null;
                        if (resultCode == RESULT_OK) {
                            try {
                                result = data == null ? this.defaultUri : data.getData();
                            } catch (Exception error) {
                                Toast.makeText(getApplicationContext(), "activity :" + error, Toast.LENGTH_LONG).show();
                            }
                        }
                        ValueCallback<Uri> valueCallback3 = this.legacyFilePathCallback;
                        if (valueCallback3 != null) {
                            valueCallback3.onReceiveValue(result);
                            this.legacyFilePathCallback = (ValueCallback) null;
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
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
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


    @Override
    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        this.webView = findViewById(R.id.web_view);
        View findViewById = findViewById(R.id.web_view_progress);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.web_view_progress)");
        this.progressBar = (ProgressBar) findViewById;
        if (Build.VERSION.SDK_INT >= 23 && (
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            ) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
        }
        CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        WebView webViewRef = this.webView;
        if (webViewRef != null) {
            boolean enabled = true;
            webViewRef = this.webView;
            if (webViewRef != null) {
                WebSettings webSettings = webViewRef.getSettings();
                Intrinsics.checkExpressionValueIsNotNull(webSettings, "webSettings");
                webSettings.setJavaScriptEnabled(enabled);
                webSettings.setAllowFileAccess(enabled);
                WebView zoomWebView = this.webView;
                if (zoomWebView != null) {
                    zoomWebView.getSettings().setSupportZoom(false);
                    WebView settingsWebView = this.webView;
                    if (settingsWebView != null) {
                        WebSettings builtInZoom = settingsWebView.getSettings();
                        Intrinsics.checkExpressionValueIsNotNull(builtInZoom, "webView!!.settings");
                        builtInZoom.setBuiltInZoomControls(enabled);
                        if (Build.VERSION.SDK_INT >= 21) {
                            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                            settingsWebView = this.webView;
                            webViewRef = settingsWebView;
                            if (settingsWebView != null) {
                                webViewRef.setLayerType(2, null);
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else if (Build.VERSION.SDK_INT >= 19) {
                            settingsWebView = this.webView;
                            webViewRef = settingsWebView;
                            if (settingsWebView != null) {
                                webViewRef.setLayerType(2, null);
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else if (Build.VERSION.SDK_INT < 19) {
                            webViewRef = this.webView;
                            if (webViewRef != null) {
                                webViewRef.setLayerType(1, null);
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        }

                        webViewRef = this.webView;
                        if (webViewRef != null) {
                            webViewRef.setWebViewClient((WebViewClient)(new WebViewActivity.WebPageClient()));
                            String url = getIntent().getStringExtra("url");
                            webViewRef = this.webView;
                            if (webViewRef != null) {
                                if (url != null) {
                                    webViewRef.loadUrl(url);
                                    webViewRef = this.webView;
                                    if (webViewRef != null) {
                                        webViewRef.setWebChromeClient(new WebChromeClient() {
                                            public final File createImageFile() throws IOException {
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
                                                if (!WebViewActivity.this.checkStoragePermission()) {
                                                    return false;
                                                }
                                                Log.d(WebViewActivity.getTAG(), "inside onShowFileChooser");
                                                if (WebViewActivity.getFilePathCallback(WebViewActivity.this) != null) {
                                                    ValueCallback previousCallback = WebViewActivity.getFilePathCallback(WebViewActivity.this);
                                                    if (previousCallback == null) {
                                                        Intrinsics.throwNpe();
                                                        throw null;
                                                    }

                                                    previousCallback.onReceiveValue((Uri[])null);
                                                }

                                                WebViewActivity.setFilePathCallback(WebViewActivity.this, filePath);
                                                Object takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                                                if (((Intent)takePictureIntent).resolveActivity(WebViewActivity.this.getPackageManager()) != null) {
                                                    File photoFile = null;


                                                    try {
                                                        photoFile = this.createImageFile();
                                                        ((Intent)takePictureIntent).putExtra("PhotoPath", WebViewActivity.getCameraPhotoPath(WebViewActivity.this));
                                                    } catch (IOException error) {
                                                        Log.e(WebViewActivity.getTAG(), "Unable to create Image File");
                                                    }

                                                    if (photoFile != null) {
                                                        WebViewActivity.setCameraPhotoPath(WebViewActivity.this, "file:" + photoFile.getAbsolutePath());
                                                        Intent pictureIntent = (Intent)takePictureIntent;
                                                        Uri photoUri = Uri.fromFile(photoFile);
                                                        Intrinsics.checkExpressionValueIsNotNull((pictureIntent).putExtra("output", photoUri), "takePictureIntent!!.putE… Uri.fromFile(photoFile))");
                                                    } else {
                                                        takePictureIntent = null;
                                                    }
                                                }

                                                Object contentSelectionIntent = new Intent("android.intent.action.GET_CONTENT");
                                                ((Intent)contentSelectionIntent).addCategory("android.intent.category.OPENABLE");
                                                ((Intent)contentSelectionIntent).setType("image/*");
                                                Intent[] intentArray = takePictureIntent != null ? new Intent[]{(Intent)takePictureIntent} : new Intent[0];
                                                Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
                                                ((Intent)chooserIntent).putExtra("android.intent.extra.INTENT", (Parcelable)contentSelectionIntent);
                                                ((Intent)chooserIntent).putExtra("android.intent.extra.TITLE", "Image Chooser");
                                                ((Intent)chooserIntent).putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[])intentArray);
                                                WebViewActivity.this.startActivityForResult((Intent)chooserIntent, WebViewActivity.getFILE_CHOOSER_REQUEST_CODE());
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

    public static final int FILE_CHOOSER_LEGACY_REQUEST_CODE = 1;
    public static final int FILE_CHOOSER_REQUEST_CODE = 1;
    public static final String TAG;

    static {
        String simpleName = WebViewActivity.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "WebViewActivity::class.java!!.simpleName");
        TAG = simpleName;
    }

    public WebView webView;
    public ProgressBar progressBar;
    public Uri defaultUri;

    public ValueCallback<Uri> legacyFilePathCallback;

    public ValueCallback<Uri[]> filePathCallback;

    public String cameraPhotoPath;

    public final class WebPageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view,  String url) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            Intrinsics.checkParameterIsNotNull(url, "url");
            super.onPageFinished(view, url);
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
            Toast.makeText(WebViewActivity.this.getApplicationContext(), (CharSequence)"Failed loading app!", Toast.LENGTH_SHORT).show();
        }
    }
}
