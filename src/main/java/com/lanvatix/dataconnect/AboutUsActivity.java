/*
 * Shows an about screen whose five buttons each hand off to another app through an intent. The
 * activity is the one click listener for all of them, and onClick picks the action from the
 * clicked view's id. The email button opens a mail composer. The two store buttons try the store
 * app's market scheme first and fall back to a web address. The last two open web pages directly.
 */
package com.lanvatix.dataconnect;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class AboutUsActivity extends Activity implements View.OnClickListener {

	/**
	 * These references are needed only to attach the listener in onCreate; onClick tells the
	 * buttons apart by view id, not by these fields.
	 */
	private Button email, play, ourWork, fbPage, privacyPolicy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);

		email = findViewById(R.id.email_id);
		play = findViewById(R.id.play_id);
		ourWork = findViewById(R.id.our_work_id);
		fbPage = findViewById(R.id.our_fbpage_id);
		privacyPolicy = findViewById(R.id.pp_id);

		email.setOnClickListener(this);
		play.setOnClickListener(this);
		ourWork.setOnClickListener(this);
		fbPage.setOnClickListener(this);
		privacyPolicy.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.email_id:
			// ACTION_SENDTO with a mailto URI limits the chooser to email apps; if none is
			// installed a toast says so.
			Uri uri1 = Uri.parse("mailto:feedback@mail.example");
			Intent intent1 = new Intent(Intent.ACTION_SENDTO);
			intent1.setData(uri1);
			try {
				startActivity(intent1);
			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(this, "No email app found", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.play_id:
			Uri uriPlay = Uri.parse("market://details?id=com.lanvatix.dataconnect");
			Uri uriBrowser = Uri.parse("http://play.google.com/store/apps/details?id=com.lanvatix.dataconnect");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// If no installed app handles the market scheme, startActivity throws
			// ActivityNotFoundException, and the catch reuses the same intent with the web URI so
			// a browser can show the listing.
			try {
				intent.setData(uriPlay);
				startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
				intent.setData(uriBrowser);
				startActivity(intent);
			}
			break;

		case R.id.our_work_id:
			Uri ourWorkUri = Uri.parse("market://search?q=pub:ExampleDev");
			Uri ourWorkBrowserUri = Uri.parse("http://play.google.com/store/search?q=pub:ExampleDev");
			Intent intent2 = new Intent(Intent.ACTION_VIEW);
			// Same two-step pattern as the single-app listing, but with a publisher search query
			// instead of a package id.
			try {
				intent2.setData(ourWorkUri);
				startActivity(intent2);
			} catch (ActivityNotFoundException anfe) {
				intent2.setData(ourWorkBrowserUri);
				startActivity(intent2);
			}
			break;

		case R.id.our_fbpage_id:
			// Unlike the store buttons, these two have no fallback and rely on a browser handling
			// the https URI.
			Intent intent3 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/pages/example-apps"));
			startActivity(intent3);
			break;

		case R.id.pp_id:
			Intent intent4 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/privacypolicy/dataconnect"));
			startActivity(intent4);
			break;
		}

	}

}
