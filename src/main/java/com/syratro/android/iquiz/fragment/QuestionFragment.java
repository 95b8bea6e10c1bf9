/*
 * Shows one question of a quiz: its name, a progress line, an optional description, an image and
 * one row per answer, all built from the question's JSON content. The caller passes in the running
 * score, and the fragment saves and restores it with its other fields. When a row is clicked, the
 * fragment adds that answer's "value" to the score and reports the new total through the score
 * listener; it does not keep the new total itself. setScoreChangedListener, and
 * setAnswerClickListener if used, must be called before onActivityCreated, since rows get their
 * click handler only there.
 */
package com.syratro.android.iquiz.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.actionbarsherlock.app.SherlockFragment;
import com.syratro.android.iquiz.QuizActivity;
import com.syratro.android.iquiz.model.Question;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionFragment extends SherlockFragment
{
  /* Member variables. */
  private static final String TAG = "QuestionFragment";

  private static final int REQUEST_CODE_ANSWER = 1;

  /**
   * Static, so it is loaded from resources once and then shared by every instance of this
   * fragment.
   */
  private static String[] select_items = null;

  private TextView mTextView_QuestionDescView;
  private TextView mTextView_TitleView;
  private TextView mTextView_DescView;
  private TextView mTextView_ProgressView;

  private LinearLayout mAnswerList;

  private int mIndex;
  private String mProjectName;

  private Question mQuestion;

  private JSONArray mJsonArray;
  /**
   * The number of questions in the quiz, used only for the progress text.
   */
  private int mTotal;

  private View mQuizView;

  /**
   * The score gathered before this question; clicking an answer adds that answer's value to it.
   */
  private int mScore;

  private View.OnClickListener mAnswerClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      // The tag is the row's position in the JSON array, set when the rows are built.
      int index = (Integer) v.getTag();
      final JSONObject jsonObject = mJsonArray.optJSONObject(index);
      int result = 0;
      if (jsonObject != null) {
        // For example, with mScore 5 and an answer whose "value" is 3, the total reported is 8; an
        // answer without "value" counts as 0.
        result = mScore + jsonObject.optInt("value", 0);
      }

      mScoreChangedListener.onScoreChanged(result);
    }
  };

  private QuizActivity.OnScoreChangedListener mScoreChangedListener = null;
  
  private String mDescribe;

  /**
   * Picked by question index modulo 9, so index 10 shows the second image.
   */
  private static final int quiz_drawables[] = { R.drawable.m_gif1,
      R.drawable.m_gif2, R.drawable.m_gif3, R.drawable.m_gif4,
      R.drawable.m_gif5, R.drawable.m_gif6, R.drawable.m_gif7,
      R.drawable.m_gif8, R.drawable.m_gif9 };

  private ImageView mXmImageView;

  /**
   * Used when the system re-creates the fragment; onCreate then restores the fields it saved.
   */
  public QuestionFragment() {
  }

  public QuestionFragment(Question question, String name,  String describe, int index, int total, int score) {
	  mProjectName = name;
	  mDescribe = describe;
	  mIndex = index;
	  mQuestion = question;
	  mTotal = total;
	  mScore = score;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      mQuestion = (Question) savedInstanceState.getSerializable("question");
      mProjectName = savedInstanceState.getString("name");
      mDescribe = savedInstanceState.getString("describe");
      mIndex = savedInstanceState.getInt("index");
      mTotal = savedInstanceState.getInt("total");
      mScore = savedInstanceState.getInt("score");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("question", mQuestion);
    outState.putString("name", mProjectName);
    outState.putString("describe", mDescribe);
    outState.putInt("index", mIndex);
    outState.putInt("total", mTotal);
    outState.putInt("score", mScore);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.question, null);
    mTextView_QuestionDescView = (TextView) v.findViewById(R.id.questionDescView);
    mTextView_TitleView = (TextView) v.findViewById(R.id.titleView);
    mTextView_DescView = (TextView) v.findViewById(R.id.descView);
    mTextView_ProgressView = (TextView) v.findViewById(R.id.progressView);
    mXmImageView = (ImageView) v.findViewById(R.id.xmImageView);

    mAnswerList = (LinearLayout) v.findViewById(R.id.answersList);
    mQuizView = v.findViewById(R.id.quizView);

    return v;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    mTextView_QuestionDescView.setText(mQuestion.getName());
    // The index is zero-based, so the first of 10 questions shows 1 and 10.
    mTextView_ProgressView.setText(getString(R.string.progress,(mIndex + 1), mTotal));
    if (!TextUtils.isEmpty(mDescribe)) {
      mTextView_DescView.setText(mDescribe);
    }

    if (select_items == null) {
      select_items = getSherlockActivity().getResources().getStringArray(
          R.array.selection_items);
    }

    mXmImageView.setImageResource(quiz_drawables[mIndex % quiz_drawables.length]);

    // The title block appears only on the first question; later questions hide it.
    if (mIndex > 0) {
      mQuizView.setVisibility(View.GONE);
    } else {
      mQuizView.setVisibility(View.VISIBLE);
      mTextView_TitleView.setText(mProjectName);
    }

    String s = mQuestion.getContent();
    if (!TextUtils.isEmpty(s)) {
      try {
        // The content must be a JSON array of objects with "content" and "value" keys. If it does
        // not parse, the stack trace is printed and no rows are added.
        mJsonArray = new JSONArray(s);
        final int len = mJsonArray.length();
        final LayoutInflater inflater = LayoutInflater.from(getSherlockActivity());
        for (int i = 0; i < len; i++) {
          final JSONObject jsonObject = mJsonArray.optJSONObject(i);
          // Entries that are not objects are skipped, but i still advances, so labels and tags
          // keep matching array positions.
          if (jsonObject != null) {
            final View view = inflater.inflate(R.layout.answer_item, null);
            final View layout = view.findViewById(R.id.answer_item_layout);

            TextView tv = (TextView) view.findViewById(android.R.id.text1);
            // The i-th label from selection_items goes in front of each answer's text.
            tv.setText(select_items[i] + jsonObject.optString("content", ""));
            layout.setTag(i);
            // Rows stay clickable only if a score listener was set by now, because onClick passes
            // the total to it.
            if (mScoreChangedListener != null) {
              layout.setOnClickListener(mAnswerClickListener);
            }
            mAnswerList.addView(view);
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

  }

  /**
   * Replaces the built-in handler that adds the score; it must be called before onActivityCreated
   * to affect the rows.
   */
  public void setAnswerClickListener(View.OnClickListener onClickListener) {
    this.mAnswerClickListener = onClickListener;
  }

  public void setScoreChangedListener(QuizActivity.OnScoreChangedListener listener) {
    this.mScoreChangedListener = listener;
  }
} // end class
