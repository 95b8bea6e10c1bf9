package com.lorsalin.quiz.nvxingsimi;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
