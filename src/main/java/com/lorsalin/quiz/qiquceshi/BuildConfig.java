package com.lorsalin.quiz.qiquceshi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
