/*
 * Defines the SQLite schema of quiz.db, which holds three tables: quiz lists, questions and
 * answers. Column names and projection arrays are public constants so queries elsewhere can use
 * the same names. onCreate builds all three tables. onUpgrade drops them and calls onCreate again,
 * so every stored row is lost whenever VERSION goes up.
 */
package com.syratro.android.iquiz.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QuizDatabaseHelper extends SQLiteOpenHelper {
  /**
   * Column lists for queries on each table; each name matches a column created in onCreate.
   */
  public static final String[] PROJECTION_QUESTION_LIST = { "_id", "name",
      "type", "describe" };

  public static final String[] PROJECTION_QUESTION = { "_id", "question_id",
      "name", "content" };
  
  /**
   * Answer rows have a type, min, value and max per question_id.
   */
  public static final String[] PROJECTION_ANSWER = { "_id", "question_id", "type",
      "min", "value", "max", "content" };

  public static final String NAME = "quiz.db";

  public static final String COLUMN_ID = "_id";

  public static final String TABLE_QUESTIONLIST = "table_questionlist";
  public static final String COLUMN_NAME = "name";
  public static final String COLUMN_TYPE = "type";
  public static final String COLUMN_DESC = "describe";

  public static final String TABLE_QUESTION = "table_question";
  public static final String COLUMN_QUESTION_ID = "question_id";
  public static final String COLUMN_CONTENT = "content";

  public static final String TABLE_ANSWER = "table_answer";
  public static final String COLUMN_MIN = "min";
  public static final String COLUMN_VALUE = "value";
  public static final String COLUMN_MAX = "max";

  /**
   * SQLiteOpenHelper compares this with the version stored in the file; a higher number runs
   * onUpgrade and wipes the data.
   */
  private static final int VERSION = 2;

  public QuizDatabaseHelper(Context context) {
    this(context, NAME, null, VERSION);
  }

  /**
   * Lets a caller choose another file name, cursor factory or version, such as a separate
   * database.
   */
  public QuizDatabaseHelper(Context context, String name,
      SQLiteDatabase.CursorFactory factory, int version) {
    super(context, name, factory, version);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // "if not exists" lets onCreate run again right after onUpgrade's drops without failing on
    // tables that are still there.
    db.execSQL("create table if not exists "
        + TABLE_QUESTIONLIST
        + " ("
        + COLUMN_ID
        + " integer primary key autoincrement,"
        + COLUMN_NAME
        + " text,"
        + COLUMN_TYPE
        + " integer,"
        + COLUMN_DESC
        + " text);");

    db.execSQL("create table if not exists "
        + TABLE_QUESTION
        + " ("
        + COLUMN_ID
        + " integer primary key autoincrement,"
        + COLUMN_QUESTION_ID
        + " integer not null,"
        + COLUMN_NAME
        + " text ,"
        + COLUMN_CONTENT
        + " text);");

    db.execSQL("create table if not exists "
        + TABLE_ANSWER
        + " ("
        + COLUMN_ID
        + " integer primary key autoincrement,"
        + COLUMN_QUESTION_ID
        + " integer not null,"
        + COLUMN_TYPE
        + " integer,"
        + COLUMN_MIN
        + " integer,"
        + COLUMN_VALUE
        + " integer,"
        + COLUMN_MAX
        + " integer,"
        + COLUMN_CONTENT + " text" + ");");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // SQLite has no "drop database"; drop the tables and recreate them
    db.execSQL("drop table if exists " + TABLE_QUESTIONLIST);
    db.execSQL("drop table if exists " + TABLE_QUESTION);
    db.execSQL("drop table if exists " + TABLE_ANSWER);
    onCreate(db);
  }

} // end class
