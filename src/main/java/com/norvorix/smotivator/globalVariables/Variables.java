/*
 * Shared static constants read by other classes: sizes and paddings (several in dp, as their
 * trailing comments say), an intent tag and a notification id.
 */
package com.norvorix.smotivator.globalVariables;

public class Variables {

    /*
    Here go all variables used by different classes for simplification.
     */

    public static final int CIGS_RESISTED_PADDING_BETWEEN_CIGS=2;//(dp)
    /**
     * MoneySavedActivity.ViewHeight also uses this diameter as the height of one bill, so changing
     * it changes that computed height too.
     */
    public static final int CIGS_RESISTED_ONE_CIG_DIAMETER=30;//(dp)
    public static final int MAIN_MENU_TITLE_SIZE =16;
    public static final int MAIN_MENU_TITLE_SIZE_SMALL=12;
    public static final int MAIN_MENU_TITLE_SIZE_BIG=32;
    public static final int ACHIEVEMENTS_PROGRESS_BAR_PADDING=20;
    public static final int MONEY_SAVED_TEXT_SIZE=30;//(dp)
    public static final int MONEY_SAVED_PADDING_BETWEEN_CASH=10;//(dp)

    public static final String INTENT_TAG_FOR_ACHIEVEMENT_NOTIFICATION="tag_ach_notification";
    public static final int NOTIFICATION_ID_SIMPLE_ACHIEVEMENTS=1337;

    public static final int PROGRESS_CIRCLE_OUTSIDE_LINE=2;
}
