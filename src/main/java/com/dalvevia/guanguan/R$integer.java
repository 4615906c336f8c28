package com.dalvevia.guanguan;

/**
 * Ids of integer resources in the 0x7F0B range, for example 2131427328 = 0x7F0B0000. Pass an id to
 * getInteger to read its value.
 */
public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131427333;
    public static final int abc_config_activityShortDur = 2131427334;
    public static final int abc_max_action_buttons = 2131427331;
    public static final int bs_grid_colum = 2131427328;
    public static final int bs_initial_grid_row = 2131427329;
    public static final int bs_initial_list_row = 2131427330;
    public static final int cancel_button_image_alpha = 2131427335;
    public static final int no_limit = 2131427336;
    public static final int snackbar_text_max_lines = 2131427332;
    public static final int status_bar_notification_info_maxnum = 2131427337;
}
