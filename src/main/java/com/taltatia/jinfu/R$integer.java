/*
 * Int resource identifiers for configured integer values. Their order does not follow their names:
 * abc_max_action_buttons is the lowest, at 2131492864.
 */
package com.taltatia.jinfu;

public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131492866;
    public static final int abc_config_activityShortDur = 2131492867;
    public static final int abc_max_action_buttons = 2131492864;
    public static final int cancel_button_image_alpha = 2131492868;
    public static final int design_snackbar_text_max_lines = 2131492865;
    public static final int status_bar_notification_info_maxnum = 2131492869;
}
