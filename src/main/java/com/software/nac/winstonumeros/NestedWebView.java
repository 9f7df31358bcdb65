/*
 * Reports every scroll of this WebView to one optional callback after the WebView has handled the
 * scroll itself, passing the new and old offsets.
 */
package com.software.nac.winstonumeros;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its scrolling, so a screen can hide its bottom menu while the page scrolls
 * down.
 */
public class NestedWebView extends WebView {

    public interface OnScrollChangedCallback {
        void onScrollChange(WebView view, int x, int y, int oldX, int oldY);
    }

    /**
     * Holds one callback; setting a new one replaces the old one, and setting null turns reporting
     * off.
     */
    private OnScrollChangedCallback onScrollChangedCallback;

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        onScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The WebView handles its own scroll first, so the callback sees the updated state.
        super.onScrollChanged(x, y, oldX, oldY);
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScrollChange(this, x, y, oldX, oldY);
        }
    }
}
