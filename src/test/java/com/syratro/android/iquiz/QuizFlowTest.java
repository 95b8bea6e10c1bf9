/*
 * Drives a whole quiz from the main list: picking the first quiz, answering, going back, the
 * result screen with retry and home, and rebuilding each screen as a screen turn does. pickQuiz
 * taps a row and starts the quiz activity from the intent the main screen sent. answer clicks an
 * answer row and lets the main looper run, while text and image read what a screen shows. The
 * score sent to the result screen is the sum of the values of the answers still in effect.
 */
package com.syratro.android.iquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.syratro.android.iquiz.fragment.QuestionListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class QuizFlowTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		StartApp.addBrowser();
		main = StartApp.launch().get();
	}

	private QuizActivity pickQuiz(int position) {
		ListView list = ((QuestionListFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.content)).getListView();
		// No view is passed, and the position doubles as the row id.
		list.performItemClick(null, position, position);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(QuizActivity.class.getName(), intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume, so its views are filled.
		return Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int image(Activity activity) {
		return shadowOf(((ImageView) activity.findViewById(R.id.xmImageView)).getDrawable())
				.getCreatedFromResId();
	}

	private static void answer(Activity activity, int position) {
		LinearLayout answers = (LinearLayout) activity.findViewById(R.id.answersList);
		answers.getChildAt(position).performClick();
		// Work posted by the click, such as moving to the next question, runs before the caller
		// checks the screen.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void pickingAQuizShowsItsFirstQuestionAndUpClosesIt() {
		QuizActivity quiz = pickQuiz(0);

		assertEquals(View.VISIBLE, quiz.findViewById(R.id.quizView).getVisibility());
		assertEquals("你是哪种性格的女生？", text(quiz, R.id.titleView));
		assertEquals("两道小题，看看你的性格。", text(quiz, R.id.descView));
		// Progress reads current question over total, here 1 of 2.
		assertEquals("1/2", text(quiz, R.id.progressView));
		assertEquals("周末你最想做什么？", text(quiz, R.id.questionDescView));
		assertEquals(R.drawable.m_gif1, image(quiz));
		LinearLayout answers = (LinearLayout) quiz.findViewById(R.id.answersList);
		assertEquals(3, answers.getChildCount());
		assertEquals("A. 在家看书", ((TextView) answers.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
		assertEquals("C. 一个人去旅行", ((TextView) answers.getChildAt(2).findViewById(android.R.id.text1)).getText().toString());

		// android.R.id.home is the up button, which closes the quiz.
		quiz.onMenuItemSelected(0, new RoboMenuItem(android.R.id.home));
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void answersAddUpBackUndoesOneAndTheLastOpensTheResult() {
		QuizActivity quiz = pickQuiz(0);
		answer(quiz, 1);
		assertEquals("2/2", text(quiz, R.id.progressView));
		// The quiz header view is hidden once the first question is answered.
		assertEquals(View.GONE, quiz.findViewById(R.id.quizView).getVisibility());
		assertEquals("遇到难题时你会？", text(quiz, R.id.questionDescView));
		assertEquals(R.drawable.m_gif2, image(quiz));

		// Back removes the last answer and returns to question 1 instead of closing the quiz.
		quiz.onBackPressed();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(quiz.isFinishing());
		assertEquals("1/2", text(quiz, R.id.progressView));

		answer(quiz, 2); // 3
		answer(quiz, 0); // 3 + 1, the first answer's 2 no longer counts
		Intent result = shadowOf(quiz).getNextStartedActivity();
		assertEquals(AnswerActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(4, result.getIntExtra("value", -1));
		// The result screen's question_id is the quiz id, 1 for the first quiz.
		assertEquals(1, result.getIntExtra("question_id", -1));
		assertEquals(1, result.getIntExtra("type", -1));
		assertEquals("你是哪种性格的女生？", result.getStringExtra("name"));
		assertEquals("两道小题，看看你的性格。", result.getStringExtra("describe"));
		// The quiz closes itself once the result screen is opened.
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void resultShowsTheScoresRowRetryStartsAgainHomeReturns() {
		QuizActivity quiz = pickQuiz(0);
		answer(quiz, 0);
		answer(quiz, 0);
		Intent intent = shadowOf(quiz).getNextStartedActivity();

		AnswerActivity result = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
		assertEquals("你是哪种性格的女生？", text(result, R.id.quesTitleView));
		// The text is the chosen row's content followed by a line break.
		assertEquals("安静型\n你喜欢独处，做事细心。\n", text(result, R.id.descView));

		// Retry finishes the result screen and opens a fresh quiz with the same id, type and
		// description, starting again at 1/2.
		result.findViewById(R.id.retryButton).performClick();
		assertTrue(result.isFinishing());
		Intent retry = shadowOf(result).getNextStartedActivity();
		assertEquals(1, retry.getIntExtra("_id", -1));
		assertEquals(1, retry.getIntExtra("type", -1));
		assertEquals("两道小题，看看你的性格。", retry.getStringExtra("describe"));
		QuizActivity again = Robolectric.buildActivity(QuizActivity.class, retry).setup().get();
		assertEquals("你是哪种性格的女生？", text(again, R.id.titleView));
		assertEquals("1/2", text(again, R.id.progressView));

		// Built again from the same intent, because the first result screen has already finished.
		result = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
		result.findViewById(R.id.homePagerButton).performClick();
		assertTrue(result.isFinishing());
		// Home starts nothing; finishing uncovers the main screen, which is still open.
		assertNull(shadowOf(result).getNextStartedActivity());
		assertFalse(main.isFinishing());
	}

	@Test
	public void turningTheScreenKeepsTheListTheQuestionTheScoreAndTheResult() throws Exception {
		// recreate rebuilds the activity as a screen turn does. The loop waits, up to 500 rounds
		// of 10 ms, until the restored fragment has been replaced.
		main = StartApp.launch().recreate().get();
		Object restored = main.getSupportFragmentManager().findFragmentById(R.id.content);
		for (int i = 0; i < 500 && main.getSupportFragmentManager().findFragmentById(R.id.content) == restored; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(2, StartApp.list(main).getCount());
		// A single child shows that the rebuilt list did not stack on top of the restored one.
		assertEquals(1, ((android.view.ViewGroup) main.findViewById(R.id.content)).getChildCount());
		// The quiz is rebuilt from the picked quiz's intent so the test keeps a controller it can
		// recreate.
		ActivityController<QuizActivity> quiz = Robolectric.buildActivity(QuizActivity.class,
				pickQuiz(0).getIntent()).setup();
		answer(quiz.get(), 1); // 2
		// Recreating after the first answer keeps both progress and score: 2 + 1 later gives 3.
		quiz.recreate();
		assertEquals("2/2", text(quiz.get(), R.id.progressView));
		answer(quiz.get(), 0); // 2 + 1
		Intent intent = shadowOf(quiz.get()).getNextStartedActivity();
		assertEquals(3, intent.getIntExtra("value", -1));

		AnswerActivity result = Robolectric.buildActivity(AnswerActivity.class, intent).setup().recreate().get();
		// The result, rebuilt too, still shows the row that fits a score of 3.
		assertEquals("温和型\n你待人真诚，容易相处。\n", text(result, R.id.descView));
		result.findViewById(R.id.homePagerButton).performClick();
		assertTrue(result.isFinishing());
	}
}
