/*
 * Runs one quiz. It builds the quiz from the launching intent, loads its questions from the shared
 * database and shows them one at a time as QuestionFragments in the content container. Each
 * fragment reports a score through the shared listener, which stores it and either moves to the
 * next question or, after the last one, opens AnswerActivity with that score and the quiz details.
 * Later questions go on the back stack, and mIndex is kept in step with it across Back presses and
 * re-creation.
 */
package com.syratro.android.iquiz;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.R;
import com.actionbarsherlock.view.MenuItem;
import com.syratro.android.iquiz.fragment.QuestionFragment;
import com.syratro.android.iquiz.model.Project;
import com.syratro.android.iquiz.model.Question;
import com.syratro.android.iquiz.sqlite.QuizDatabaseHelper;

import java.util.ArrayList;

public class QuizActivity extends BaseFragmentActivity {

	private Project mProject;
	private ArrayList<Question> mQuestions;
	/**
	 * Position of the question on screen, from 0 to total - 1; saved under "index".
	 */
	private int mIndex;
	private int total;
	/**
	 * Score reported by the latest fragment and handed to the next one.
	 */
	private int mScore = 0;

	private OnScoreChangedListener scoreChangedListener = new OnScoreChangedListener() {
		@Override
		public void onScoreChanged(int score) {
			// update the score
			mScore = score;

			// With total 3, reports at index 0 and 1 advance to 1 and 2; the report at index 2
			// opens the result screen and closes this one.
			if (mIndex < total - 1) {
				mIndex = mIndex + 1;

				nextQuestion();
			} else {
				Intent intent = new Intent(QuizActivity.this,
						AnswerActivity.class);
				intent.putExtra("value", score);
				intent.putExtra("question_id", mProject.getId());
				intent.putExtra("type", mProject.getType());
				intent.putExtra("name", mProject.getName());
				intent.putExtra("describe", mProject.getDescribe());
				startActivity(intent);

				finish();
			}

		}
	};

	public interface OnScoreChangedListener {
		public void onScoreChanged(int score);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mProject = getNowProject(getIntent());
		mQuestions = getQuestions(mProject);

		total = mQuestions.size();

		// A re-created screen keeps its restored fragments, back stack and index. A project with no
		// questions adds no fragment, so the screen stays empty.
		if (savedInstanceState != null) {
			mIndex = savedInstanceState.getInt("index");
		} else if (total > 0) {
			QuestionFragment fragment = new QuestionFragment(
					mQuestions.get(mIndex), mProject.getName(),
					mProject.getDescribe(), mIndex, total, mScore);
			fragment.setScoreChangedListener(scoreChangedListener);

			getSupportFragmentManager().beginTransaction()
					.add(R.id.content, fragment).commit();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("index", mIndex);
	}

	/**
	 * Question fragments that the system re-creates have no listener, so each one gets it here.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		((QuestionFragment) fragment).setScoreChangedListener(scoreChangedListener);
	}

	/**
	 * Reads the question rows whose question_id equals the quiz id, in query order, with columns
	 * by PROJECTION_QUESTION position (id, quiz id, name, content).
	 */
	private ArrayList<Question> getQuestions(Project project) {
		ArrayList<Question> result = new ArrayList<Question>();
		SQLiteDatabase db = mApplication.getDatabase();

		String selection = " question_id= ? ";
		String[] selectionArgs = new String[] { String.valueOf(project.getId()) };

		Cursor cursor = db.query(QuizDatabaseHelper.TABLE_QUESTION,
				QuizDatabaseHelper.PROJECTION_QUESTION, selection,
				selectionArgs, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Question question = new Question();
				question.setId(cursor.getInt(0));
				question.setProjectId(cursor.getInt(1));
				question.setName(cursor.getString(2));
				question.setContent(cursor.getString(3));

				result.add(question);

				cursor.moveToNext();
			}
			cursor.close();
		}

		return result;
	}

	/**
	 * Missing extras leave id and type at 0 and name and describe null; a null intent leaves the
	 * Project at its defaults.
	 */
	private Project getNowProject(Intent intent) {
		Project project = new Project();

		if (intent != null) {
			project.setId(intent.getIntExtra("_id", 0));
			project.setName(intent.getStringExtra("name"));
			project.setType(intent.getIntExtra("type", 0));
			project.setDescribe(intent.getStringExtra("describe"));
		}

		return project;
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

	/**
	 * Replaces the current question with the one at mIndex and adds the change to the back stack,
	 * so Back returns to the previous question.
	 */
	protected void nextQuestion() {
		QuestionFragment fragment = new QuestionFragment(mQuestions.get(mIndex),
				mProject.getName(), mProject.getDescribe(), mIndex, total,
				mScore);
		fragment.setScoreChangedListener(scoreChangedListener);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.content, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * Decrementing first keeps mIndex matching the question that Back reveals. From the first
	 * question, which is not on the back stack, the default handling closes the screen.
	 */
	@Override
	public void onBackPressed() {
		mIndex = mIndex - 1;

		super.onBackPressed();
	}
}
