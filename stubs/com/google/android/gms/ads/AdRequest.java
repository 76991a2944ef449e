// Stand-in for the ads SDK's AdRequest, which no registry here serves: only what MainActivity calls.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
