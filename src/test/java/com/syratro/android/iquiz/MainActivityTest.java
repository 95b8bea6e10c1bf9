package com.syratro.android.iquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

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
		assertFalse(dbFile.exists());

		ListAdapter list = StartApp.list(StartApp.launch().get());
		assertTrue(dbFile.exists());
		assertFalse(app.getSharedPreferences().getBoolean("isFirst", true));
		assertEquals(2, list.getCount());
		assertEquals("你是哪种性格的女生？", list.getItem(0));
		assertEquals("你的恋爱指数有多高？", list.getItem(1));

		// A later start, in a new process, finds the file it left and copies nothing over it.
		app.getDatabase().execSQL("insert into table_questionlist (name, type, describe) values (?, 1, '')",
				new Object[] { "新测验" });
		app.getDatabase().close();
		app.setDatabase(null);
		list = StartApp.list(StartApp.launch().get());
		assertEquals(3, list.getCount());
		assertEquals("新测验", list.getItem(2));
	}
}
