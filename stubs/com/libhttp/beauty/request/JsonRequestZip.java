// Stand-in for the maker's HTTP library (not served anywhere): a small working replacement
// written from its callers in this project.
package com.libhttp.beauty.request;

import android.content.Context;

import com.libhttp.beauty.listener.call.DefaultGetListener;

/**
 * One request for HttpManager: where its call comes from and who gets the envelope's data. The
 * context is the caller's; this replacement needs none.
 */
public class JsonRequestZip<T> {
    private OnCallSnakeServiceListener<T> mCallSource;
    private DefaultGetListener<?> mListener;

    public JsonRequestZip(Context context, OnCallSnakeServiceListener<T> callSource, DefaultGetListener<?> listener) {
        mCallSource = callSource;
        mListener = listener;
    }

    public OnCallSnakeServiceListener<T> getCallSource() {
        return mCallSource;
    }

    public DefaultGetListener<?> getListener() {
        return mListener;
    }
}
