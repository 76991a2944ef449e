/*
 * Toggles Wi-Fi, Bluetooth and mobile data from one screen, with icons showing each radio's state
 * and a medium-rectangle ad. onCreate gets the system services, wires the four buttons to onClick,
 * starts an ad load whose container is shown once onAdLoaded fires, and sets each icon from the
 * current state. onClick re-reads the live state before each toggle. For mobile data it calls
 * hidden ConnectivityManager methods through reflection below Lollipop, and otherwise opens the
 * settings data-usage screen. Turning Wi-Fi on, or mobile data on below Lollipop, requests a fresh
 * ad.
 */
package com.lanvatix.dataconnect;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MainActivity extends Activity implements View.OnClickListener {

	public static final String debugTag = "DataConnect";
	// ADS
	private LinearLayout adsLayout;
	private AdView adView;

	/**
	 * Read once in onCreate when the AdView is configured, so changing it later has no effect on
	 * the existing view.
	 */
	public static String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	/**
	 * Replaced with a new request each time showAd runs.
	 */
	private AdRequest adRequest;

	// A Context
	private Context context;
	private WifiManager wifiManager;
	private BluetoothAdapter bluetoothAdapter;
	private ImageButton dataButton, wifiButton, bluetoothButton, aboutUsButton;
	/**
	 * Cached states; onClick refreshes each one from the system before deciding, so a stale value
	 * never picks the branch. enabledBluetooth stays false when there is no adapter.
	 */
	private boolean enabledWifi, enabledData, enabledBluetooth;
	/**
	 * Captured in onCreate; onClick compares it against Lollipop (21) to choose between the
	 * settings screen and the reflective setter.
	 */
	private int sdkInt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		setTitle(R.string.app_title);

		// Initialise A Context
		context = this;

		/* Initialise Wifi manager */
		wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);

		/* Initialise Bluetooth Manager */
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		/* Initialise Buttons */
		dataButton = findViewById(R.id.mobiledata_id);
		wifiButton = findViewById(R.id.wifi_id);
		bluetoothButton = findViewById(R.id.bluetooth_id);
		aboutUsButton = findViewById(R.id.aboutus_id);

		/* Inititalise Ads Layout */
		adsLayout = findViewById(R.id.adLayout);

		/* Add onClick Listener to Buttons */
		dataButton.setOnClickListener(this);
		wifiButton.setOnClickListener(this);
		bluetoothButton.setOnClickListener(this);
		aboutUsButton.setOnClickListener(this);

		// Getting SDK Version
		sdkInt = Build.VERSION.SDK_INT;

		/* Displaying AD on the Screen */
		adView = new AdView(this);
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		adView.setAdUnitId(AD_UNIT_ID);

		// The container's visibility is changed only here, so the ad area stays as the layout
		// declares it until an ad actually loads.
		adView.setAdListener(new AdListener() {
			// If Ad is available to show then only we display it
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adsLayout.setVisibility(View.VISIBLE);
			}
		});

		adsLayout.addView(adView);

		adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

		/* Initialise Logo with ON Or OFF background according to status */
		enabledWifi = isWifiEnabled();
		if (enabledWifi) {
			wifiButton.setImageDrawable(context.getResources().getDrawable(R.drawable.wifi_on));
		} else {
			wifiButton.setImageDrawable(context.getResources().getDrawable(R.drawable.wifi_off));
		}
		enabledData = isMobileDataEnabled();
		if (enabledData) {
			dataButton.setImageDrawable(context.getResources().getDrawable(R.drawable.mobiledata_on));
		} else {
			dataButton.setImageDrawable(context.getResources().getDrawable(R.drawable.mobiledata_off));
		}
		// With no adapter, the Bluetooth icon keeps its layout default and only a toast explains
		// why.
		if (bluetoothAdapter == null) {
			Toast.makeText(context, "Your device does not support bluetooth", Toast.LENGTH_SHORT).show();
		} else {
			enabledBluetooth = bluetoothAdapter.isEnabled();
			if (enabledBluetooth) {
				bluetoothButton.setImageDrawable(context.getResources().getDrawable(R.drawable.bluetooth_on));
			} else {
				bluetoothButton.setImageDrawable(context.getResources().getDrawable(R.drawable.bluetooth_off));
			}
		}

	}

	// Refresh the mobile data icon, since its state may have been changed
	// outside the app (settings or status bar)
	@Override
	protected void onResume() {
		// Only the data icon is refreshed here because, from Lollipop on, tapping it leaves the
		// app for settings. The new state is picked up here when the user returns.
		super.onResume();
		enabledData = isMobileDataEnabled();
		if (enabledData) {
			dataButton.setImageDrawable(context.getResources().getDrawable(R.drawable.mobiledata_on));
		} else {
			dataButton.setImageDrawable(context.getResources().getDrawable(R.drawable.mobiledata_off));
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.mobiledata_id:
			// From API 21 on, both branches do the same thing and open the data usage screen. The
			// icon is updated later by onResume.
			enabledData = isMobileDataEnabled();
			if (enabledData) {
				// This is for lollipop API >= 21
				if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
					Intent settings = new Intent();
					// Explicit component in the settings app; if that activity does not exist a toast
					// says so.
					ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
					settings.setComponent(cn);
					try {
						startActivity(settings);
					} catch (ActivityNotFoundException anfe) {
						Toast.makeText(context, "Data usage settings not found", Toast.LENGTH_SHORT).show();
					}
				} else {
					// Below Lollipop the hidden setter is called directly and the icon is set to
					// the requested state without re-reading it.
					setMobileDataEnabled(context, false);
					dataButton.setImageDrawable(context.getResources().getDrawable(R.drawable.mobiledata_off));
				}
			} else {
				// This is for lollipop API >= 21
				if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
					Intent settings = new Intent();
					ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
					settings.setComponent(cn);
					try {
						startActivity(settings);
					} catch (ActivityNotFoundException anfe) {
						Toast.makeText(context, "Data usage settings not found", Toast.LENGTH_SHORT).show();
					}
				} else {
					setMobileDataEnabled(context, true);
					dataButton.setImageDrawable(context.getResources().getDrawable(R.drawable.mobiledata_on));
					showAd();
				}

			}

			break;
		case R.id.wifi_id:
			// The icon and toast follow the requested state, not a re-read after setWifiEnabled
			// returns.
			enabledWifi = isWifiEnabled();
			if (enabledWifi) {
				wifiManager.setWifiEnabled(false);
				wifiButton.setImageDrawable(context.getResources().getDrawable(R.drawable.wifi_off));
				Toast.makeText(context, "Wifi off", Toast.LENGTH_SHORT).show();
			} else {
				wifiManager.setWifiEnabled(true);
				wifiButton.setImageDrawable(context.getResources().getDrawable(R.drawable.wifi_on));
				Toast.makeText(context, "Wifi on", Toast.LENGTH_SHORT).show();
				showAd();
			}

			break;
		case R.id.bluetooth_id:
			// The break exits the switch early, so isBluetoothEnabled is never reached with a null
			// adapter.
			if (bluetoothAdapter == null) {
				Toast.makeText(context, "Your device does not support bluetooth", Toast.LENGTH_SHORT).show();
				break;
			}
			enabledBluetooth = isBluetoothEnabled();
			if (enabledBluetooth) {
				// enable and disable only start the change, which finishes asynchronously, so the
				// icon shows the requested state rather than a confirmed one.
				bluetoothAdapter.disable();
				bluetoothButton.setImageDrawable(context.getResources().getDrawable(R.drawable.bluetooth_off));
				Toast.makeText(context, "Bluetooth Off", Toast.LENGTH_SHORT).show();
			} else {
				bluetoothAdapter.enable();
				bluetoothButton.setImageDrawable(context.getResources().getDrawable(R.drawable.bluetooth_on));
				Toast.makeText(context, "Bluetooth On", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.aboutus_id:
			Intent intent = new Intent(context, AboutUsActivity.class);
			startActivity(intent);
			break;
		}

	}

	/*
	 * This responsible for checking current status of bluetooth return TRUE if
	 * bluetooth is on else return FALSE
	 */
	private boolean isBluetoothEnabled() {
		// Requires a non-null adapter; the only caller checks that first.
		return bluetoothAdapter.isEnabled();
	}

	private void showAd() {
		// Reloads the same AdView with a fresh request; the listener from onCreate stays attached,
		// so the container is shown again when this load succeeds.
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	// Check whether wifi is enabled or not , return true if it is
	private boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	// To enable or disable Mobile Data
	private void setMobileDataEnabled(Context context, boolean enabled) {
		try {
			// Reads the private mService field from ConnectivityManager and looks up
			// setMobileDataEnabled on that object's runtime class. Both toasts are shown before
			// invoke, so they appear even if the call then fails. Every failure is printed and
			// swallowed, so the caller cannot tell success from failure.
			final ConnectivityManager coman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			Field f = Class.forName(coman.getClass().getName()).getDeclaredField("mService");

			f.setAccessible(true);

			Object s = f.get(coman);

			Class<?> internalConnectivityManager = Class.forName(s.getClass().getName());

			// Boolean.TYPE is the primitive boolean class, so this matches a
			// setMobileDataEnabled(boolean) signature, not one taking a boxed Boolean.
			Method setMobileDataEnabledMethod = internalConnectivityManager.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);

			setMobileDataEnabledMethod.setAccessible(true);

			if (enabled) {
				Toast.makeText(context, "Mobile Data Enabled", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "Mobile Data Disabled", Toast.LENGTH_SHORT).show();
			}

			setMobileDataEnabledMethod.invoke(s, enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Function to know if Mobile Data is on or off
	private Boolean isMobileDataEnabled() {
		// Calls the hidden no-argument getMobileDataEnabled on ConnectivityManager itself. Any
		// failure, such as the method missing or access being refused, gives false. The result is
		// therefore never null, even though the type is boxed.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		Boolean b = false;
		try {
			Class<?> c = Class.forName(cm.getClass().getName());

			Method m = c.getDeclaredMethod("getMobileDataEnabled");

			m.setAccessible(true);

			// invoke returns Object. A null result would throw NullPointerException on unboxing,
			// and the catch below would turn that into false.
			b = ((Boolean) m.invoke(cm)).booleanValue();
		} catch (Exception e) {
			e.printStackTrace();
			b = false;
		}
		return b;
	}

}
