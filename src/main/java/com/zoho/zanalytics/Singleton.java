package com.zoho.zanalytics;

/**
 * This is a singleton class to intilize all the objects should be the initialize nly once
 */

public class Singleton{
    /**
     * All fields start null; SupportDialog.show returns early while shakeEngine is null.
     */
    public static EngineImpl engine;
    public static StrokesImpl strokes;

    public static ShakeForFeedbackEngine shakeEngine;
    public static ShakeForFeedbackStrokes shakeStrokes;
}
