// Stand-in for the ads SDK's AdView, which no registry here serves and no ad service answers here:
// loadAd shows a plain grey box of the ad's size once the view runs and tells the listener it loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/**
	 * This stub ignores the unit ID, whereas the real AdView's loadAd requires one to be set
	 * first.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		post(() -> {
			float density = getResources().getDisplayMetrics().density;
			setMinimumWidth((int) (adSize.width * density));
			setMinimumHeight((int) (adSize.height * density));
			setBackgroundColor(Color.LTGRAY);
			if (adListener != null) {
				adListener.onAdLoaded();
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
	}
}
