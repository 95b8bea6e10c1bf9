/*
 * Serializable holder for one result rule of a quiz question: the question it belongs to, a rule
 * type, the bounds min, value and max, and the text to show when the rule fits a score.
 */
package com.syratro.android.iquiz.model;

import java.io.Serializable;

/**
 * A result of a quiz: one row of table_answer.
 */
public class Answer implements Serializable {

	private int id;
	private int questionId;
	/**
	 * In AnswerRulesTest, type -1 matches score <= min, 0 matches score == value, 1 matches score
	 * >= max, and 2 matches min <= score <= max.
	 */
	private int type;
	private int min;
	private int value;
	private int max;
	private String content;

	public void setId(int id) {
		this.id = id;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
