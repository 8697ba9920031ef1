/*
 * Shows the terms text from a bundled HTML asset in a dialog with a web view. onCreateDialog
 * builds the view, configures the web view and wires the OK text to dismiss. Each onResume picks
 * the German or English file by the default locale, reads it into a string and loads it as HTML.
 */
package com.obsatro.android.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obsatro.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class GtcDialog extends DialogFragment {
	private WebView webView;
	private View.OnClickListener dismissListener = new DismissClickListener(this);

	public GtcDialog() {

	}

	public static GtcDialog newInstance() {
		return new GtcDialog();
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Back presses and taps outside cannot close it, so the OK text with its
		// DismissClickListener is the way out.
		setCancelable(false);
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_gtc, null);
		webView = (WebView) view.findViewById(R.id.gtc_webview);
		configureWebView();
		view.findViewById(R.id.gtc_txt_ok).setOnClickListener(dismissListener);
		builder.setView(view);
		return builder.create();
	}

	@Override
	public void onResume() {
		super.onResume();
		String fileName;
		// Any language other than German, for example "fr", falls back to the English file.
		if (Locale.getDefault().getLanguage().equals("de")) {
			fileName = "gtc/gtc_obsatro_de.html";
		} else {
			fileName = "gtc/gtc_obsatro_en.html";
		}
		String html = readAsset(fileName);
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	private void configureWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Long presses are consumed so the web view's default long-press handling does not run.
		webView.setOnLongClickListener(new BlockLongClickListener(this));
	}

	private String readAsset(String asset) {
		String output;
		try {
			InputStream is = getActivity().getAssets().open(asset);
			try {
				// The buffer is sized from available() and filled by a single read, and the bytes
				// are then decoded as UTF-8.
				int size = is.available();
				byte[] buffer = new byte[size];
				is.read(buffer);
				output = new String(buffer, "UTF8");
			} finally {
				// The stream is closed even when reading throws; the IOException then reaches the
				// outer catch.
				is.close();
			}
		} catch (IOException e) {
			Log.d("OBSATRO GTC", "Error: " + e.getLocalizedMessage());
			output = "";
		}
		return output;
	}

}
