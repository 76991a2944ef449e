/*
 * Drives the app under Robolectric through its manifest launcher intent and checks what its main
 * screen and about screen show and start, using shadows of system services. launch resolves the
 * launcher intent and asserts that it names MainActivity, so every test starts the activity the
 * manifest declares. click performs a view click and returns the next intent the activity started.
 * icon reads the resource id a button's drawable was created from. Tests of the about screen go
 * through aboutUs, which reaches it by clicking on the main screen rather than building it
 * directly.
 */
package com.lanvatix.dataconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataConnectTest {
	/**
	 * JUnit builds a new instance for each test, so this is the application Robolectric set up for
	 * that test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The activity that the manifest's launcher intent names, as a launcher starts it. */
	private ActivityController<MainActivity> launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails at once if the manifest's launcher entry names another class, instead of testing
		// MainActivity apart from how it is launched.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent);
	}

	private static int icon(Activity activity, int id) {
		// Returns the id the drawable was created from, so tests can compare it against ids such
		// as R.drawable.wifi_on.
		return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Takes the next started intent from the shadow's queue, so each call consumes one intent
		// and a click that started nothing yields null.
		return shadowOf(activity).getNextStartedActivity();
	}

	private AboutUsActivity aboutUs() {
		// The about screen is built from the intent the main screen's button produced, so these
		// tests also check where that button leads.
		Intent intent = click(launch().setup().get(), R.id.aboutus_id);
		assertEquals(AboutUsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
	}

	@Test
	public void startShowsRadioStatesAndTheAdOnlyOnceLoaded() {
		// Only create has run, so the assertions below see the state before start and resume.
		ActivityController<MainActivity> controller = launch().create();
		MainActivity main = controller.get();
		View ads = main.findViewById(R.id.adLayout);
		assertEquals(app.getString(R.string.app_title), main.getTitle());
		// The expected icons follow the shadow services' starting states: wifi enabled, mobile
		// data off and Bluetooth off.
		assertEquals(R.drawable.wifi_on, icon(main, R.id.wifi_id));
		assertEquals(R.drawable.mobiledata_off, icon(main, R.id.mobiledata_id));
		assertEquals(R.drawable.bluetooth_off, icon(main, R.id.bluetooth_id));
		assertEquals(View.GONE, ads.getVisibility());

		// Idling the main looper runs work posted during the lifecycle, including the ad view's
		// posted load, whose listener call precedes the visibility check.
		controller.start().resume().visible();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, ads.getVisibility());
		// A positive height shows the ad view measured to its minimum size, which is its ad size
		// in dp times the display density.
		assertTrue(ads.getHeight() > 0);
	}

	@Test
	public void wifiButtonFlipsWifi() {
		MainActivity main = launch().setup().get();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Wifi starts enabled, so the first click turns it off and the second turns it back on.
		click(main, R.id.wifi_id);
		assertFalse(wifi.isWifiEnabled());
		assertEquals(R.drawable.wifi_off, icon(main, R.id.wifi_id));
		assertEquals("Wifi off", ShadowToast.getTextOfLatestToast());
		click(main, R.id.wifi_id);
		assertTrue(wifi.isWifiEnabled());
		assertEquals(R.drawable.wifi_on, icon(main, R.id.wifi_id));
		assertEquals("Wifi on", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mobileDataButtonOpensDataUsageSettings() {
		MainActivity main = launch().setup().get();
		Intent settings = click(main, R.id.mobiledata_id);
		assertEquals(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"),
				settings.getComponent());
		// From here a started intent must resolve to a registered activity, and none handles the
		// settings component, so the second click starts nothing and the app shows a toast
		// instead.
		shadowOf(app).checkActivities(true);
		assertNull(click(main, R.id.mobiledata_id));
		assertEquals("Data usage settings not found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mobileDataIconFollowsTheDataStateAtStartAndOnResume() {
		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
		// Maps the default data subscription to this manager, so a manager obtained for that
		// subscription shares the data flag set here.
		shadowOf(telephony).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
		shadowOf(telephony).setDataEnabled(true);
		ActivityController<MainActivity> controller = launch().setup();
		assertEquals(R.drawable.mobiledata_on, icon(controller.get(), R.id.mobiledata_id));
		shadowOf(telephony).setDataEnabled(false);
		// No click happens between the two checks, so only the resume path can have changed the
		// icon.
		controller.pause().resume();
		assertEquals(R.drawable.mobiledata_off, icon(controller.get(), R.id.mobiledata_id));
	}

	@Test
	public void bluetoothButtonFlipsTheAdapter() {
		MainActivity main = launch().setup().get();
		click(main, R.id.bluetooth_id);
		// Bluetooth starts disabled, so the first click enables it and the second disables it.
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(R.drawable.bluetooth_on, icon(main, R.id.bluetooth_id));
		assertEquals("Bluetooth On", ShadowToast.getTextOfLatestToast());
		click(main, R.id.bluetooth_id);
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(R.drawable.bluetooth_off, icon(main, R.id.bluetooth_id));
		assertEquals("Bluetooth Off", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutBluetoothTheButtonOnlySaysSo() {
		// With support off, BluetoothAdapter.getDefaultAdapter returns null for the activity about
		// to start.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		MainActivity main = launch().setup().get();
		// The warning is already shown during setup, before any click.
		assertEquals("Your device does not support bluetooth", ShadowToast.getTextOfLatestToast());
		assertNull(click(main, R.id.bluetooth_id));
		// Two toasts in total: one from startup and one from the click, which started no activity.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Your device does not support bluetooth", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutUsShowsFiveLinks() {
		AboutUsActivity about = aboutUs();
		// The two arrays run in parallel: the button at each index must show the string at the
		// same index.
		int[] ids = { R.id.email_id, R.id.play_id, R.id.our_work_id, R.id.our_fbpage_id, R.id.pp_id };
		int[] words = { R.string.email, R.string.rate, R.string.our_work, R.string.fb_page, R.string.privacy_policy };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(app.getString(words[i]), ((Button) about.findViewById(ids[i])).getText().toString());
		}
	}

	@Test
	public void aboutUsLinksOpenMailStoreAndPages() {
		AboutUsActivity about = aboutUs();
		// Activity checking is off in this test, so each intent is recorded without needing an app
		// that handles it.
		Intent email = click(about, R.id.email_id);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto:feedback@mail.example", email.getDataString());
		assertEquals("market://details?id=com.lanvatix.dataconnect", click(about, R.id.play_id).getDataString());
		assertEquals("market://search?q=pub:ExampleDev", click(about, R.id.our_work_id).getDataString());
		Intent page = click(about, R.id.our_fbpage_id);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://social.example/pages/example-apps", page.getDataString());
		assertEquals("https://apps.example/privacypolicy/dataconnect", click(about, R.id.pp_id).getDataString());
	}

	@Test
	public void withoutAStoreAppRateAndOurWorkOpenTheWeb() {
		ComponentName browser = new ComponentName("web.browser", "web.browser.Browser");
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		// Registers a browser activity whose filter accepts only http VIEW intents; with checking
		// on, market links no longer resolve while http links do.
		packages.addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		packages.addIntentFilterForActivity(browser, web);
		shadowOf(app).checkActivities(true);

		AboutUsActivity about = aboutUs();
		// The expected http store address is what the app must open when no app handles the market
		// link.
		assertEquals("http://play.google.com/store/apps/details?id=com.lanvatix.dataconnect",
				click(about, R.id.play_id).getDataString());
		assertEquals("http://play.google.com/store/search?q=pub:ExampleDev", click(about, R.id.our_work_id).getDataString());
	}
}
