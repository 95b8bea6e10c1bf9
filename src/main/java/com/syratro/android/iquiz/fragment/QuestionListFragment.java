/*
 * Shows the quizzes by name and opens the quiz screen for the tapped one. The list arrives through
 * the constructor. onSaveInstanceState writes it to the saved state, and onCreate reads it back
 * when the system rebuilds the fragment, so onActivityCreated has a list to turn into row names. A
 * tap uses the row position as an index into the same list and passes that project's id, name,
 * type and description to the quiz screen as intent extras.
 */
package com.syratro.android.iquiz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.syratro.android.iquiz.QuizActivity;
import com.syratro.android.iquiz.model.Project;

import java.util.ArrayList;

/**
 * Lists the quizzes by name in the order given; a tap starts QuizActivity on that quiz.
 */
public class QuestionListFragment extends SherlockListFragment
{
  /**
   * Kept in the same order as the adapter rows, so a row position indexes it directly. It must be
   * set, by the constructor or by restored state, before onActivityCreated iterates it.
   */
  private ArrayList<Project> mProjects;

  /**
   * Used when the system re-creates the fragment; onCreate then restores the saved list.
   */
  public QuestionListFragment() {
  }

  public QuestionListFragment(ArrayList<Project> projects) {
    mProjects = projects;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      // The cast is needed because getSerializable returns a plain Serializable. The key must
      // match the one written in onSaveInstanceState.
      mProjects = (ArrayList<Project>) savedInstanceState.getSerializable("projects");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("projects", mProjects);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    ArrayList<String> names = new ArrayList<String>();
    // One name is added per project, in list order, so row i shows mProjects.get(i).
    for (Project project : mProjects) {
      names.add(project.getName());
    }
    setListAdapter(new ArrayAdapter<String>(getSherlockActivity(),
        android.R.layout.simple_list_item_1, names));
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    // The adapter was built from names in the same order, so position 0 is the first project.
    Project project = mProjects.get(position);
    Intent intent = new Intent(getSherlockActivity(), QuizActivity.class);
    // These four extras carry the whole quiz description to the quiz screen; no database lookup of
    // the project happens here.
    intent.putExtra("_id", project.getId());
    intent.putExtra("name", project.getName());
    intent.putExtra("type", project.getType());
    intent.putExtra("describe", project.getDescribe());
    startActivity(intent);
  }
} // end class
