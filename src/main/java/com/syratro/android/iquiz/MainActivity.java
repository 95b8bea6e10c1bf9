/*
 * Start screen: starts the update check and analytics, then loads the quiz list in the background
 * and shows it in a QuestionListFragment. On first run the background task copies the bundled quiz
 * database asset into the app's database path before opening it. The opened database is stored on
 * MainApplication so other screens reuse it. It also adds a home screen shortcut when the launcher
 * reports none, shows a popular-apps menu item once the update tool reports ad state, and asks for
 * confirmation before Back closes it.
 */
package com.syratro.android.iquiz;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.actionbarsherlock.R;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.syratro.android.iquiz.fragment.QuestionListFragment;
import com.syratro.android.iquiz.model.Project;
import com.syratro.android.iquiz.sqlite.QuizDatabaseHelper;
import com.syratro.android.tools.Syratro_Ads_listActivity;
import com.syratro.android.tools.Syratro_UpdateTool;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MainActivity extends BaseFragmentActivity implements
		Syratro_UpdateTool.Syratro_Ad_Notifier {

	/**
	 * Preference key for the first-run flag; it defaults to true when absent and is set to false
	 * only by a successful first load.
	 */
	private final String KEY_ISFIRST = "isFirst";

	/**
	 * Set by onAdState; decides whether onCreateOptionsMenu adds the popular-apps item.
	 */
	private boolean isShowMenu = false;

	private final String url = "http://quizmaker.example/androidapps/quiz/nvxingsimi/update.xml";
	private final int ID_EXIT = 1;

	private LoadFileTask mLoadFileTask;
	/**
	 * Created lazily and cleared on dismissal, so onPreExecute builds a new dialog after each
	 * completed load.
	 */
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.onError(mActivity);

		// This activity is passed as the notifier, so the update tool reports back through
		// onAdState.
		Syratro_UpdateTool.update(mActivity, url,
				getString(R.string.syratro_ads_url), this);

		boolean isFirst = mApplication
				.getSharedPreferences().getBoolean(KEY_ISFIRST, true);

		mLoadFileTask = new LoadFileTask(isFirst);
		mLoadFileTask.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(mActivity);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(mActivity);
	}

	private class LoadFileTask extends AsyncTask<Void, Void, ArrayList<Project>> {
		private boolean isFirst;
		private boolean isCopyFailed;

		public LoadFileTask(boolean isFirst) {
			this.isFirst = isFirst;
		}

		@Override
		protected void onPreExecute() {
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(mActivity);
				mProgressDialog.setMessage("正在加载...");
			}

			mProgressDialog.show();
			setSupportProgressBarIndeterminate(true);

			// The shortcut check and broadcast run here on the main thread, before the background
			// work starts.
			if (!hasShortcut()) {
				addShortCut();
			}
		}

		@Override
		protected ArrayList<Project> doInBackground(Void... params) {
			// The asset is copied only on first run, overwriting the database file in 4 KB chunks.
			// Later runs reuse the existing file. An IOException is printed and leaves the first-run
			// flag set, so the next start copies again; opening continues.
			if (isFirst) {

				try {
					byte[] buffer = new byte[4 * 1024];
					InputStream inputStream = mActivity.getResources()
							.getAssets().open("quiz.db");
					File dbFile = mActivity
							.getDatabasePath(QuizDatabaseHelper.NAME);
					if (!dbFile.exists() || dbFile.isDirectory()) {
						dbFile.getParentFile().mkdirs();
						dbFile.createNewFile();
					}

					OutputStream outputStream = new FileOutputStream(dbFile);
					int length = -1;
					while ((length = inputStream.read(buffer, 0, buffer.length)) > 0) {
						outputStream.write(buffer, 0, length);
					}

					outputStream.flush();
					outputStream.close();
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					isCopyFailed = true;
				}
			}

			// The database is opened once per process. A handle already set on the application is
			// reused; otherwise the helper opens it here, after the copy above, so it opens the
			// copied file.
			SQLiteDatabase db = mApplication.getDatabase();
			if (db == null) {
				QuizDatabaseHelper qdbHelper = new QuizDatabaseHelper(
						mActivity);
				db = qdbHelper.getWritableDatabase();

				mApplication.setDatabase(db);
			}

			return getQuestionList(db);
		}

		@Override
		protected void onPostExecute(ArrayList<Project> result) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			setSupportProgressBarIndeterminate(false);

			// The flag is cleared only after loading completes and the copy succeeded, so an
			// interrupted or failed first load copies again on the next start.
			if (isFirst && !isCopyFailed) {
				// 写入标志
				mApplication.getSharedPreferences()
						.edit().putBoolean(KEY_ISFIRST, false).commit();
			}

			// Replace, not add, so a re-created screen shows this list in place of the restored one.
			QuestionListFragment fragment = new QuestionListFragment(result);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, fragment).commit();
		}
	}

	/**
	 * Builds one Project per questionlist row, in query order, reading columns by
	 * PROJECTION_QUESTION_LIST position (id, name, type, describe). A null or empty describe
	 * becomes an empty string, so later screens never get null for it. An empty table gives an
	 * empty list.
	 */
	private ArrayList<Project> getQuestionList(SQLiteDatabase db) {
		ArrayList<Project> result = new ArrayList<Project>();

		Cursor cursor = db.query(QuizDatabaseHelper.TABLE_QUESTIONLIST,
				QuizDatabaseHelper.PROJECTION_QUESTION_LIST, null, null, null,
				null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Project project = new Project();
				project.setId(cursor.getInt(0));
				project.setName(cursor.getString(1));
				project.setType(cursor.getInt(2));
				String describe = cursor.getString(3);
				if (TextUtils.isEmpty(describe)) {
					describe = "";
				}
				project.setDescribe(describe);

				result.add(project);

				cursor.moveToNext();
			}

			cursor.close();
		}

		return result;

	}

	/**
	 * invalidateOptionsMenu makes the menu rebuild, so a changed flag shows or hides the
	 * popular-apps item.
	 */
	@Override
	public void onAdState(boolean flag) {
		this.isShowMenu = flag;

		invalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (isShowMenu) {
			MenuItem itemMoreGames = menu
					.add(getString(R.string.syratro_ad_strings_popular_apps));
			itemMoreGames
					.setIcon(R.drawable.popular_apps)
					.setShowAsAction(
							MenuItem.SHOW_AS_ACTION_IF_ROOM
									| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		return true;
	}

	/**
	 * Every menu selection, whatever the item, opens the ads list screen.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		startActivity(new Intent(mActivity, Syratro_Ads_listActivity.class));
		return true;
	}

	/**
	 * Resolves which activity handles a view of the shortcut URL and pins the shortcut intent to
	 * that component. It then asks the launcher by broadcast to install the shortcut with its name
	 * and icon; the duplicate extra asks it not to add a second copy.
	 */
	private void addShortCut() {
		PackageManager packageManager = getPackageManager();
		Intent shortcutIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(getString(R.string.shortcut_url)));
		ResolveInfo resolveInfo = packageManager.resolveActivity(shortcutIntent, 0);
		shortcutIntent.setClassName(resolveInfo.activityInfo.packageName,
				resolveInfo.activityInfo.name);

		Intent addShortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this,
				R.drawable.shortcut_icon);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.shortcut_name));
		addShortcutIntent.putExtra("duplicate", false); // 不重复快捷方式
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				iconResource);
		sendBroadcast(addShortcutIntent);
	}

	/**
	 * Looks in the launcher's favorites for an item titled with the shortcut name whose intent
	 * contains the quiz site address; a count above zero means it exists. If the first provider
	 * returns no cursor, the launcher2 provider is asked the same query. No cursor from either
	 * gives false, so a shortcut is added.
	 */
	private boolean hasShortcut() {
		boolean result = false;
		final String uriStr = "content://com.android.launcher.settings/favorites?notify=true";
		final Uri CONTENT_URI = Uri.parse(uriStr);
		final Cursor c = getContentResolver()
				.query(CONTENT_URI,
						null,
						"title = ? and intent like '%http://quizmaker.example%'",
						new String[] { getString(R.string.shortcut_name) }, null);
		// Fall back to the launcher2 provider when the first one is unavailable
		if (c == null) {
			Uri CONTENT_URI_MIUI = Uri
					.parse("content://com.android.launcher2.settings/favorites?notify=true");
			Cursor cMiui = getContentResolver()
					.query(CONTENT_URI_MIUI,
							null,
							"title = ? and intent like '%http://quizmaker.example%'",
							new String[] { getString(R.string.shortcut_name) },
							null);
			if (cMiui != null && cMiui.getCount() > 0) {
				result = true;
			}
			if (cMiui != null) {
				cMiui.close();
			}

		} else if (c != null && c.getCount() > 0) {
			result = true;
		}
		if (c != null) {
			c.close();
		}

		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 opens the exit dialog once per press, not again while the key is
		// held. Back is consumed here, so only the dialog's OK closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				showDialog(ID_EXIT);
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Built once for ID_EXIT by the managed-dialog mechanism behind showDialog. Cancel only
	 * dismisses the dialog, and OK finishes the activity.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case ID_EXIT:
			dialog = new AlertDialog.Builder(mActivity)
					.setMessage(R.string.exit_confirm)
					.setNegativeButton(android.R.string.cancel, null)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).create();
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
}
