/*
 * Serializable record of one quiz. Being Serializable lets QuestionListFragment put a whole
 * ArrayList of them into its saved state.
 */
package com.syratro.android.iquiz.model;

import java.io.Serializable;

/**
 * A quiz: one row of table_questionlist.
 */
public class Project implements Serializable {

	/**
	 * Sent as the "_id" extra when the quiz screen is opened from the list.
	 */
	private int id;
	private String name;
	private int type;
	private String describe;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}
}
