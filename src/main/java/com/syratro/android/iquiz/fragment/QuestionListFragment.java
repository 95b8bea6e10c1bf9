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
  private ArrayList<Project> mProjects;

  public QuestionListFragment(ArrayList<Project> projects) {
    mProjects = projects;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    ArrayList<String> names = new ArrayList<String>();
    for (Project project : mProjects) {
      names.add(project.getName());
    }
    setListAdapter(new ArrayAdapter<String>(getSherlockActivity(),
        android.R.layout.simple_list_item_1, names));
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    Project project = mProjects.get(position);
    Intent intent = new Intent(getSherlockActivity(), QuizActivity.class);
    intent.putExtra("_id", project.getId());
    intent.putExtra("name", project.getName());
    intent.putExtra("type", project.getType());
    intent.putExtra("describe", project.getDescribe());
    startActivity(intent);
  }
} // end class
