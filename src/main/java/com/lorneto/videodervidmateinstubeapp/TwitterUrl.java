/*
 * Screen where the user pastes or types a tweet link and starts a download. onCreate loads a
 * Google native ad into a template view, wires a paste action that copies the first clipboard item
 * into the text field, and wires the download button. On a press, builderURL pulls the first
 * URL-like token from the text. If that token contains both "twi" and "statu", an interstitial may
 * be shown after a three-second dialog, and a TwitterVideoDownloader is started.
 */
package com.lorneto.videodervidmateinstubeapp;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.facebook.ads.NativeAdLayout;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterUrl extends AppCompatActivity
{
	TextView login_btn1;
	TextView tv_paste;
	EditText et_text;
	private ClipboardManager clipBoard;
	String URL_TARGET;

	private LinearLayout adLayout;
	private AdsManager adsManager;


	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twitter_url);
		context = this;

		clipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		login_btn1 = findViewById(R.id.login_btn1);
		tv_paste = findViewById(R.id.tv_paste);
		et_text = findViewById(R.id.et_text);
		adLayout = findViewById(R.id.Layoutads);


		// The ad loads asynchronously. The template's call-to-action button and second row become
		// visible only when an ad arrives.
		AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.admob_native))
				.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

					@Override
					public void onNativeAdLoaded(NativeAd nativeAd) {
						NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

						TemplateView template = findViewById(R.id.my_template);
						AppCompatButton cta_button = template.findViewById(R.id.cta);
						LinearLayout row2 = template.findViewById(R.id.row_two);
						cta_button.setVisibility(View.VISIBLE);
						row2.setVisibility(View.VISIBLE);
						template.setStyles(styles);
						template.setNativeAd(nativeAd);

					}
				})
				.build();

		adLoader.loadAd(new AdRequest.Builder().build());

		NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);

		tv_paste.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PasteText();
			}
		});


		login_btn1.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				URL_TARGET = builderURL(et_text.getText().toString());
				if (!URL_TARGET.isEmpty() && URL_TARGET.contains("twi") && URL_TARGET.contains("statu"))
				{


					try
					{
						//////////// ADS ///////////

						if(adsManager != null && adsManager.mInterstitialAd != null) {

							adsManager.showDialog();
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									adsManager.dialog.dismiss();

									adsManager.mInterstitialAd.show((Activity) context);
									// Clearing the field after showing means each loaded
									// interstitial is shown only once.
									adsManager.mInterstitialAd = null;

								}
							}, 3000);
						}


						/////////// ADS //////////

						TwitterVideoDownloader vd = new TwitterVideoDownloader(TwitterUrl.this, URL_TARGET);
						// Any exception from creating or starting the downloader is swallowed, and
						// no message is shown.
						vd.DownloadVideo();
					}
					catch (Exception ignored)
					{ }
				}
				else
					Toast.makeText(TwitterUrl.this, "Your URL is invalid. please try to put correct URL to begin Search.", Toast.LENGTH_LONG).show();

			}

		});

	}

	/**
	 * The field is cleared first, so a failed paste leaves it empty; a missing clip or a non-text
	 * item leads to the catch, and the error is logged.
	 */
	private void PasteText()
	{
		try
		{
			Log.i("pastt", "true");
			et_text.setText("");
			ClipData cd = clipBoard.getPrimaryClip();

			ClipData.Item primary_item = cd.getItemAt(0);
			// Gets the clipboard as text.
			String pasteData = primary_item.getText().toString();

			et_text.setText(pasteData);
		}
		catch (Exception ee)
		{
			Log.i("pastt", "false");
			ee.printStackTrace();
		}
	}

	public static String builderURL(String builderURL)
	{
		String result = getRegexBack(builderURL, "(http(s)?:\\/\\/[^\\s\"']+)");

		if (!result.isEmpty())
		{
			return result;
		}

		result = getRegexBack(builderURL, "([^\\s]+\\.[a-zA-Z]{2,9}/[^\\s]+)");

		if (!result.isEmpty())
		{
			return "http://" + result;
		}

		return result;

	}

	/**
	 * The loop body returns at once, so only group 1 of the first match is returned, or "" when
	 * nothing matches. The pattern must contain a capture group.
	 */
	public static String getRegexBack(String source, String reg)
	{
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(source);
		while (matcher.find())
		{
			return matcher.group(1);
		}
		return "";
	}

}
