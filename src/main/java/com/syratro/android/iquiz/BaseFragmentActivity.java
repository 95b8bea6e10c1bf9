/*
 * Common base for the app's screens. It applies the theme, the base layout with its content
 * container and ad view, and the action bar background, and it exposes the application object and
 * an inflater to subclasses, which place their fragments in R.id.content.
 */
package com.syratro.android.iquiz;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;

import com.actionbarsherlock.R;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.syratro.android.tools.view.MadvertiseView;

public class BaseFragmentActivity extends SherlockFragmentActivity implements
		MadvertiseView.MadvertiseViewCallbackListener {

	protected MainApplication mApplication;
	protected Activity mActivity;
	protected LayoutInflater mLayoutInflater;
	private MadvertiseView mMadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme and the progress window feature are set before super.onCreate and
		// setContentView, since window features must be requested before content is added.
		setTheme(R.style.Theme_Iquiz);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base);
		setSupportProgressBarIndeterminateVisibility(false);

		mActivity = this;
		mApplication = (MainApplication) getApplication();
		mLayoutInflater = LayoutInflater.from(this);

		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.action_bar_bg));

		mMadView = (MadvertiseView) findViewById(R.id.madad);
		mMadView.setMadvertiseViewCallbackListener(this);
	}

	@Override
	public void onError(Exception exception) {
	}

	@Override
	public void onIllegalHttpStatusCode(int responseCode,
			String responseMessageBody) {
	}

	@Override
	public void onAdClicked() {
	}

	/**
	 * The ad view's pause and resume callbacks drive this activity's own lifecycle methods.
	 */
	@Override
	public void onApplicationPause() {
		onPause();
	}

	@Override
	public void onApplicationResume() {
		onResume();
	}

	@Override
	public void onLoaded(boolean result, MadvertiseView madvertiseView) {
		if (result) {
			// The ad has been successfully loaded
			Log.d("YOUR_LOG_TAG", "Ad successfully loaded");
		} else {
			// The ad could not be loaded
			Log.w("YOUR_LOG_TAG", "Ad could not be loaded");
		}
	}
}
