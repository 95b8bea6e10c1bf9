/*
 * Shows the result screen for a finished quiz. It reads the score and quiz details from the
 * launching intent, picks one stored answer for that quiz and score, and hands it to an
 * AnswerFragment placed in the shared content container. Quizzes of type 1 are matched by an exact
 * database lookup on the score. Other types load every answer row and take the first whose rule
 * fits. Retry relaunches QuizActivity with the same details, and the home button just closes the
 * screen.
 */
package com.syratro.android.iquiz;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.R;
import com.actionbarsherlock.view.MenuItem;
import com.syratro.android.iquiz.fragment.AnswerFragment;
import com.syratro.android.iquiz.model.Answer;
import com.syratro.android.iquiz.sqlite.QuizDatabaseHelper;

import java.util.ArrayList;

public class AnswerActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Kept from the intent so onClick can send the same quiz back to QuizActivity.
	 */
	private int mQuestionId;
	private int mType;
	private String mName;
	private String mDescribe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();
		int score = intent.getIntExtra("value", 0);
		mQuestionId = intent.getIntExtra("question_id", -1);
		mType = intent.getIntExtra("type", 0);
		mName = intent.getStringExtra("name");
		mDescribe = intent.getStringExtra("describe");

		// A missing quiz id (default -1) closes the screen at once, and so does finding no answer
		// that matches the score.
		if (mQuestionId == -1) {
			finish();
		} else {
			Answer resultAnswer = null;
			if (mType == 1) {
				resultAnswer = getResultByIdAndScore(mQuestionId, score);
			} else {
				ArrayList<Answer> answers = getAnswersById(mQuestionId);
				resultAnswer = getResultByScore(answers, score);
			}

			if (resultAnswer == null) {
				finish();
			} else {
				AnswerFragment answerFragment = new AnswerFragment(
						resultAnswer, mName);
				answerFragment.setClickListener(this);
				// Replace, not add, so a re-created screen shows this one in place of the restored one.
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content, answerFragment).commit();
			}
		}
	}

	/**
	 * Returns the first answer, in query order, whose rule accepts the score. Type -1 means score
	 * at most min, 2 means min to max inclusive, 1 means score at least max, and 0 means score
	 * equal to value; other types never match. With rows (-1, min 10), (2, min 11, max 20), (1,
	 * max 21) and score 15, the first fails and the second is returned; null if none fits.
	 */
	private Answer getResultByScore(ArrayList<Answer> answers, int score) {
		for (Answer answer : answers) {
			switch (answer.getType()) {
			case -1:
				if (score <= answer.getMin()) {
					return answer;
				}

				break;

			case 2:
				if (score >= answer.getMin() && score <= answer.getMax()) {
					return answer;
				}

				break;

			case 1:
				if (score >= answer.getMax()) {
					return answer;
				}

				break;

			case 0:
				if (score == answer.getValue()) {
					return answer;
				}

				break;
			}
		}

		return null;
	}

	/**
	 * Reads the answer row whose stored value equals the score; if several match the first is
	 * taken, and none gives null. Column indexes follow the order of PROJECTION_ANSWER.
	 */
	private Answer getResultByIdAndScore(int questionId, int score) {
		Answer result = null;
		SQLiteDatabase db = mApplication.getDatabase();
		String selection = "question_id = ? and value = ?";
		String[] selectionArgs = new String[] { String.valueOf(questionId),
				String.valueOf(score) };
		Cursor cursor = db.query(QuizDatabaseHelper.TABLE_ANSWER,
				QuizDatabaseHelper.PROJECTION_ANSWER, selection, selectionArgs,
				null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				result = new Answer();
				result.setId(cursor.getInt(0));
				result.setQuestionId(cursor.getInt(1));
				result.setType(cursor.getInt(2));
				result.setMin(cursor.getInt(3));
				result.setValue(cursor.getInt(4));
				result.setMax(cursor.getInt(5));
				result.setContent(cursor.getString(6));
			}

			cursor.close();
		}

		return result;
	}

	private ArrayList<Answer> getAnswersById(int questionId) {
		ArrayList<Answer> result = new ArrayList<Answer>();
		SQLiteDatabase database = mApplication.getDatabase();

		String selection = "question_id = ? ";
		String[] selectionArgs = new String[] { String.valueOf(questionId) };

		Cursor cursor = database.query(QuizDatabaseHelper.TABLE_ANSWER,
				QuizDatabaseHelper.PROJECTION_ANSWER, selection, selectionArgs,
				null, null, null);
		if (cursor != null) {
			// For an empty result moveToFirst fails and isAfterLast is already true, so the loop
			// is skipped and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Answer answer = new Answer();
				answer.setId(cursor.getInt(0));
				answer.setQuestionId(cursor.getInt(1));
				answer.setType(cursor.getInt(2));
				answer.setMin(cursor.getInt(3));
				answer.setValue(cursor.getInt(4));
				answer.setMax(cursor.getInt(5));
				answer.setContent(cursor.getString(6));

				result.add(answer);

				cursor.moveToNext();
			}
			cursor.close();
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retryButton:
			Intent intent = new Intent(this, QuizActivity.class);
			// QuizActivity reads the quiz id from the "_id" extra, not "question_id".
			intent.putExtra("_id", mQuestionId);
			intent.putExtra("name", mName);
			intent.putExtra("type", mType);
			intent.putExtra("describe", mDescribe);
			startActivity(intent);
			finish();
			break;

		case R.id.homePagerButton:
			finish();
			break;
		}
	}
}
