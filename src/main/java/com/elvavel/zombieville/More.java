package com.elvavel.zombieville;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows the more-games web page and hides the progress bar once loading reaches 100.
 */
public class More extends BaseActivity {

	private WebView mWebView;
	private ProgressBar loadPb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow();
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.more);
		loadPb = (ProgressBar)this.findViewById(R.id.More_pb);
		mWebView = (WebView)this.findViewById(R.id.More_webView);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					loadPb.setVisibility(View.GONE);
				}
			}
		});
		mWebView.loadUrl("http://games-list.example/more/MoreGame/MoreGame.html");			
	}
	@Override
    public void onDestroy(){
    	super.onDestroy();
     } 


}
