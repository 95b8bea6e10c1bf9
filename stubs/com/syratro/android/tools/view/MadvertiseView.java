/*
 * Stand-in for the ad banner: it shows no ad and tells its listener that none could be loaded.
 */
package com.syratro.android.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MadvertiseView extends FrameLayout {

	public interface MadvertiseViewCallbackListener {
		void onError(Exception exception);

		void onIllegalHttpStatusCode(int responseCode, String responseMessageBody);

		void onAdClicked();

		void onApplicationPause();

		void onApplicationResume();

		void onLoaded(boolean result, MadvertiseView madvertiseView);
	}

	public MadvertiseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMadvertiseViewCallbackListener(
			MadvertiseViewCallbackListener listener) {
		listener.onLoaded(false, this);
	}
}
