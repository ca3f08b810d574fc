/*
 * Loads and shows a full-screen splash ad into a caller's container, then reports the outcome
 * through SplashADListener. The constructor waits 200 ms and asks the base class for ad info.
 * initAd then picks a path: an "ht" source requests HTML from the ad server and renders it in an
 * AdWebView, while handle() hands "gdt" and "oppo" sources to third-party SDKs reached by
 * reflection or directly. Two main-thread messages bound the waits: 256 reports no ad if the
 * server has not answered, and 274 forces the web ad on screen if loading has not finished.
 * Tracking URLs are fired through showTrack at each stage, and destroy() releases the listener and
 * web view.
 */
package com.obvenix.cbxlib.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obvenix.cbxlib.ad.c.c;
import com.obvenix.cbxlib.ad.d.e;
import com.oppo.mobad.api.ad.SplashAd;
import com.oppo.mobad.api.listener.ISplashAdListener;
import com.oppo.mobad.api.params.SplashAdParams;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * app open ad
 */
public class SplashAD extends com.obvenix.cbxlib.ad.b.a implements e.a {

    /**
     * Runs on the main looper so timeouts can touch views. Message 256 is the no-ad timeout armed
     * by loadFullScreenAd and cancelled on a successful response. Message 274 is the fallback that
     * shows a web ad whose page has not reported finishing.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 256:
                    SplashADListener listener = splashAdListener;
                    if (listener != null) {
                        // The listener is not cleared here, so a response arriving after this
                        // timeout can still reach it; onResult cancels 256 only on success.
                        listener.onNoAD("app ad };");
                    }

                    break;
                case 274:
                    //web app ad
                    if (frontWebView != null) {
                        onLoadAdFinish();
                    }
                    break;
            }
        }
    };
    private Activity activity;
    /**
     * Held weakly so the ad object does not keep an Activity alive; every get() here can return
     * null after the Activity is collected.
     */
    WeakReference<Context> contextWeakReference;
    /**
     * Built only when the ad info carries a non-empty d() value; it is given that value and the ad
     * id.
     */
    q clickAdTask;
    /**
     * Guards the single page-loaded tracking call in onProgressChanged; reset to false in
     * initAdView for each new load.
     */
    private boolean sended;

    protected AdWebView frontWebView;
    private h adWebClient;
    private e_2 adEntity;
    private ViewGroup viewGroup;

    /**
     * fetch delay time
     */
    long fetchDelay;

    private CustomViewGroup customViewGroup;
    SplashADListener splashAdListener;
    /**
     * Always this instance; AdFinishListener calls back through it.
     */
    private SplashAD fullScreenAd;
    /**
     * -1 means not yet chosen; initAdView replaces it with AdSize.getFixSplash() once.
     */
    private int adSize;

    // current splash ad info
    c adInfo;
    String appid;
    private String mAdId;
    private Object splashAD;
    private Class<?> splashClazz;

    /**
     * The 200 ms delay means no listener callback can come from this constructor; fetchDelay sets
     * both timer lengths (3000 ms minimum) and the oppo fetch timeout.
     */
    public SplashAD(Context context, ViewGroup adContainer, String adId, SplashADListener listener, long fetchDelay) {
        contextWeakReference = new WeakReference<>(context);
        viewGroup = adContainer;
        fullScreenAd = this;

        splashAdListener = listener;
        mAdId = adId;
        adSize = -1;
        this.fetchDelay = fetchDelay;

        customViewGroup = new CustomViewGroup(context);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                getAdInfo(mAdId, listener);
            }
        }, 200);
    }

    /**
     * Entry point once ad info is available; null info ends the flow immediately with "no data
     * 1002".
     */
    final void initAd(c adInfo) {
        this.adInfo = adInfo;
        if (adInfo != null) {
            // Only "ht" uses the built-in web ad path; every other source goes through the
            // base-class helper and ends up in handle().
            if (adInfo.g().equals("ht")) {
                appid = adInfo.f();
                initAdView();
            } else {
                com.obvenix.cbxlib.ad.b.g.a();
                com.obvenix.cbxlib.ad.b.g.a(new com.obvenix.cbxlib.ad.b.a.b(this, contextWeakReference.get(), adInfo.i(), "_splash", splashAdListener));
            }

            if (!TextUtils.isEmpty(adInfo.d())) {
                String clickAdUrl = adInfo.d();
                clickAdTask = new q(contextWeakReference.get(), clickAdUrl, mAdId);
            }

        } else {
            SplashADListener listener = splashAdListener;
            if (listener != null) {
                listener.onNoAD("no data 1002");
            }
        }
    }

    final void initAdView() {
        // Runs the f helper setup before the web client is created, then picks the size once,
        // wires AdFinishListener so the web client can report a finished page, and starts the
        // request.
        f.a().a(contextWeakReference.get());
        if (adSize == -1) {
            adSize = AdSize.getFixSplash();
        }

        adWebClient = new h(contextWeakReference.get());
        adWebClient.a_4 = new AdFinishListener();
        loadFullScreenAd();
        // Runs after loadFullScreenAd returns; the page load happens later on the main thread, so
        // the flag is reset before the progress callback can read it.
        sended = false;

    }


    /**
     * load a splash ad
     */
    public void loadFullScreenAd() {
        // Every failure path here reports through onNoAD; the try also catches JSON and entity
        // construction errors.
        try {
            // f.a is a shared timestamp of the last request. With f.a = 10000 and now = 15000 the
            // gap is 5000 < 8000, so the call is refused; at now = 19000 it proceeds. abs() also
            // refuses when the stored time is ahead of the clock.
            if (Math.abs(f.a - System.currentTimeMillis()) < 8000) {
                if (splashAdListener != null) {
                    splashAdListener.onNoAD("请求频繁");
                }
                return;
            }

            // Recorded before the length check below, so a call rejected for bad parameters still
            // opens a new 8 s window. onResult resets it to 0 on a non-200 reply so a retry is
            // allowed at once.
            f.a = System.currentTimeMillis();


            JSONObject json = new JSONObject();
            json.put(az.a, appid);
            json.put(az.b, y.d);

            // y.d must have at least 12 characters; it is the same value placed in the JSON body
            // above.
            if (y.d.length() < 12) {
                if (splashAdListener != null) {
                    splashAdListener.onNoAD("参数异常");
                }

                return;
            }

            // The JSON body is passed through x.a before sending, and the response is parsed by g
            // and delivered to onResult or onError on this object.
            String scret = x.a(json.toString());
            StringEntity entity = new StringEntity(scret, "utf-8");
            com.obvenix.cbxlib.ad.d.c.a("http://a.adserver.example/edai/a2", entity, new g(), this);

            // adInfo is non-null here because initAd only reaches this path with non-null info.
            if (adInfo.g().equals("ht")) {
                showTrack(adInfo.j());
            }

            // The timeout is max(fetchDelay, 3000): fetchDelay 5000 waits 5000 ms, fetchDelay 1000
            // waits 3000 ms.
            if (fetchDelay >= 3000) {
                mHandler.sendEmptyMessageDelayed(256, fetchDelay);
            } else {
                mHandler.sendEmptyMessageDelayed(256, 3000);
            }
        } catch (Exception e) {
            if (splashAdListener != null) {
                splashAdListener.onNoAD("AdView Error" + e.getMessage());
                // The error is logged only when a listener exists, since both lines sit inside the
                // null check.
                com.obvenix.cbxlib.ad.e.k.a("AdView Error", e.toString());
            }
        }
    }

    @Override
    protected void handle(String topic) {
        c adInfo = getAdInfo(adRationMap.get(topic));
        if (adInfo == null) {
            SplashADListener listener = splashAdListener;
            if (listener != null) {
                listener.onNoAD("no data 1003");
            }
        } else {
            if (adInfo.g().equals("gdt")) {
                loadGdt(adInfo);
            } else if (adInfo.g().equals("oppo")) {
                // A stored "oppo_init" flag (default false) records that the SDK was set up once,
                // so later loads skip straight to loadOppo.
                Object active = com.obvenix.cbxlib.ad.e.i.b(contextWeakReference.get(), "oppo_init", false);
                if (!((Boolean) active)) {
                    try {
                        Class<?> initClass = Class.forName(v.J);
                        final Class listenClass = Class.forName(v.K);

                        // The SDK init listener is an interface loaded by name, so a dynamic proxy
                        // stands in for it; only onSucceed and onFailed are acted on and any other
                        // call returns null.
                        Object userProxy = Proxy.newProxyInstance(listenClass.getClassLoader(), new Class[]{listenClass}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                switch (method.getName()) {
                                    case "onSucceed":
                                        loadOppo(adInfo);
                                        // The flag is written only after a successful init, so a
                                        // failed init is retried on the next load.
                                        com.obvenix.cbxlib.ad.e.i.a(contextWeakReference.get(), "oppo_init", true);
                                        break;
                                    case "onFailed":
                                        if (splashAdListener != null) {
                                            // Passes the failing method's signature as the
                                            // message, not the SDK's own error argument.
                                            splashAdListener.onNoAD(method.toString());
                                        }
                                        break;
                                }
                                return null;
                            }
                        });
                        // The init class constructor is made accessible so it can be built even
                        // when not public; init is then called with context, adInfo.h() and the
                        // proxy.
                        Constructor c = initClass.getDeclaredConstructor();
                        c.setAccessible(true);
                        Object mInit = c.newInstance();
                        Method init = initClass.getDeclaredMethod("init", Context.class, String.class, listenClass);
                        init.invoke(mInit, contextWeakReference.get(), adInfo.h(), userProxy);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (splashAdListener != null) {
                            splashAdListener.onNoAD(e.toString());
                        }
                    }
                } else {
                    loadOppo(adInfo);
                }
            } else {
                SplashADListener listener = splashAdListener;
                if (listener != null) {
                    listener.onNoAD("no data 1004");
                }
            }
        }
    }

    /**
     * Shows the ad through the SDK's SplashAd, whose fetch timeout is the same fetchDelay the web
     * path uses. Dismiss and click events are ignored.
     */
    final void loadOppo(final c adInfo) {
        try {
            SplashAdParams splashAdParams = new SplashAdParams.Builder()
                    .setFetchTimeout(fetchDelay)
                    .setShowPreLoadPage(false)
                    .build();
            ISplashAdListener listener = new ISplashAdListener() {
                @Override
                public void onAdShow() {
                    if (splashAdListener != null) {
                        splashAdListener.onADPresent();
                    }
                }

                @Override
                public void onAdDismissed() {
                }

                @Override
                public void onAdFailed(String msg) {
                    if (splashAdListener != null) {
                        splashAdListener.onNoAD(msg);
                    }
                }

                @Override
                public void onAdClick() {
                }
            };
            // Requires the stored context to be an Activity; otherwise the cast throws, which
            // lands in the catch and reports "no data 1005". The display tracking fires right
            // after the SplashAd is built, before its onAdShow.
            new SplashAd((Activity) contextWeakReference.get(), adInfo.f(), listener, splashAdParams);
            showTrack(adInfo.j());
        } catch (Exception e) {
            errStatistics("1008 catch", e.toString());
            SplashADListener listener = splashAdListener;
            if (listener != null) {
                listener.onNoAD("no data 1005");
            }
        }
    }

    /**
     * Adds customViewGroup to the caller's container first, so the SDK has a view to fill when
     * fetchAndShowIn runs.
     */
    private void loadGdt(final c adInfo) {
        try {
            customViewGroup.setAdInfo(adInfo);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            viewGroup.addView(customViewGroup, param);

            CustomViewGroup adContainer = customViewGroup;
            splashClazz = Class.forName(v.C);

            Class<?> listenerClazz = Class.forName(v.D);
            // Like handle(), uses a proxy for a listener type loaded by name; only present and
            // no-ad are forwarded, with the first argument turned into the message.
            Object proxy = Proxy.newProxyInstance(listenerClazz.getClassLoader(), new Class[]{listenerClazz}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    String methodName = method.getName();
                    switch (methodName) {
                        case "onADPresent":
                            if (splashAdListener != null) {
                                splashAdListener.onADPresent();
                            }
                            break;
                        case "onADDismissed":
                            break;
                        case "onNoAD":
                            if (splashAdListener != null) {
                                splashAdListener.onNoAD(String.valueOf(args[0]));
                            }
                            break;
                    }

                    return null;
                }
            });
            // Takes the first public constructor and passes context, null, h(), f(), the proxy and
            // 0 in that order, so the SDK constructor must match this shape.
            splashAD = splashClazz.getConstructors()[0].newInstance(contextWeakReference.get(), null, adInfo.h(), adInfo.f(), proxy, 0);
            if (adContainer != null) {
                Method fetchAndShowIn = splashClazz.getDeclaredMethod("fetchAndShowIn", ViewGroup.class);
                fetchAndShowIn.invoke(splashAD, adContainer);

                showTrack(adInfo.j());
            }

        } catch (Exception e) {
            errStatistics("1007 catch", e.toString());
            SplashADListener listener = splashAdListener;
            if (listener != null) {
                listener.onNoAD("requet data error");
            }
        }
    }

    /**
     * Gets the singleton through getInstance and calls initWith with the application context and
     * adInfo.h(); failures are only reported to errStatistics.
     */
    private void initGdt(c adInfo) {
        try {
            Class<?> splashClazz = Class.forName(v.I);
            Method getInstance = splashClazz.getDeclaredMethod("getInstance");
            Method initWith = splashClazz.getDeclaredMethod("initWith", Context.class, String.class);

            Object object = getInstance.invoke(null);
            initWith.invoke(object, contextWeakReference.get().getApplicationContext(), adInfo.h());
        } catch (Exception e) {
            errStatistics("1006 catch", e.toString());
        }
    }


    /**
     * request ad info callback
     */
    @Override
    public void onResult(Object obj) {
        // Only results whose b is 256 are handled; any other kind is dropped here.
        e responseResult = (e) obj;
        if (responseResult.b == 256) {
            e_2 mInfo = (e_2) responseResult.l;
            // A 200 status means an ad came back: the 256 timeout is cancelled so the no-ad
            // message cannot fire after success.
            if (mInfo.a == 200) {

                mHandler.removeMessages(256);

                if (adInfo.g().equals("ht")) {
                    showTrack(adInfo.k());
                }

                if (splashAdListener != null) {
                    String data = mInfo.k;
                    // Type 12 carries an HTML fragment, which is wrapped in a full page with a
                    // fixed, non-zoomable viewport before loading.
                    if (mInfo.g == 12) {
                        data = "<!DOCTYPE html>\n<html id=\"html\">\n<head>\n" +
                                "<meta charset=\"UTF-8\">\n" +
                                "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\" />\n" +
                                "<meta HTTP-EQUIV=\"pragma\" CONTENT=\"no-cache\">\n" +
                                "</head>\n<body>" +
                                data +
                                "</body>\n" +
                                "</html>";
                    }


                    // Merges the source's own tracking lists into the response, l() into o and m()
                    // into q, so later showTrack calls on mInfo.o also hit these URLs.
                    if (adInfo.g().equals("ht")) {
                        for (int i = 0; i < adInfo.l().size(); i++) {
                            mInfo.o.add(adInfo.l().get(i));
                        }
                        for (int i = 0; i < adInfo.m().size(); i++) {
                            mInfo.q.add(adInfo.m().get(i));
                        }
                    }

                    frontWebView = new AdWebView(contextWeakReference.get());
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    frontWebView.setLayoutParams(params);
                    frontWebView.setAd(mInfo);
                    // Only exposure is acted on: when the web view reports it, the merged o list
                    // is fired.
                    frontWebView.setSplashAdListener(new SplashAdListener() {
                        @Override
                        public void onADExposure() {
                            showTrack(mInfo.o);
                        }

                        @Override
                        public void onNoAD(String msg) {

                        }

                        @Override
                        public void onADPresent() {

                        }
                    });

                    frontWebView.getSettings().setSupportZoom(false);
                    frontWebView.setBackgroundColor(Color.TRANSPARENT);

                    frontWebView.setWebViewClient(adWebClient);
                    frontWebView.setWebChromeClient(new SplashChromeClient());

                    // The web client gets the same response object; it later signals completion
                    // through AdFinishListener.a().
                    adWebClient.a(mInfo);

                    // An empty base URL means the markup is loaded with no origin of its own.
                    frontWebView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");

                    // Same max(fetchDelay, 3000) rule as the request timeout; if the page has not
                    // reported finishing by then, message 274 shows it anyway.
                    if (fetchDelay >= 3000) {
                        mHandler.sendEmptyMessageDelayed(274, fetchDelay);
                    } else {
                        mHandler.sendEmptyMessageDelayed(274, 3000);
                    }
                }

                // Stored even when no listener was set and no view was built.
                adEntity = mInfo;
            } else {
                // Clearing the timestamp lifts the 8 s throttle so the caller can retry at once;
                // the listener is then cleared so later callbacks are silent.
                f.a = 0;
                if (splashAdListener != null) {
                    splashAdListener.onNoAD(mInfo.b);
                    splashAdListener = null;
                }
            }
        }
    }

    /**
     * Reports a failure to the info's b() address as a GET with a data parameter; it does nothing
     * unless adInfo, b(), mAdId, code and msg are all present, and it swallows its own errors.
     */
    final void errStatistics(String code, String msg) {
        if (adInfo != null) {
            if (!TextUtils.isEmpty(adInfo.b()) && !TextUtils.isEmpty(mAdId) && code != null && msg != null) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("adId", mAdId);
                    json.put("dspType", adInfo.g());

                    // error code
                    json.put("errorCode", code);
                    json.put("errorMsg", msg);
                    // The JSON is passed through x.a and then URL-encoded with the single-argument
                    // encode, which uses the platform default charset.
                    String scret = URLEncoder.encode(x.a(json.toString()));

                    ArrayList<String> urls = new ArrayList<>();

                    urls.add(adInfo.b() + "?data=" + scret);
                    showTrack(urls);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Fires each URL as a separate request of kind 261 with no callback. One try wraps the whole
     * loop, so an exception stops the remaining URLs, and a null list is caught the same way.
     */
    final void showTrack(ArrayList<String> list) {
        try {
            for (String url : list) {
                com.obvenix.cbxlib.ad.e.k.a("showTrack", url);
                com.obvenix.cbxlib.ad.d.c.a(replaceUrlUaAndTime(url), 261, new j(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills two time macros: start becomes the current millisecond time and end becomes that time
     * plus 5 to 64 ms. With now = 1000, start is 1000 and end falls between 1005 and 1064. A URL
     * without either macro is returned unchanged.
     */
    private String replaceUrlUaAndTime(String url) {
        // Time广告的时效性和唯一性

        long currentTime = System.currentTimeMillis();
        try {
            if (url.contains("__EVENT_TIME_START__")) {
                url = url.replace("__EVENT_TIME_START__", String.valueOf(currentTime));
            }

            Random random = new Random();
            int endTime = 5 + random.nextInt(60);

            if (url.contains("__EVENT_TIME_END__")) {
                url = url.replace("__EVENT_TIME_END__", String.valueOf(currentTime + endTime));
            }

        } catch (Exception e) {
        }

        return url;
    }


    /**
     * request ad info callback
     */
    @Override
    public void onError(Object obj) {
        // Same 256 filter as onResult. The listener gets j.b as the message and is then cleared so
        // no later result reaches it.
        e responseResult = (e) obj;
        if (responseResult.b == 256 && splashAdListener != null) {
            splashAdListener.onNoAD(responseResult.j.b);
            splashAdListener = null;
        }
    }

    /**
     * web app ad finish
     */
    private void onLoadAdFinish() {
        try {
            // Removing 274 first stops the fallback from trying to show the same view a second
            // time after the page has finished.
            mHandler.removeMessages(274);
            customViewGroup.setAdInfo(adInfo);

            customViewGroup.addView(frontWebView);

            // The container is cleared before customViewGroup is re-added so only the web ad
            // shows, including any view loadGdt added.
            viewGroup.removeAllViews();
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            viewGroup.addView(customViewGroup, param);
            viewGroup.requestFocus();

            if (splashAdListener != null) {
                splashAdListener.onADPresent();
            }

            // Checked again because onADPresent runs caller code, which may call destroy() and
            // clear the listener.
            if (splashAdListener != null) {
                splashAdListener.onADExposure();
            }

        } catch (Exception e) {
            if (splashAdListener != null) {
                splashAdListener.onNoAD("异常错误");
                splashAdListener = null;
            }
        } finally {
            // Runs on success and failure alike.
            com.obvenix.cbxlib.ad.d.c.a();
        }
    }

    /**
     * Handles page dialogs so script calls do not block the splash page.
     */
    final class SplashChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            new AlertDialog.Builder(contextWeakReference.get())
                    .setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create()
                    .show();
            // The alert is confirmed at once, not when the button is tapped, so the page script
            // continues while the dialog is still open.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            Log.e("onJsConfirm", "onJsConfirm:" + message);
            // No dialog is shown; every confirm() in the page gets true.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            Log.e("onJsPrompt", "onJsPrompt:" + message);
            // The page's prompt() always gets its own default value back without asking the user.
            result.confirm(defaultValue);
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            com.obvenix.cbxlib.ad.e.k.a("onProgressChanged", newProgress + " -----newProgress -");
            // Fires the web view ad's o tracking list once per load when progress reaches 99 or
            // more; sended stops repeats as progress keeps climbing to 100.
            if (newProgress >= 99 && !sended) {
                showTrack(frontWebView.a_4.o);
                sended = true;
            }
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            Context context = contextWeakReference.get();
            // With the Activity gone there is nothing to show a dialog in, so location is denied.
            if (context == null) {
                callback.invoke(origin, false, false);
                return;
            }
            new AlertDialog.Builder(context)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Grants location for this origin; the false third argument means the
                            // choice is not remembered.
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        // Back or tapping outside counts as a refusal, so the callback is always
                        // answered.
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Bridges the web client's finish signal to onLoadAdFinish; b() is left empty.
     */
    private final class AdFinishListener implements i {
        private AdFinishListener() {
        }

        /**
         * web ad finish
         */
        @Override
        public final void a() {
            fullScreenAd.onLoadAdFinish();
        }

        @Override
        public final void b() {

        }
    }

    /**
     * destroy
     */
    public void destroy() {
        try {
            mHandler.removeMessages(256);

            if (splashAdListener != null) {
                splashAdListener = null;
            }

            if (frontWebView != null) {
                customViewGroup.removeView(frontWebView);
                // The view is detached from customViewGroup before destroy(); the caller's
                // container is not touched.
                frontWebView.destroy();
            }
            frontWebView = null;
            // After clear(), any callback that still runs gets null from get().
            contextWeakReference.clear();

            if (splashAD != null) {
                splashAD = null;
                splashClazz = null;
            }
        } catch (Exception e) {
        }
    }
}
