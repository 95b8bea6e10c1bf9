/*
 * Stand-in for the ad list of popular apps: a plain screen with its title that lists no apps.
 */
package com.syratro.android.tools;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.R;

public class Syratro_Ads_listActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.syratro_ad_strings_popular_apps);
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1));
	}
}
