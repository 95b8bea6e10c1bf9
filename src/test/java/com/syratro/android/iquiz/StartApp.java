/*
 * Launch helpers shared by the tests, plus a runnable test that prints the main screen. addBrowser
 * registers a browser for the shortcut address, so the shortcut intent resolves to a named
 * activity. launch resolves the launcher activity from the package manager, as a home screen
 * would, builds it, and polls the main looper until the content area holds a QuestionListFragment.
 * list returns that fragment's adapter, or null.
 */
package com.syratro.android.iquiz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;

import com.actionbarsherlock.R;
import com.syratro.android.iquiz.fragment.QuestionListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as the launcher does and prints what its main screen shows. Run on its own:
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/** Gives Robolectric the browser that a device has for the shortcut's address. */
	static void addBrowser() {
		Context context = RuntimeEnvironment.getApplication();
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.android.browser";
		browser.activityInfo.name = "com.android.browser.BrowserActivity";
		// Keyed by a view intent for the shortcut_url string resource, so only that address
		// resolves to this browser. MainActivityTest checks that this class name ends up in the
		// shortcut.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.shortcut_url))),
				browser);
	}

	/** Starts the manifest's launcher activity and waits until its quiz list shows. */
	static ActivityController<MainActivity> launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Taking the launch intent from the package manager follows the manifest's launcher entry
		// instead of naming MainActivity directly.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<MainActivity> launcher = (Class<MainActivity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(launcher, intent).setup();
		// The list appears asynchronously. After 500 rounds of 10 ms the controller is returned
		// anyway, and callers then fail on a null adapter.
		for (int i = 0; i < 500 && list(controller.get()) == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return controller;
	}

	static ListAdapter list(MainActivity activity) {
		// instanceof is false for a missing fragment, so both an empty container and another
		// fragment type give null.
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
		return fragment instanceof QuestionListFragment
				? ((QuestionListFragment) fragment).getListAdapter() : null;
	}

	@Test
	public void start() throws Exception {
		addBrowser();
		MainActivity activity = launch().get();
		System.out.println(activity.getSupportActionBar().getTitle());
		ListAdapter quizzes = list(activity);
		// Each adapter item is a quiz name string, printed in list order.
		for (int i = 0; i < quizzes.getCount(); i++) {
			System.out.println("  " + quizzes.getItem(i));
		}
	}
}
