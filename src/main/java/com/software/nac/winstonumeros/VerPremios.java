/*
 * Shows a web page in a scrolling WebView with a banner ad and a bottom menu, then hands its
 * received value on to the next screen. onCreate reads extras "i" and "url", cleans "i" with
 * isNullpres, picks the page to load and wires the scroll callback that hides or shows the menu.
 * MyWebViewClient keeps link loads in the view and drives the progress bar, and both go and the
 * back key pass the cleaned value on as extra "i".
 */
package com.software.nac.winstonumeros;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

public class VerPremios extends AllFunciones {

	NestedWebView customWebView;
	ProgressBar pbar;
	String ret="0";
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ver_premios);

		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close) ;

		drawer.addDrawerListener(toggle);
		toggle.syncState();
		navigationView.setNavigationItemSelectedListener(this);
		ButtonsListener btn=new ButtonsListener(this,new AllFunciones.OnReadyListenerInst());
		btn.setSelected(2);

		Bundle datos = this.getIntent().getExtras();
		// With extras, a missing "i" yields null, which isNullpres turns into an empty string;
		// with no extras at all, both values get defaults here.
		if(datos!=null){
			ret=datos.getString("i");
			url=datos.getString("url");
		}else{
			ret="";
			url="https://google.com";
		}
		isNullpres();

		Log.i("hello","LLEGA PUB "+ret);

		AdView mAdView2 = (AdView) findViewById(R.id.adView2);
		AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
		mAdView2.loadAd(adRequest);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		// Only the second banner is requested, and this one is hidden so it takes no layout space.
		mAdView.setVisibility(View.GONE);

		pbar= (ProgressBar) findViewById(R.id.progressBar5);

		final LinearLayout lyMenu= (LinearLayout) findViewById(R.id.lydowmmenu);

		customWebView = (NestedWebView) findViewById(R.id.customWebView);
		customWebView.setWebViewClient(new MyWebViewClient());
		customWebView.getSettings().setJavaScriptEnabled(true);


		// The passed url is loaded only when the isGoogle string resource is exactly "si"; any
		// other value loads a fixed address.
		if(getString(R.string.isGoogle).equals("si")){
			customWebView.loadUrl(url);
		}else{
			customWebView.loadUrl("https://remolacha.net/");
		}

		// Hide the bottom menu while scrolling down, show it again when scrolling up
		customWebView.setOnScrollChangedCallback(new NestedWebView.OnScrollChangedCallback() {
			@Override
			public void onScrollChange(WebView webView, int l, int t, int oldl, int oldt) {
				// Scrolling down below the top hides the menu and scrolling up shows it, so t 120
				// after oldt 80 hides it; equal t and oldt leave it as it is.
				if (t > oldt) {
					if (t > 0) {
						lyMenu.setVisibility(View.GONE);
					}
				}
				if (t < oldt) {
						lyMenu.setVisibility(View.VISIBLE);
				}
			}
		});

		// An interstitial loads only once the count from getContador reaches the threshold from
		// showAdsIn.
		if(getContador()>=showAdsIn()){
			CargaInterticial();
		}

	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each followed link loads into this same view, and returning true marks the request
			// as handled.
			view.loadUrl(url);

			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			pbar.setVisibility(ProgressBar.GONE);
			pbar.setProgress(100);
			super.onPageFinished(view, url);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// The bar shows at 0 when each page starts and hides at 100 when it finishes.
			pbar.setVisibility(ProgressBar.VISIBLE);
			pbar.setProgress(0);
			super.onPageStarted(view, url, favicon);

		}

	}

	@Override
	void go(Class x){
		// ret goes along as extra "i" so the next screen gets the value this one received, and
		// finish takes this screen off the back stack.
		Intent inte=new Intent(this,x);
		Bundle bundle = new Bundle();
		bundle.putString("i", ret);
		inte.putExtras(bundle);
		startActivity(inte);
		finish();
	}

	private void isNullpres(){

		// A null value becomes empty, and every "null" substring is removed, e.g. "null12" becomes
		// "12".
		if(ret==null){
			ret="";
		}else{
			if(ret.indexOf("null")>-1){
				ret=ret.replace("null","");
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			go(Res.class);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_pub, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


}
