/*
 * Shows a result screen with a title and a multi-line answer text, and keeps both in the
 * saved-state Bundle so they come back when the system re-creates the fragment. The Answer and
 * name are set by the constructor or by onCreate. onCreateView then inflates the layout and, if a
 * listener was set beforehand, gives both buttons that one listener. onActivityCreated fills the
 * two text views, so setClickListener must be called before the view is created for the buttons to
 * respond.
 */
package com.syratro.android.iquiz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.actionbarsherlock.app.SherlockFragment;
import com.syratro.android.iquiz.model.Answer;

/**
 * Fragment for displaying Answer
 * 
 * 
 */
public class AnswerFragment extends SherlockFragment
{
  /* Member variables. */
  private TextView mTextView_Content;
  private TextView mTextView_ProjectName;
  
  private String mName;
  private Answer mAnswer;

  /**
   * Shared by the home and retry buttons, so the listener tells them apart by the clicked view's
   * id.
   */
  private  View.OnClickListener mClickListener = null;

  /**
   * Used when the system re-creates the fragment; onCreate then restores the fields it saved.
   */
  public AnswerFragment() {
  }

  public AnswerFragment(Answer answer, String name) {
	  mAnswer = answer;
	  mName = name;
  }

  /**
   * Takes effect only if called before onCreateView, because that is the only place the listener
   * is attached.
   */
  public void setClickListener(View.OnClickListener listener){
      mClickListener = listener;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      // These keys must match the ones written in onSaveInstanceState, or the restored fields stay
      // null.
      mAnswer = (Answer) savedInstanceState.getSerializable("answer");
      mName = savedInstanceState.getString("name");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("answer", mAnswer);
    outState.putString("name", mName);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.answer, null);
    mTextView_ProjectName = (TextView) v.findViewById(R.id.quesTitleView);
    mTextView_Content = (TextView) v.findViewById(R.id.descView);

    if (mClickListener != null) {
        v.findViewById(R.id.homePagerButton).setOnClickListener(mClickListener);
        v.findViewById(R.id.retryButton).setOnClickListener(mClickListener);
    }
    return v;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Runs after onCreateView, so both text views are already bound here.
    mTextView_ProjectName.setText(mName);

        // The content stores line breaks as a literal backslash followed by 'n'
        String texts[] = mAnswer.getContent().trim().split("\\\\n");

        String text = "";

        // Each piece gets a real newline, so a literal "A\nB" becomes "A", newline, "B", newline,
        // with a trailing line break.
        for (String s : texts) {
            System.out.println("text[i]-----------------" + s);
            text += s
                    + "\n";
        }
        mTextView_Content.setText(text);
    }

} // end class
