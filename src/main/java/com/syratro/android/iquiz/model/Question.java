package com.syratro.android.iquiz.model;

import java.io.Serializable;

/**
 * A question of a quiz: one row of table_question. Its content is a JSON array of answers.
 */
public class Question implements Serializable {

	private int id;
	private int projectId;
	private String name;
	private String content;

	public void setId(int id) {
		this.id = id;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
