/*
 * Holds the string keys and values for one private SharedPreferences file, where the splash screen
 * and the settings dialog read and write the tutorial and showcase switches as the text "on" or
 * "off".
 */
package com.bribebex.mirrorimage.editor.crazyeffects.activitys;

public class Constants {

    public static final String TURORIAL_KEY ="Tutorial_key";
    public static final String TUTORIAL_ON="on";
    public static final String TUTORIAL_OFF="off";
    public static final  String SHAREDPREFERENCE_FILE_NAME ="constants";
    public static final  String CHECK_BOX_KEY ="CheckBox";
    public static final String CHECK_BOX_ON ="on";
    public static final String CHECK_BOX_OFF ="off";
    public static final String SHOW_CASE_PREFERENCE_KEY="Showcase_key";
    public static final String SHOW_CASE_VIEW_ON_State="on";
    public static final String SHOW_CASE_VIEW_OFF_State="off";
    /**
     * Only an on value is defined for the demo key, and the splash screen writes it as the literal
     * "on" on first launch.
     */
    public static final String SHOW_DEMO_ON="on";
    public static final String SHOW_DEMO_KEY="Showtutorials";
    public static final String VERY_FIRST_TIME_KEY="firsttime";//1 means first time,2 not first time
    public static final String SHOW_CASE_IN_START_ACTIVITY="startActivity";
    public static final String SHOW_CASE_IN_MAIN_ACTIVITY="MirrorImagesManagerActivity";
    public static final String SHOW_CASE_IN_ALLShare_ACTIVITY="AllShareActivity";

}
