package com.velvovik.adapters.applovin;

/**
 * The resource IDs of this package, one nested class for each resource type.
 */
public final class R {

    private R() {
    }

    /**
     * Raw resource IDs. Each value must equal the ID for that entry in the packaged resource table.
     */
    public static final class raw {

        private raw() {
        }

        public static final int applovin_consent_flow_gdpr = 2131820544;
        public static final int applovin_consent_flow_privacy_policy = 2131820545;
        public static final int applovin_consent_flow_terms_of_service_and_privacy_policy = 2131820546;
        public static final int omsdk_v_1_0 = 2131820551;
    }

    /**
     * String resource IDs. Every field is a compile-time constant, so javac copies the number into
     * each class that reads it. Changing a value here does not reach callers that were already
     * compiled against the old one.
     */
    public static final class string {

        /**
         * The private constructor keeps this holder from being instantiated. It has no state, only
         * static constants.
         */
        private string() {
        }

        /**
         * Each ID must match its entry in the resource table packaged with the app. If the two differ,
         * a lookup such as getString returns some other string or throws Resources.NotFoundException.
         * Within this class the values rise with the alphabetical field order and no two are equal. A
         * duplicate would make two names resolve to the same string.
         */
        public static final int abc_action_bar_home_description = 2131886086;
        public static final int abc_action_bar_up_description = 2131886087;
        public static final int abc_action_menu_overflow_description = 2131886088;
        public static final int abc_action_mode_done = 2131886089;
        public static final int abc_activity_chooser_view_see_all = 2131886090;
        public static final int abc_activitychooserview_choose_application = 2131886091;
        public static final int abc_capital_off = 2131886092;
        public static final int abc_capital_on = 2131886093;
        public static final int abc_menu_alt_shortcut_label = 2131886094;
        public static final int abc_menu_ctrl_shortcut_label = 2131886095;
        public static final int abc_menu_delete_shortcut_label = 2131886096;
        public static final int abc_menu_enter_shortcut_label = 2131886097;
        public static final int abc_menu_function_shortcut_label = 2131886098;
        public static final int abc_menu_meta_shortcut_label = 2131886099;
        public static final int abc_menu_shift_shortcut_label = 2131886100;
        public static final int abc_menu_space_shortcut_label = 2131886101;
        public static final int abc_menu_sym_shortcut_label = 2131886102;
        public static final int abc_prepend_shortcut_label = 2131886103;
        public static final int abc_search_hint = 2131886104;
        public static final int abc_searchview_description_clear = 2131886105;
        public static final int abc_searchview_description_query = 2131886106;
        public static final int abc_searchview_description_search = 2131886107;
        public static final int abc_searchview_description_submit = 2131886108;
        public static final int abc_searchview_description_voice = 2131886109;
        public static final int abc_shareactionprovider_share_with = 2131886110;
        public static final int abc_shareactionprovider_share_with_application = 2131886111;
        public static final int abc_toolbar_collapse_description = 2131886112;
        /**
         * Numbering jumps here from 2131886112 to 2131886115. IDs need not be contiguous, and a value
         * is valid only if it matches the packaged table.
         */
        public static final int al_exo_controls_cc_disabled_description = 2131886115;
        public static final int al_exo_controls_cc_enabled_description = 2131886116;
        public static final int al_exo_controls_custom_playback_speed = 2131886117;
        public static final int al_exo_controls_fastforward_description = 2131886118;
        public static final int al_exo_controls_fullscreen_enter_description = 2131886119;
        public static final int al_exo_controls_fullscreen_exit_description = 2131886120;
        public static final int al_exo_controls_hide = 2131886121;
        public static final int al_exo_controls_next_description = 2131886122;
        public static final int al_exo_controls_overflow_hide_description = 2131886123;
        public static final int al_exo_controls_overflow_show_description = 2131886124;
        public static final int al_exo_controls_pause_description = 2131886125;
        public static final int al_exo_controls_play_description = 2131886126;
        public static final int al_exo_controls_playback_speed = 2131886127;
        public static final int al_exo_controls_playback_speed_normal = 2131886128;
        public static final int al_exo_controls_previous_description = 2131886129;
        public static final int al_exo_controls_repeat_all_description = 2131886130;
        public static final int al_exo_controls_repeat_off_description = 2131886131;
        public static final int al_exo_controls_repeat_one_description = 2131886132;
        public static final int al_exo_controls_rewind_description = 2131886133;
        public static final int al_exo_controls_seek_bar_description = 2131886134;
        public static final int al_exo_controls_settings_description = 2131886135;
        public static final int al_exo_controls_show = 2131886136;
        public static final int al_exo_controls_shuffle_off_description = 2131886137;
        public static final int al_exo_controls_shuffle_on_description = 2131886138;
        public static final int al_exo_controls_stop_description = 2131886139;
        public static final int al_exo_controls_time_placeholder = 2131886140;
        public static final int al_exo_controls_vr_description = 2131886141;
        public static final int al_exo_download_completed = 2131886142;
        public static final int al_exo_download_description = 2131886143;
        public static final int al_exo_download_downloading = 2131886144;
        public static final int al_exo_download_failed = 2131886145;
        public static final int al_exo_download_notification_channel_name = 2131886146;
        public static final int al_exo_download_paused = 2131886147;
        public static final int al_exo_download_paused_for_network = 2131886148;
        public static final int al_exo_download_paused_for_wifi = 2131886149;
        public static final int al_exo_download_removing = 2131886150;
        public static final int al_exo_item_list = 2131886151;
        public static final int al_exo_track_bitrate = 2131886152;
        public static final int al_exo_track_mono = 2131886153;
        public static final int al_exo_track_resolution = 2131886154;
        public static final int al_exo_track_role_alternate = 2131886155;
        public static final int al_exo_track_role_closed_captions = 2131886156;
        public static final int al_exo_track_role_commentary = 2131886157;
        public static final int al_exo_track_role_supplementary = 2131886158;
        public static final int al_exo_track_selection_auto = 2131886159;
        public static final int al_exo_track_selection_none = 2131886160;
        public static final int al_exo_track_selection_title_audio = 2131886161;
        public static final int al_exo_track_selection_title_text = 2131886162;
        public static final int al_exo_track_selection_title_video = 2131886163;
        public static final int al_exo_track_stereo = 2131886164;
        public static final int al_exo_track_surround = 2131886165;
        public static final int al_exo_track_surround_5_point_1 = 2131886166;
        public static final int al_exo_track_surround_7_point_1 = 2131886167;
        public static final int al_exo_track_unknown = 2131886168;
        /**
         * These fields hold ints, not text. Pass them to a method that takes a resource ID to get the
         * text for the current locale. Turning the int into a String gives digits such as "2131886171"
         * instead.
         */
        public static final int applovin_agree_message = 2131886171;
        public static final int applovin_alt_privacy_policy_text = 2131886172;
        public static final int applovin_continue_button_text = 2131886173;
        public static final int applovin_creative_debugger_disabled_text = 2131886174;
        public static final int applovin_creative_debugger_no_ads_text = 2131886175;
        public static final int applovin_gdpr_advertising_partners_screen_message = 2131886176;
        public static final int applovin_gdpr_advertising_partners_screen_title = 2131886177;
        public static final int applovin_gdpr_analytics_partners_screen_message = 2131886178;
        public static final int applovin_gdpr_analytics_partners_screen_title = 2131886179;
        public static final int applovin_gdpr_are_you_sure_screen_message = 2131886180;
        public static final int applovin_gdpr_are_you_sure_screen_title = 2131886181;
        public static final int applovin_gdpr_back_button_text = 2131886182;
        /**
         * The four bullets and the two messages are separate fields. Arithmetic on them, such as
         * bullet_1 + 3 giving 2131886186 for bullet_4, is correct only while these numbers stay
         * consecutive and in this order.
         */
        public static final int applovin_gdpr_learn_more_screen_bullet_1 = 2131886183;
        public static final int applovin_gdpr_learn_more_screen_bullet_2 = 2131886184;
        public static final int applovin_gdpr_learn_more_screen_bullet_3 = 2131886185;
        public static final int applovin_gdpr_learn_more_screen_bullet_4 = 2131886186;
        public static final int applovin_gdpr_learn_more_screen_message_1 = 2131886187;
        public static final int applovin_gdpr_learn_more_screen_message_2 = 2131886188;
        public static final int applovin_gdpr_main_screen_analytics_purposes_switch_text = 2131886189;
        public static final int applovin_gdpr_main_screen_learn_more_button_text = 2131886190;
        public static final int applovin_gdpr_main_screen_message = 2131886191;
        public static final int applovin_gdpr_main_screen_personalized_advertising_purposes_switch_text = 2131886192;
        public static final int applovin_gdpr_main_screen_pp_and_tos_switch_text = 2131886193;
        public static final int applovin_gdpr_main_screen_privacy_policy_switch_text = 2131886194;
        public static final int applovin_gdpr_main_screen_title = 2131886195;
        public static final int applovin_gdpr_understand_and_continue_button_text = 2131886196;
        public static final int applovin_learn_more_screen_title = 2131886197;
        public static final int applovin_list_item_image_description = 2131886198;
        public static final int applovin_pp_and_tos_title = 2131886199;
        public static final int applovin_pp_title = 2131886200;
        public static final int applovin_privacy_policy_text = 2131886201;
        public static final int applovin_terms_of_service_text = 2131886202;
        public static final int applovin_terms_of_use_text = 2131886203;
        /**
         * The cas_ entries resolve the same way as every other field here. Renaming one means renaming
         * its resource as well, or the name and the table no longer line up.
         */
        public static final int cas_ad_close_btn = 2131886208;
        public static final int cas_ad_open_btn = 2131886209;
        public static final int cas_consent_accept = 2131886210;
        public static final int cas_consent_agree_title = 2131886211;
        public static final int cas_consent_decline = 2131886212;
        public static final int cas_consent_decline_description = 2131886213;
        public static final int cas_consent_do_not_sell = 2131886214;
        public static final int cas_consent_headline = 2131886215;
        /**
         * The common_google_play_services_ entries are plain int constants like the rest. Nothing in
         * this class checks whether the matching strings exist at run time.
         */
        public static final int common_google_play_services_enable_button = 2131886216;
        public static final int common_google_play_services_enable_text = 2131886217;
        public static final int common_google_play_services_enable_title = 2131886218;
        public static final int common_google_play_services_install_button = 2131886219;
        public static final int common_google_play_services_install_text = 2131886220;
        public static final int common_google_play_services_install_title = 2131886221;
        public static final int common_google_play_services_notification_channel_name = 2131886222;
        public static final int common_google_play_services_notification_ticker = 2131886223;
        public static final int common_google_play_services_unknown_issue = 2131886224;
        public static final int common_google_play_services_unsupported_text = 2131886225;
        public static final int common_google_play_services_update_button = 2131886226;
        public static final int common_google_play_services_update_text = 2131886227;
        public static final int common_google_play_services_update_title = 2131886228;
        public static final int common_google_play_services_updating_text = 2131886229;
        public static final int common_google_play_services_wear_update_text = 2131886230;
        public static final int common_open_on_phone = 2131886231;
        public static final int common_signin_button_text = 2131886232;
        public static final int common_signin_button_text_long = 2131886233;
        /**
         * After common_signin_button_text_long, numbering jumps by 109 to 2131886342. Only the values
         * listed in this class are defined here.
         */
        public static final int search_menu_title = 2131886342;
        public static final int status_bar_notification_info_overflow = 2131886351;
    }
}
