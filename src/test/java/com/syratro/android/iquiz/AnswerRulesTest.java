/*
 * Checks which result row the result screen picks for a score. setUp fills table_answer with rules
 * for two questions and gives that database to the application. result opens the result activity
 * with a score and an optional question id, and shown reads the text it displays. The cases show
 * that the first fitting row in table order wins, and that the screen finishes when no row fits or
 * no question id is given.
 */
package com.syratro.android.iquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.syratro.android.iquiz.sqlite.QuizDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnswerRulesTest {

	@Before
	public void setUp() {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		SQLiteDatabase db = new QuizDatabaseHelper(app, null, null, 2).getWritableDatabase();
		// Columns are question_id, type, min, value, max and content. Score 6 fits both "mid"
		// (3..6) and "overlap" (5..8), so only table order decides. Question 8 has just the 3..6
		// range, so scores 2 and 7 find nothing.
		Object[][] rows = { { 7, -1, 2, 0, 0, "low" }, { 7, 2, 3, 0, 6, "mid" }, { 7, 0, 0, 9, 0, "nine" },
				{ 7, 1, 0, 0, 7, "high" }, { 7, 2, 5, 0, 8, "overlap" }, { 8, 2, 3, 0, 6, "only" } };
		for (Object[] row : rows) {
			db.execSQL("insert into table_answer (question_id, type, min, value, max, content)"
					+ " values (?, ?, ?, ?, ?, ?)", row);
		}
		// The activity under test reads from the application's database, so the filled one is
		// placed there.
		app.setDatabase(db);
	}

	private AnswerActivity result(Integer questionId, int score) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class);
		// Leaving the extra out exercises the case with no question id.
		if (questionId != null) {
			intent.putExtra("question_id", questionId);
		}
		intent.putExtra("value", score);
		intent.putExtra("type", 2);
		intent.putExtra("name", "规则");
		return Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
	}

	private String shown(int score) {
		// trim drops the line break that the displayed rule text ends with.
		return ((TextView) result(7, score).findViewById(R.id.descView)).getText().toString().trim();
	}

	@Test
	public void firstRowInTableOrderWhoseRuleFitsTheScoreIsShown() {
		assertEquals("low", shown(2)); // -1: score <= min
		assertEquals("mid", shown(3)); // 2: min <= score <= max
		assertEquals("mid", shown(6)); // the overlapping row after it loses
		assertEquals("high", shown(7)); // 1: score >= max
		assertEquals("high", shown(8));
		assertEquals("nine", shown(9)); // 0: score == value, ahead of "high"

		assertTrue(result(8, 7).isFinishing()); // no row fits
		assertTrue(result(8, 2).isFinishing());
		assertTrue(result(null, 3).isFinishing()); // no question_id
	}
}
