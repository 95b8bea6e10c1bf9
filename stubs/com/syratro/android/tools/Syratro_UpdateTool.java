/*
 * Stand-in for the maker's update and ad-state tool, whose server can't be had: it offers no
 * update and reports the ad state on the UI thread, on when an ads address is given.
 */
package com.syratro.android.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class Syratro_UpdateTool {

	public interface Syratro_Ad_Notifier {
		void onAdState(boolean flag);
	}

	public static void update(Activity activity, String updateUrl,
			String adsUrl, final Syratro_Ad_Notifier notifier) {
		final boolean adState = !TextUtils.isEmpty(adsUrl);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				notifier.onAdState(adState);
			}
		});
	}
}
