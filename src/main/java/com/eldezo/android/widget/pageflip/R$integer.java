/*
 * Int constants that identify integer resources, read at run time through Resources.getInteger;
 * the class only holds these keys.
 */
package com.eldezo.android.widget.pageflip;

public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131296256;
    public static final int abc_config_activityShortDur = 2131296257;
    public static final int cancel_button_image_alpha = 2131296261;
    public static final int status_bar_notification_info_maxnum = 2131296271;

    private R$integer() {
    }
}
