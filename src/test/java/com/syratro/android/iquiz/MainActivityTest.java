/*
 * Tests the main screen through a real launch. A first start creates quiz.db and lists its
 * quizzes, and a later start keeps the file. Back asks before closing. The options menu follows
 * the reported ad state. The launcher shortcut is added only when the launcher's favorites don't
 * already hold its intent. setUp registers a browser so the shortcut intent resolves, and each
 * test launches through StartApp. Favorites acts as the launcher's content provider, backed by an
 * in-memory SQLite table.
 */
package com.syratro.android.iquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.ListAdapter;

import com.actionbarsherlock.R;
import com.syratro.android.tools.Syratro_Ads_listActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainApplication app;

	@Before
	public void setUp() {
		StartApp.addBrowser();
		app = (MainApplication) RuntimeEnvironment.getApplication();
	}

	@Test
	public void firstStartCopiesDatabaseAndListsQuizzesLaterStartKeepsIt() throws Exception {
		File dbFile = app.getDatabasePath("quiz.db");
		// Each test starts with fresh app data, so the database file is absent before the first
		// launch.
		assertFalse(dbFile.exists());

		ListAdapter list = StartApp.list(StartApp.launch().get());
		assertTrue(dbFile.exists());
		// The first launch clears isFirst; the default of true would mean the flag was never
		// written.
		assertFalse(app.getSharedPreferences().getBoolean("isFirst", true));
		assertEquals(2, list.getCount());
		assertEquals("你是哪种性格的女生？", list.getItem(0));
		assertEquals("你的恋爱指数有多高？", list.getItem(1));

		// A later start, in a new process, finds the file it left and copies nothing over it.
		app.getDatabase().execSQL("insert into table_questionlist (name, type, describe) values (?, 1, '')",
				new Object[] { "新测验" });
		// Closing and clearing the cached database makes the next launch open the file again, as a
		// new process would. The added row then appears as the third item, which shows the file
		// was not replaced.
		app.getDatabase().close();
		app.setDatabase(null);
		list = StartApp.list(StartApp.launch().get());
		assertEquals(3, list.getCount());
		assertEquals("新测验", list.getItem(2));
	}

	@Test
	public void backOnlyAsksCancelStaysOkCloses() throws Exception {
		MainActivity main = StartApp.launch().get();
		// Round 0 presses the negative button, and the activity stays. Round 1 presses the
		// positive button, and it finishes.
		for (int round = 0; round < 2; round++) {
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertFalse(main.isFinishing());
			dialog.getButton(round == 0 ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE).performClick();
			// Runs the work posted by the click before the finishing state is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(round == 1, main.isFinishing());
		}
	}

	@Test
	public void adStateOnAddsThePopularAppsItemThatOpensTheAdList() throws Exception {
		MainActivity main = StartApp.launch().get();
		// The options panel is built into a RoboMenu so the test can inspect exactly what the
		// activity adds. After launch the ad state is on, so one item appears.
		Menu menu = new RoboMenu(main);
		main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		assertEquals(1, menu.size());
		assertEquals("热门应用", menu.getItem(0).getTitle());
		assertEquals(R.drawable.popular_apps, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());

		main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
		assertEquals(Syratro_Ads_listActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Reporting the ad state as off and rebuilding the menu leaves it empty.
		main.onAdState(false);
		menu = new RoboMenu(main);
		main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		assertEquals(0, menu.size());
	}

	/** The launcher's favorites, as a device's launcher keeps them. */
	public static class Favorites extends ContentProvider {
		/**
		 * create(null) gives an in-memory database, so no favorites outlive the test.
		 */
		SQLiteDatabase db = SQLiteDatabase.create(null);

		@Override
		public boolean onCreate() {
			db.execSQL("create table favorites (title text, intent text)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The uri is ignored, and projection, selection and arguments pass straight to SQL on
			// the one table, so the app's lookup runs as real queries.
			return db.query("favorites", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Returns the given uri rather than a row uri. The tests call it directly and ignore
			// the result.
			db.insert("favorites", null, values);
			return uri;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Returns the first broadcast the app sent with the install-shortcut action, or null if it
	 * sent none.
	 */
	private Intent shortcutBroadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (Intent intent : sent) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
				return intent;
			}
		}
		return null;
	}

	@Test
	public void startAddsTheShortcutUnlessTheLauncherListsIt() throws Exception {
		// Registered under the authority the app queries for the launcher's favorites.
		Favorites launcher = Robolectric.setupContentProvider(Favorites.class, "com.android.launcher.settings");
		ContentValues other = new ContentValues();
		other.put("title", "更多测试");
		other.put("intent", "http://elsewhere.example/");
		// A favorite with the same title but a different intent does not count as present, so the
		// shortcut is still added.
		launcher.insert(null, other);
		StartApp.launch();
		Intent add = shortcutBroadcast();
		assertNotNull(add);
		assertEquals("更多测试", add.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// A false "duplicate" extra asks the launcher not to add a second copy.
		assertFalse(add.getBooleanExtra("duplicate", true));
		Intent.ShortcutIconResource icon = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(app.getResources().getResourceName(R.drawable.shortcut_icon), icon.resourceName);
		Intent view = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://quizmaker.example/androidapps/quiz/", view.getDataString());
		assertEquals("com.android.browser.BrowserActivity", view.getComponent().getClassName());

		shadowOf(app).clearBroadcastIntents();
		ContentValues ours = new ContentValues();
		ours.put("title", "更多测试");
		// The shortcut's own intent is stored in toUri(0) form, as a launcher keeps it. With this
		// matching entry present, the next launch sends no broadcast.
		ours.put("intent", view.toUri(0));
		launcher.insert(null, ours);
		StartApp.launch();
		assertNull(shortcutBroadcast());
	}
}
