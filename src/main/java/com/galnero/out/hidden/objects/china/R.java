package com.galnero.out.hidden.objects.china;

public final class R {

    public static final class anim {

        public static final int mbridge_anim_bottom_dialog_in = 2130772045;

        public static final int mbridge_anim_bottom_dialog_out = 2130772046;

        public static final int mbridge_reward_activity_open = 2130772047;

        public static final int mbridge_reward_activity_stay = 2130772048;
    }

    public static final class animator {
    }

    public static final class attr {

        public static final int mbridge_click = 2130903899;

        public static final int mbridge_data = 2130903900;

        public static final int mbridge_effect = 2130903901;

        public static final int mbridge_effect_strategy = 2130903902;

        public static final int mbridge_report = 2130903903;

        public static final int mbridge_strategy = 2130903904;
    }

    public static final class bool {
    }

    public static final class color {

        public static final int mbridge_black = 2131034763;

        public static final int mbridge_black_66 = 2131034764;

        public static final int mbridge_black_alpha_50 = 2131034765;

        public static final int mbridge_cm_feedback_dialog_chice_bg_pressed = 2131034766;

        public static final int mbridge_cm_feedback_rb_text_color_color_list = 2131034767;

        public static final int mbridge_color_999999 = 2131034768;

        public static final int mbridge_color_cc000000 = 2131034769;

        public static final int mbridge_common_white = 2131034770;

        public static final int mbridge_cpb_blue = 2131034771;

        public static final int mbridge_cpb_blue_dark = 2131034772;

        public static final int mbridge_cpb_complete_state_selector = 2131034773;

        public static final int mbridge_cpb_error_state_selector = 2131034774;

        public static final int mbridge_cpb_green = 2131034775;

        public static final int mbridge_cpb_green_dark = 2131034776;

        public static final int mbridge_cpb_grey = 2131034777;

        public static final int mbridge_cpb_idle_state_selector = 2131034778;

        public static final int mbridge_cpb_red = 2131034779;

        public static final int mbridge_cpb_red_dark = 2131034780;

        public static final int mbridge_cpb_white = 2131034781;

        public static final int mbridge_dd_grey = 2131034782;

        public static final int mbridge_ee_grey = 2131034783;

        public static final int mbridge_interstitial_black = 2131034784;

        public static final int mbridge_interstitial_white = 2131034785;

        public static final int mbridge_more_offer_list_bg = 2131034786;

        public static final int mbridge_nativex_cta_txt_nor = 2131034787;

        public static final int mbridge_nativex_cta_txt_pre = 2131034788;

        public static final int mbridge_nativex_land_cta_bg_nor = 2131034789;

        public static final int mbridge_nativex_por_cta_bg_nor = 2131034790;

        public static final int mbridge_nativex_por_cta_bg_pre = 2131034791;

        public static final int mbridge_nativex_sound_bg = 2131034792;

        public static final int mbridge_purple_200 = 2131034793;

        public static final int mbridge_purple_500 = 2131034794;

        public static final int mbridge_purple_700 = 2131034795;

        public static final int mbridge_reward_black = 2131034796;

        public static final int mbridge_reward_cta_bg = 2131034797;

        public static final int mbridge_reward_desc_textcolor = 2131034798;

        public static final int mbridge_reward_endcard_hor_bg = 2131034799;

        public static final int mbridge_reward_endcard_land_bg = 2131034800;

        public static final int mbridge_reward_endcard_line_bg = 2131034801;

        public static final int mbridge_reward_endcard_vast_bg = 2131034802;

        public static final int mbridge_reward_kiloo_background = 2131034803;

        public static final int mbridge_reward_layer_text_bg = 2131034804;

        public static final int mbridge_reward_minicard_bg = 2131034805;

        public static final int mbridge_reward_six_black_transparent = 2131034806;

        public static final int mbridge_reward_six_black_transparent1 = 2131034807;

        public static final int mbridge_reward_six_black_transparent2 = 2131034808;

        public static final int mbridge_reward_title_textcolor = 2131034809;

        public static final int mbridge_reward_white = 2131034810;

        public static final int mbridge_splash_count_time_skip_text_color = 2131034811;

        public static final int mbridge_teal_200 = 2131034812;

        public static final int mbridge_teal_700 = 2131034813;

        public static final int mbridge_video_common_alertview_bg = 2131034814;

        public static final int mbridge_video_common_alertview_cancel_button_bg_default = 2131034815;

        public static final int mbridge_video_common_alertview_cancel_button_bg_pressed = 2131034816;

        public static final int mbridge_video_common_alertview_cancel_button_textcolor = 2131034817;

        public static final int mbridge_video_common_alertview_confirm_button_bg_default = 2131034818;

        public static final int mbridge_video_common_alertview_confirm_button_bg_pressed = 2131034819;

        public static final int mbridge_video_common_alertview_confirm_button_textcolor = 2131034820;

        public static final int mbridge_video_common_alertview_content_textcolor = 2131034821;

        public static final int mbridge_video_common_alertview_feedback_rb_bg = 2131034822;

        public static final int mbridge_video_common_alertview_title_textcolor = 2131034823;

        public static final int mbridge_white = 2131034824;
    }

    public static final class dimen {

        public static final int mbridge_video_common_alertview_bg_padding = 2131100371;

        public static final int mbridge_video_common_alertview_button_height = 2131100372;

        public static final int mbridge_video_common_alertview_button_margintop = 2131100373;

        public static final int mbridge_video_common_alertview_button_radius = 2131100374;

        public static final int mbridge_video_common_alertview_button_textsize = 2131100375;

        public static final int mbridge_video_common_alertview_button_width = 2131100376;

        public static final int mbridge_video_common_alertview_content_margintop = 2131100377;

        public static final int mbridge_video_common_alertview_content_size = 2131100378;

        public static final int mbridge_video_common_alertview_contentview_maxwidth = 2131100379;

        public static final int mbridge_video_common_alertview_contentview_minwidth = 2131100380;

        public static final int mbridge_video_common_alertview_title_size = 2131100381;
    }

    public static final class drawable {

        public static final int mbridge_banner_close = 2131165769;

        public static final int mbridge_bottom_media_control = 2131165770;

        public static final int mbridge_cm_alertview_bg = 2131165771;

        public static final int mbridge_cm_alertview_cancel_bg = 2131165772;

        public static final int mbridge_cm_alertview_cancel_bg_nor = 2131165773;

        public static final int mbridge_cm_alertview_cancel_bg_pressed = 2131165774;

        public static final int mbridge_cm_alertview_confirm_bg = 2131165775;

        public static final int mbridge_cm_alertview_confirm_bg_nor = 2131165776;

        public static final int mbridge_cm_alertview_confirm_bg_pressed = 2131165777;

        public static final int mbridge_cm_backward = 2131165778;

        public static final int mbridge_cm_backward_disabled = 2131165779;

        public static final int mbridge_cm_backward_nor = 2131165780;

        public static final int mbridge_cm_backward_selected = 2131165781;

        public static final int mbridge_cm_btn_shake = 2131165782;

        public static final int mbridge_cm_circle_50black = 2131165783;

        public static final int mbridge_cm_end_animation = 2131165784;

        public static final int mbridge_cm_exits = 2131165785;

        public static final int mbridge_cm_exits_nor = 2131165786;

        public static final int mbridge_cm_exits_selected = 2131165787;

        public static final int mbridge_cm_feedback_btn_bg = 2131165788;

        public static final int mbridge_cm_feedback_choice_btn_bg = 2131165789;

        public static final int mbridge_cm_feedback_choice_btn_bg_nor = 2131165790;

        public static final int mbridge_cm_feedback_choice_btn_bg_pressed = 2131165791;

        public static final int mbridge_cm_feedback_dialog_view_bg = 2131165792;

        public static final int mbridge_cm_feedback_dialog_view_btn_bg = 2131165793;

        public static final int mbridge_cm_forward = 2131165794;

        public static final int mbridge_cm_forward_disabled = 2131165795;

        public static final int mbridge_cm_forward_nor = 2131165796;

        public static final int mbridge_cm_forward_selected = 2131165797;

        public static final int mbridge_cm_head = 2131165798;

        public static final int mbridge_cm_highlight = 2131165799;

        public static final int mbridge_cm_progress = 2131165800;

        public static final int mbridge_cm_progress_drawable = 2131165801;

        public static final int mbridge_cm_progress_icon = 2131165802;

        public static final int mbridge_cm_refresh = 2131165803;

        public static final int mbridge_cm_refresh_nor = 2131165804;

        public static final int mbridge_cm_refresh_selected = 2131165805;

        public static final int mbridge_cm_tail = 2131165806;

        public static final int mbridge_cpb_background = 2131165807;

        public static final int mbridge_demo_star_nor = 2131165808;

        public static final int mbridge_demo_star_sel = 2131165809;

        public static final int mbridge_download_message_dialog_button_shape = 2131165810;

        public static final int mbridge_download_message_dialog_close = 2131165811;

        public static final int mbridge_download_message_dialog_expand = 2131165812;

        public static final int mbridge_download_message_dialog_hide = 2131165813;

        public static final int mbridge_download_message_dialog_line_shape = 2131165814;

        public static final int mbridge_download_message_dialog_star_sel = 2131165815;

        public static final int mbridge_download_message_dilaog_star_nor = 2131165816;

        public static final int mbridge_download_notice_content_icon_download = 2131165817;

        public static final int mbridge_download_progress_drawable = 2131165818;

        public static final int mbridge_downlod_diaolog_background = 2131165819;

        public static final int mbridge_finger_media_control = 2131165820;

        public static final int mbridge_ic_action_accept = 2131165821;

        public static final int mbridge_ic_action_cancel = 2131165822;

        public static final int mbridge_icon_click_circle = 2131165823;

        public static final int mbridge_icon_click_hand = 2131165824;

        public static final int mbridge_icon_play_bg = 2131165825;

        public static final int mbridge_interstitial_close = 2131165826;

        public static final int mbridge_interstitial_over = 2131165827;

        public static final int mbridge_native_advanced_close_icon = 2131165828;

        public static final int mbridge_native_bg_loading_camera = 2131165829;

        public static final int mbridge_nativex_close = 2131165830;

        public static final int mbridge_nativex_cta_land_nor = 2131165831;

        public static final int mbridge_nativex_cta_land_pre = 2131165832;

        public static final int mbridge_nativex_cta_por_nor = 2131165833;

        public static final int mbridge_nativex_cta_por_pre = 2131165834;

        public static final int mbridge_nativex_full_land_close = 2131165835;

        public static final int mbridge_nativex_full_protial_close = 2131165836;

        public static final int mbridge_nativex_fullview_background = 2131165837;

        public static final int mbridge_nativex_pause = 2131165838;

        public static final int mbridge_nativex_play = 2131165839;

        public static final int mbridge_nativex_play_bg = 2131165840;

        public static final int mbridge_nativex_play_progress = 2131165841;

        public static final int mbridge_nativex_sound1 = 2131165842;

        public static final int mbridge_nativex_sound2 = 2131165843;

        public static final int mbridge_nativex_sound3 = 2131165844;

        public static final int mbridge_nativex_sound4 = 2131165845;

        public static final int mbridge_nativex_sound5 = 2131165846;

        public static final int mbridge_nativex_sound6 = 2131165847;

        public static final int mbridge_nativex_sound7 = 2131165848;

        public static final int mbridge_nativex_sound8 = 2131165849;

        public static final int mbridge_nativex_sound_animation = 2131165850;

        public static final int mbridge_nativex_sound_bg = 2131165851;

        public static final int mbridge_nativex_sound_close = 2131165852;

        public static final int mbridge_nativex_sound_open = 2131165853;

        public static final int mbridge_order_layout_list_bg = 2131165854;

        public static final int mbridge_reward_activity_ad_end_land_des_rl_hot = 2131165855;

        public static final int mbridge_reward_close = 2131165856;

        public static final int mbridge_reward_close_ec = 2131165857;

        public static final int mbridge_reward_end_close_shape_oval = 2131165858;

        public static final int mbridge_reward_end_land_shape = 2131165859;

        public static final int mbridge_reward_end_pager_logo = 2131165860;

        public static final int mbridge_reward_end_shape_oval = 2131165861;

        public static final int mbridge_reward_flag_cn = 2131165862;

        public static final int mbridge_reward_flag_en = 2131165863;

        public static final int mbridge_reward_more_offer_default_bg = 2131165864;

        public static final int mbridge_reward_notice = 2131165865;

        public static final int mbridge_reward_popview_close = 2131165866;

        public static final int mbridge_reward_shape_choice = 2131165867;

        public static final int mbridge_reward_shape_choice_rl = 2131165868;

        public static final int mbridge_reward_shape_end_pager = 2131165869;

        public static final int mbridge_reward_shape_mf_selector = 2131165870;

        public static final int mbridge_reward_shape_mof_like_normal = 2131165871;

        public static final int mbridge_reward_shape_mof_like_pressed = 2131165872;

        public static final int mbridge_reward_shape_order = 2131165873;

        public static final int mbridge_reward_shape_order_history = 2131165874;

        public static final int mbridge_reward_shape_progress = 2131165875;

        public static final int mbridge_reward_shape_videoend_buttonbg = 2131165876;

        public static final int mbridge_reward_sound_close = 2131165877;

        public static final int mbridge_reward_sound_open = 2131165878;

        public static final int mbridge_reward_two_title_arabia_land = 2131165879;

        public static final int mbridge_reward_two_title_arabia_por = 2131165880;

        public static final int mbridge_reward_two_title_en_land = 2131165881;

        public static final int mbridge_reward_two_title_en_por = 2131165882;

        public static final int mbridge_reward_two_title_france_land = 2131165883;

        public static final int mbridge_reward_two_title_france_por = 2131165884;

        public static final int mbridge_reward_two_title_germany_land = 2131165885;

        public static final int mbridge_reward_two_title_germany_por = 2131165886;

        public static final int mbridge_reward_two_title_japan_land = 2131165887;

        public static final int mbridge_reward_two_title_japan_por = 2131165888;

        public static final int mbridge_reward_two_title_korea_land = 2131165889;

        public static final int mbridge_reward_two_title_korea_por = 2131165890;

        public static final int mbridge_reward_two_title_russian_land = 2131165891;

        public static final int mbridge_reward_two_title_russian_por = 2131165892;

        public static final int mbridge_reward_two_title_zh = 2131165893;

        public static final int mbridge_reward_two_title_zh_trad = 2131165894;

        public static final int mbridge_reward_user = 2131165895;

        public static final int mbridge_reward_vast_end_close = 2131165896;

        public static final int mbridge_reward_vast_end_ok = 2131165897;

        public static final int mbridge_reward_video_icon = 2131165898;

        public static final int mbridge_reward_video_progress_bg = 2131165899;

        public static final int mbridge_reward_video_progressbar_bg = 2131165900;

        public static final int mbridge_reward_video_time_count_num_bg = 2131165901;

        public static final int mbridge_shape_btn = 2131165902;

        public static final int mbridge_shape_corners_bg = 2131165903;

        public static final int mbridge_shape_line = 2131165904;

        public static final int mbridge_shape_splash_circle_14 = 2131165905;

        public static final int mbridge_shape_splash_corners_14 = 2131165906;

        public static final int mbridge_shape_splash_rightbottom_corners_10 = 2131165907;

        public static final int mbridge_slide_hand = 2131165908;

        public static final int mbridge_slide_rightarrow = 2131165909;

        public static final int mbridge_splash_ad_right_bottom_corner_en = 2131165910;

        public static final int mbridge_splash_ad_right_bottom_corner_zh = 2131165911;

        public static final int mbridge_splash_adchoice = 2131165912;

        public static final int mbridge_splash_btn_arrow_right = 2131165913;

        public static final int mbridge_splash_btn_circle = 2131165914;

        public static final int mbridge_splash_btn_finger = 2131165915;

        public static final int mbridge_splash_btn_go = 2131165916;

        public static final int mbridge_splash_btn_light = 2131165917;

        public static final int mbridge_splash_button_bg_gray = 2131165918;

        public static final int mbridge_splash_button_bg_gray_55 = 2131165919;

        public static final int mbridge_splash_button_bg_green = 2131165920;

        public static final int mbridge_splash_close_bg = 2131165921;

        public static final int mbridge_splash_m_circle = 2131165922;

        public static final int mbridge_splash_notice = 2131165923;

        public static final int mbridge_splash_pop_ad = 2131165924;

        public static final int mbridge_splash_pop_ad_en = 2131165925;

        public static final int mbridge_splash_popview_close = 2131165926;

        public static final int mbridge_splash_popview_default = 2131165927;

        public static final int mbridge_video_common_full_star = 2131165928;

        public static final int mbridge_video_common_full_while_star = 2131165929;

        public static final int mbridge_video_common_half_star = 2131165930;
    }

    public static final class fraction {
    }

    public static final class id {

        public static final int mbridgeAttached = 2131297558;

        public static final int mbridgeClicked = 2131297559;

        public static final int mbridgeDetached = 2131297560;

        public static final int mbridge_animation_click_view = 2131297561;

        public static final int mbridge_bottom_finger_bg = 2131297562;

        public static final int mbridge_bottom_icon_iv = 2131297563;

        public static final int mbridge_bottom_item_rl = 2131297564;

        public static final int mbridge_bottom_iv = 2131297565;

        public static final int mbridge_bottom_play_bg = 2131297566;

        public static final int mbridge_bottom_ration = 2131297567;

        public static final int mbridge_bottom_title_tv = 2131297568;

        public static final int mbridge_bt_container = 2131297569;

        public static final int mbridge_bt_container_root = 2131297570;

        public static final int mbridge_center_view = 2131297571;

        public static final int mbridge_choice_frl = 2131297572;

        public static final int mbridge_choice_one_countdown_tv = 2131297573;

        public static final int mbridge_cta_layout = 2131297574;

        public static final int mbridge_download_notify_continue = 2131297575;

        public static final int mbridge_download_notify_download_icon = 2131297576;

        public static final int mbridge_download_notify_parent_view = 2131297577;

        public static final int mbridge_download_notify_pause = 2131297578;

        public static final int mbridge_download_notify_progress = 2131297579;

        public static final int mbridge_download_notify_progress_progess = 2131297580;

        public static final int mbridge_download_notify_progress_status = 2131297581;

        public static final int mbridge_download_notify_target_icon = 2131297582;

        public static final int mbridge_download_notify_target_name = 2131297583;

        public static final int mbridge_ec_layout_center = 2131297584;

        public static final int mbridge_ec_layout_top = 2131297585;

        public static final int mbridge_fb_mediaview_layout = 2131297586;

        public static final int mbridge_full_animation_content = 2131297587;

        public static final int mbridge_full_animation_player = 2131297588;

        public static final int mbridge_full_iv_close = 2131297589;

        public static final int mbridge_full_pb_loading = 2131297590;

        public static final int mbridge_full_player_parent = 2131297591;

        public static final int mbridge_full_rl_close = 2131297592;

        public static final int mbridge_full_rl_playcontainer = 2131297593;

        public static final int mbridge_full_tv_display_content = 2131297594;

        public static final int mbridge_full_tv_display_description = 2131297595;

        public static final int mbridge_full_tv_display_icon = 2131297596;

        public static final int mbridge_full_tv_display_title = 2131297597;

        public static final int mbridge_full_tv_feeds_star = 2131297598;

        public static final int mbridge_full_tv_install = 2131297599;

        public static final int mbridge_interstitial_iv_close = 2131297600;

        public static final int mbridge_interstitial_pb = 2131297601;

        public static final int mbridge_interstitial_wv = 2131297602;

        public static final int mbridge_iv_adbanner = 2131297603;

        public static final int mbridge_iv_adbanner_bg = 2131297604;

        public static final int mbridge_iv_appicon = 2131297605;

        public static final int mbridge_iv_close = 2131297606;

        public static final int mbridge_iv_flag = 2131297607;

        public static final int mbridge_iv_icon = 2131297608;

        public static final int mbridge_iv_iconbg = 2131297609;

        public static final int mbridge_iv_link = 2131297610;

        public static final int mbridge_iv_logo = 2131297611;

        public static final int mbridge_iv_pause = 2131297612;

        public static final int mbridge_iv_play = 2131297613;

        public static final int mbridge_iv_playend_pic = 2131297614;

        public static final int mbridge_iv_sound = 2131297615;

        public static final int mbridge_iv_sound_animation = 2131297616;

        public static final int mbridge_iv_vastclose = 2131297617;

        public static final int mbridge_iv_vastok = 2131297618;

        public static final int mbridge_jscommon_checkBox = 2131297619;

        public static final int mbridge_jscommon_okbutton = 2131297620;

        public static final int mbridge_jscommon_webcontent = 2131297621;

        public static final int mbridge_layout_bottomLayout = 2131297622;

        public static final int mbridge_linescroll = 2131297623;

        public static final int mbridge_ll_loading = 2131297624;

        public static final int mbridge_ll_playerview_container = 2131297625;

        public static final int mbridge_lv_desc_tv = 2131297626;

        public static final int mbridge_lv_icon_iv = 2131297627;

        public static final int mbridge_lv_item_rl = 2131297628;

        public static final int mbridge_lv_iv = 2131297629;

        public static final int mbridge_lv_iv_bg = 2131297630;

        public static final int mbridge_lv_iv_burl = 2131297631;

        public static final int mbridge_lv_iv_cover = 2131297632;

        public static final int mbridge_lv_sv_starlevel = 2131297633;

        public static final int mbridge_lv_title_tv = 2131297634;

        public static final int mbridge_lv_tv_install = 2131297635;

        public static final int mbridge_more_offer_ll_item = 2131297636;

        public static final int mbridge_moreoffer_hls = 2131297637;

        public static final int mbridge_my_big_img = 2131297638;

        public static final int mbridge_native_ec_controller = 2131297639;

        public static final int mbridge_native_ec_layer_layout = 2131297640;

        public static final int mbridge_native_ec_layout = 2131297641;

        public static final int mbridge_native_endcard_feed_btn = 2131297642;

        public static final int mbridge_native_order_camp_controller = 2131297643;

        public static final int mbridge_native_order_camp_feed_btn = 2131297644;

        public static final int mbridge_native_pb = 2131297645;

        public static final int mbridge_native_rl_root = 2131297646;

        public static final int mbridge_nativex_webview_layout = 2131297647;

        public static final int mbridge_nativex_webview_layout_webview = 2131297648;

        public static final int mbridge_order_view_h_lv = 2131297649;

        public static final int mbridge_order_view_iv_close = 2131297650;

        public static final int mbridge_order_view_lv = 2131297651;

        public static final int mbridge_order_viewed_tv = 2131297652;

        public static final int mbridge_playercommon_ll_loading = 2131297653;

        public static final int mbridge_playercommon_ll_sur_container = 2131297654;

        public static final int mbridge_playercommon_rl_root = 2131297655;

        public static final int mbridge_progress = 2131297656;

        public static final int mbridge_progressBar = 2131297657;

        public static final int mbridge_progressBar1 = 2131297658;

        public static final int mbridge_reward_bottom_widget = 2131297659;

        public static final int mbridge_reward_choice_one_like_iv = 2131297660;

        public static final int mbridge_reward_click_tv = 2131297661;

        public static final int mbridge_reward_cta_layout = 2131297662;

        public static final int mbridge_reward_desc_tv = 2131297663;

        public static final int mbridge_reward_end_card_item_iv = 2131297664;

        public static final int mbridge_reward_end_card_item_title_tv = 2131297665;

        public static final int mbridge_reward_end_card_like_tv = 2131297666;

        public static final int mbridge_reward_end_card_more_offer_rl = 2131297667;

        public static final int mbridge_reward_end_card_offer_title_rl = 2131297668;

        public static final int mbridge_reward_icon_riv = 2131297669;

        public static final int mbridge_reward_logo_iv = 2131297670;

        public static final int mbridge_reward_popview = 2131297671;

        public static final int mbridge_reward_root_container = 2131297672;

        public static final int mbridge_reward_segment_progressbar = 2131297673;

        public static final int mbridge_reward_stars_mllv = 2131297674;

        public static final int mbridge_reward_title_tv = 2131297675;

        public static final int mbridge_rl_content = 2131297676;

        public static final int mbridge_rl_mediaview_root = 2131297677;

        public static final int mbridge_rl_playing_close = 2131297678;

        public static final int mbridge_same_download_mbprogress_progress = 2131297679;

        public static final int mbridge_same_download_mbprogress_status_desc = 2131297680;

        public static final int mbridge_same_download_mbprogress_status_icon = 2131297681;

        public static final int mbridge_same_download_mbprogress_status_layout = 2131297682;

        public static final int mbridge_sound_switch = 2131297683;

        public static final int mbridge_splash_feedback = 2131297684;

        public static final int mbridge_splash_iv_foregroundimage = 2131297685;

        public static final int mbridge_splash_iv_icon = 2131297686;

        public static final int mbridge_splash_iv_image = 2131297687;

        public static final int mbridge_splash_iv_image_bg = 2131297688;

        public static final int mbridge_splash_iv_link = 2131297689;

        public static final int mbridge_splash_landscape_foreground = 2131297690;

        public static final int mbridge_splash_layout_appinfo = 2131297691;

        public static final int mbridge_splash_layout_foreground = 2131297692;

        public static final int mbridge_splash_topcontroller = 2131297693;

        public static final int mbridge_splash_tv_adcircle = 2131297694;

        public static final int mbridge_splash_tv_adrect = 2131297695;

        public static final int mbridge_splash_tv_appinfo = 2131297696;

        public static final int mbridge_splash_tv_click = 2131297697;

        public static final int mbridge_splash_tv_permission = 2131297698;

        public static final int mbridge_splash_tv_privacy = 2131297699;

        public static final int mbridge_splash_tv_skip = 2131297700;

        public static final int mbridge_splash_tv_title = 2131297701;

        public static final int mbridge_sv_starlevel = 2131297702;

        public static final int mbridge_tag_icon = 2131297703;

        public static final int mbridge_tag_title = 2131297704;

        public static final int mbridge_temp_container = 2131297705;

        public static final int mbridge_textView = 2131297706;

        public static final int mbridge_text_layout = 2131297707;

        public static final int mbridge_textureview = 2131297708;

        public static final int mbridge_title_layout = 2131297709;

        public static final int mbridge_top_control = 2131297710;

        public static final int mbridge_top_finger_bg = 2131297711;

        public static final int mbridge_top_icon_iv = 2131297712;

        public static final int mbridge_top_item_rl = 2131297713;

        public static final int mbridge_top_iv = 2131297714;

        public static final int mbridge_top_play_bg = 2131297715;

        public static final int mbridge_top_ration = 2131297716;

        public static final int mbridge_top_title_tv = 2131297717;

        public static final int mbridge_tv_appdesc = 2131297718;

        public static final int mbridge_tv_apptitle = 2131297719;

        public static final int mbridge_tv_count = 2131297720;

        public static final int mbridge_tv_cta = 2131297721;

        public static final int mbridge_tv_desc = 2131297722;

        public static final int mbridge_tv_install = 2131297723;

        public static final int mbridge_tv_number = 2131297724;

        public static final int mbridge_tv_number_layout = 2131297725;

        public static final int mbridge_tv_reward_status = 2131297726;

        public static final int mbridge_tv_title = 2131297727;

        public static final int mbridge_tv_vasttag = 2131297728;

        public static final int mbridge_tv_vasttitle = 2131297729;

        public static final int mbridge_vec_btn = 2131297730;

        public static final int mbridge_vec_iv_close = 2131297731;

        public static final int mbridge_vec_iv_icon = 2131297732;

        public static final int mbridge_vec_tv_desc = 2131297733;

        public static final int mbridge_vec_tv_title = 2131297734;

        public static final int mbridge_vfpv = 2131297735;

        public static final int mbridge_vfpv_fl = 2131297736;

        public static final int mbridge_video_common_alertview_cancel_button = 2131297737;

        public static final int mbridge_video_common_alertview_confirm_button = 2131297738;

        public static final int mbridge_video_common_alertview_contentview = 2131297739;

        public static final int mbridge_video_common_alertview_contentview_scrollview = 2131297740;

        public static final int mbridge_video_common_alertview_line = 2131297741;

        public static final int mbridge_video_common_alertview_titleview = 2131297742;

        public static final int mbridge_video_progress_bar = 2131297743;

        public static final int mbridge_video_templete_container = 2131297744;

        public static final int mbridge_video_templete_progressbar = 2131297745;

        public static final int mbridge_video_templete_videoview = 2131297746;

        public static final int mbridge_video_templete_webview_parent = 2131297747;

        public static final int mbridge_videoview_bg = 2131297748;

        public static final int mbridge_view_cover = 2131297749;

        public static final int mbridge_viewgroup_ctaroot = 2131297750;

        public static final int mbridge_windwv_close = 2131297751;

        public static final int mbridge_windwv_content_rl = 2131297752;
    }

    public static final class integer {
    }

    public static final class interpolator {
    }

    public static final class layout {

        public static final int mbridge_bt_container = 2131493254;

        public static final int mbridge_cm_alertview = 2131493255;

        public static final int mbridge_cm_feedbackview = 2131493256;

        public static final int mbridge_cm_loading_layout = 2131493257;

        public static final int mbridge_download_notify_layout = 2131493258;

        public static final int mbridge_interstitial_activity = 2131493259;

        public static final int mbridge_jscommon_authoritylayout = 2131493260;

        public static final int mbridge_more_offer_activity = 2131493261;

        public static final int mbridge_nativex_fullbasescreen = 2131493262;

        public static final int mbridge_nativex_fullscreen_top = 2131493263;

        public static final int mbridge_nativex_mbmediaview = 2131493264;

        public static final int mbridge_nativex_playerview = 2131493265;

        public static final int mbridge_order_layout_item = 2131493266;

        public static final int mbridge_order_layout_list_landscape = 2131493267;

        public static final int mbridge_order_layout_list_portrait = 2131493268;

        public static final int mbridge_playercommon_player_view = 2131493269;

        public static final int mbridge_reward_activity_video_templete = 2131493270;

        public static final int mbridge_reward_activity_video_templete_transparent = 2131493271;

        public static final int mbridge_reward_clickable_cta = 2131493272;

        public static final int mbridge_reward_end_card_layout_landscape = 2131493273;

        public static final int mbridge_reward_end_card_layout_portrait = 2131493274;

        public static final int mbridge_reward_end_card_more_offer_item = 2131493275;

        public static final int mbridge_reward_endcard_h5 = 2131493276;

        public static final int mbridge_reward_endcard_native_half_landscape = 2131493277;

        public static final int mbridge_reward_endcard_native_half_portrait = 2131493278;

        public static final int mbridge_reward_endcard_native_hor = 2131493279;

        public static final int mbridge_reward_endcard_native_land = 2131493280;

        public static final int mbridge_reward_endcard_vast = 2131493281;

        public static final int mbridge_reward_layer_floor = 2131493282;

        public static final int mbridge_reward_layer_floor_302 = 2131493283;

        public static final int mbridge_reward_layer_floor_802 = 2131493284;

        public static final int mbridge_reward_layer_floor_904 = 2131493285;

        public static final int mbridge_reward_layer_floor_bottom = 2131493286;

        public static final int mbridge_reward_more_offer_view = 2131493287;

        public static final int mbridge_reward_videoend_cover = 2131493288;

        public static final int mbridge_reward_videoview_item = 2131493289;

        public static final int mbridge_reward_view_tag_item = 2131493290;

        public static final int mbridge_same_choice_one_layout_landscape = 2131493291;

        public static final int mbridge_same_choice_one_layout_portrait = 2131493292;

        public static final int mbridge_same_download_progress_bar_layout = 2131493293;

        public static final int mbridge_splash_landscape = 2131493294;

        public static final int mbridge_splash_portrait = 2131493295;
    }

    public static final class mipmap {
    }

    public static final class plurals {
    }

    public static final class raw {
    }

    public static final class string {

        public static final int mbridge_cm_feedback_btn_text = 2131755507;

        public static final int mbridge_cm_feedback_dialog_close_close = 2131755508;

        public static final int mbridge_cm_feedback_dialog_close_submit = 2131755509;

        public static final int mbridge_cm_feedback_dialog_content_balck_screen = 2131755510;

        public static final int mbridge_cm_feedback_dialog_content_cnr = 2131755511;

        public static final int mbridge_cm_feedback_dialog_content_other = 2131755512;

        public static final int mbridge_cm_feedback_dialog_content_stuck = 2131755513;

        public static final int mbridge_cm_feedback_dialog_title = 2131755514;

        public static final int mbridge_cm_progress_status_descri_default = 2131755515;

        public static final int mbridge_cm_progress_status_descri_ins = 2131755516;

        public static final int mbridge_cm_progress_status_descri_open = 2131755517;

        public static final int mbridge_cm_progress_status_descri_pause = 2131755518;

        public static final int mbridge_download_notify_cancel = 2131755519;

        public static final int mbridge_download_notify_continue = 2131755520;

        public static final int mbridge_download_notify_download_failed = 2131755521;

        public static final int mbridge_download_notify_download_finish_to_install = 2131755522;

        public static final int mbridge_download_notify_download_interrupt = 2131755523;

        public static final int mbridge_download_notify_downloading = 2131755524;

        public static final int mbridge_download_notify_ins = 2131755525;

        public static final int mbridge_download_notify_ins_progress_des = 2131755526;

        public static final int mbridge_download_notify_network_error = 2131755527;

        public static final int mbridge_download_notify_open = 2131755528;

        public static final int mbridge_download_notify_open_progress_des = 2131755529;

        public static final int mbridge_download_notify_pause = 2131755530;

        public static final int mbridge_download_notify_prefix_download = 2131755531;

        public static final int mbridge_download_notify_prefix_pause = 2131755532;

        public static final int mbridge_download_notify_start_download = 2131755533;

        public static final int mbridge_download_notify_update_finish_to_install = 2131755534;

        public static final int mbridge_download_notify_update_package = 2131755535;

        public static final int mbridge_reward_appdesc = 2131755536;

        public static final int mbridge_reward_apptitle = 2131755537;

        public static final int mbridge_reward_clickable_cta_btntext = 2131755538;

        public static final int mbridge_reward_endcard_ad = 2131755539;

        public static final int mbridge_reward_endcard_vast_notice = 2131755540;

        public static final int mbridge_reward_heat_count_unit = 2131755541;

        public static final int mbridge_reward_install = 2131755542;

        public static final int mbridge_reward_video_view_reward_time_complete = 2131755543;

        public static final int mbridge_reward_video_view_reward_time_left = 2131755544;

        public static final int mbridge_reward_viewed_text_str = 2131755545;

        public static final int mbridge_splash_count_time_can_skip = 2131755546;

        public static final int mbridge_splash_count_time_can_skip_not = 2131755547;

        public static final int mbridge_splash_count_time_can_skip_s = 2131755548;
    }

    public static final class style {

        public static final int mbridge_common_activity_style = 2131821685;

        public static final int mbridge_dialog_fullscreen_bottom = 2131821686;

        public static final int mbridge_download_bottom_dialog_style = 2131821687;

        public static final int mbridge_reward_theme = 2131821688;

        public static final int mbridge_transparent_common_activity_style = 2131821689;

        public static final int mbridge_transparent_theme = 2131821690;
    }

    /**
     * Attribute id sets. Each is named after its first attribute id and its length;
     * a trailing letter tells apart sets that would otherwise share a name.
     */
    public static final class styleable {

        public static final int[] attrs_2130903106_29 = {2130903106, 2130903113, 2130903114, 2130903313, 2130903314,
                2130903315, 2130903316, 2130903317, 2130903318, 2130903358, 2130903377, 2130903378, 2130903412,
                2130903534, 2130903541, 2130903547, 2130903548, 2130903552, 2130903571, 2130903593, 2130903829,
                2130903953, 2130904002, 2130904009, 2130904010, 2130904115, 2130904119, 2130904245, 2130904258};

        public static final int[] attrs_16842931_1 = {16842931};

        public static final int[] attrs_16843071_1 = {16843071};

        public static final int[] attrs_none = new int[0];

        public static final int[] attrs_2130903106_6 = {2130903106, 2130903113, 2130903250, 2130903534, 2130904119,
                2130904258};

        public static final int[] attrs_2130903435_2 = {2130903435, 2130903577};

        public static final int[] attrs_16842994_8 = {16842994, 2130903168, 2130903169, 2130903818, 2130903819,
                2130903949, 2130904067, 2130904072};

        public static final int[] attrs_16843036_6 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

        public static final int[] attrs_16842960_2 = {16842960, 16843161};

        public static final int[] attrs_16843161_4 = {16843161, 16843849, 16843850, 16843851};

        public static final int[] attrs_16842964_8 = {16842964, 16843919, 16844096, 2130903412, 2130903436,
                2130903808, 2130903809, 2130904105};

        public static final int[] attrs_2130904099_4 = {2130904099, 2130904100, 2130904102, 2130904103};

        public static final int[] attrs_2130903803_3 = {2130903803, 2130903804, 2130903805};

        public static final int[] attrs_none_b = new int[0];

        public static final int[] attrs_16843033_4 = {16843033, 2130904090, 2130904243, 2130904244};

        public static final int[] attrs_16843074_4 = {16843074, 2130904239, 2130904240, 2130904241};

        public static final int[] attrs_16842804_7 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
                16843667};

        public static final int[] attrs_16842804_22 = {16842804, 2130903100, 2130903101, 2130903102, 2130903103,
                2130903104, 2130903393, 2130903394, 2130903395, 2130903396, 2130903398, 2130903399, 2130903400,
                2130903401, 2130903416, 2130903479, 2130903512, 2130903521, 2130903723, 2130903811, 2130904160,
                2130904215};

        public static final int[] attrs_16842839_127 = {16842839, 16842926, 2130903042, 2130903043, 2130903044,
                2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052,
                2130903053, 2130903054, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061,
                2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069,
                2130903070, 2130903071, 2130903072, 2130903073, 2130903074, 2130903078, 2130903079, 2130903080,
                2130903081, 2130903082, 2130903099, 2130903143, 2130903161, 2130903162, 2130903163, 2130903164,
                2130903165, 2130903171, 2130903172, 2130903198, 2130903208, 2130903263, 2130903264, 2130903265,
                2130903267, 2130903268, 2130903269, 2130903270, 2130903287, 2130903289, 2130903300, 2130903328,
                2130903374, 2130903375, 2130903376, 2130903383, 2130903388, 2130903405, 2130903406, 2130903409,
                2130903410, 2130903411, 2130903547, 2130903565, 2130903814, 2130903815, 2130903816, 2130903817,
                2130903820, 2130903821, 2130903822, 2130903823, 2130903824, 2130903825, 2130903826, 2130903827,
                2130903828, 2130903978, 2130903979, 2130903980, 2130904001, 2130904003, 2130904017, 2130904019,
                2130904020, 2130904021, 2130904044, 2130904045, 2130904046, 2130904047, 2130904082, 2130904083,
                2130904126, 2130904183, 2130904185, 2130904186, 2130904187, 2130904189, 2130904190, 2130904191,
                2130904192, 2130904203, 2130904204, 2130904260, 2130904261, 2130904263, 2130904264, 2130904296,
                2130904310, 2130904311, 2130904312, 2130904313, 2130904314, 2130904315, 2130904316, 2130904317,
                2130904318, 2130904319};

        public static final int[] attrs_2130903107_12 = {2130903107, 2130903117, 2130903118, 2130903120, 2130903121,
                2130903122, 2130903549, 2130903550, 2130903892, 2130903959, 2130904294, 2130904295};

        public static final int[] attrs_16843065_9 = {16843065, 2130903539, 2130903572, 2130903910, 2130904057,
                2130904059, 2130904272, 2130904275, 2130904277};

        public static final int[] attrs_2130903115_12 = {2130903115, 2130903412, 2130903453, 2130903454, 2130903455,
                2130903456, 2130903457, 2130903542, 2130903952, 2130903971, 2130903973, 2130903974};

        public static final int[] attrs_16843072_2 = {16843072, 2130903587};

        public static final int[] attrs_16843039_22 = {16843039, 16843040, 16843840, 2130903115, 2130903129,
                2130903130, 2130903131, 2130903132, 2130903133, 2130903135, 2130903136, 2130903137, 2130903528,
                2130903849, 2130903850, 2130903851, 2130903971, 2130903973, 2130903974, 2130903977, 2130904051,
                2130904054};

        public static final int[] attrs_2130903085_1 = {2130903085};

        public static final int[] attrs_2130904016_2 = {2130904016, 2130904056};

        public static final int[] attrs_16843071_13 = {16843071, 16843072, 2130903175, 2130903176, 2130903177,
                2130903179, 2130903180, 2130903181, 2130903319, 2130903320, 2130903322, 2130903323, 2130903325};

        public static final int[] attrs_2130903183_10 = {2130903183, 2130903184, 2130903185, 2130903186, 2130903187,
                2130903188, 2130903189, 2130903190, 2130903191, 2130903192};

        public static final int[] attrs_16843016_4 = {16843016, 2130903195, 2130903196, 2130903197};

        public static final int[] attrs_16842804_42 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
                16843237, 2130903201, 2130903202, 2130903206, 2130903207, 2130903209, 2130903210, 2130903211,
                2130903213, 2130903214, 2130903215, 2130903216, 2130903217, 2130903218, 2130903219, 2130903224,
                2130903225, 2130903226, 2130903228, 2130903243, 2130903244, 2130903245, 2130903246, 2130903247,
                2130903248, 2130903249, 2130903426, 2130903540, 2130903553, 2130903557, 2130904032, 2130904051,
                2130904054, 2130904064, 2130904205, 2130904220};

        public static final int[] attrs_2130903200_7 = {2130903200, 2130903220, 2130903221, 2130903222, 2130904048,
                2130904073, 2130904074};

        public static final int[] attrs_2130903573_3 = {2130903573, 2130903575, 2130903576};

        public static final int[] attrs_2130903239_2 = {2130903239, 2130903242};

        public static final int[] attrs_2130903240_3 = {2130903240, 2130903880, 2130904049};

        public static final int[] attrs_2130903254_23 = {2130903254, 2130903255, 2130903256, 2130903326, 2130903438,
                2130903439, 2130903440, 2130903441, 2130903442, 2130903443, 2130903444, 2130903445, 2130903452,
                2130903523, 2130903896, 2130904039, 2130904041, 2130904106, 2130904245, 2130904247, 2130904248,
                2130904255, 2130904259};

        public static final int[] attrs_2130903733_2 = {2130903733, 2130903734};

        public static final int[] attrs_16843173_5 = {16843173, 16843551, 16844359, 2130903086, 2130903719};

        public static final int[] attrs_16843015_4 = {16843015, 2130903166, 2130903173, 2130903174};

        public static final int[] attrs_16842948_124 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
                16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553,
                16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
                16843840, 2130903089, 2130903090, 2130903124, 2130903125, 2130903126, 2130903194, 2130903308,
                2130903309, 2130903392, 2130903492, 2130903493, 2130903494, 2130903495, 2130903496, 2130903497,
                2130903498, 2130903499, 2130903500, 2130903501, 2130903502, 2130903503, 2130903504, 2130903506,
                2130903507, 2130903508, 2130903509, 2130903510, 2130903530, 2130903735, 2130903736, 2130903737,
                2130903738, 2130903739, 2130903740, 2130903741, 2130903742, 2130903743, 2130903744, 2130903745,
                2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903752, 2130903753,
                2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761,
                2130903762, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767, 2130903768, 2130903769,
                2130903770, 2130903771, 2130903772, 2130903773, 2130903774, 2130903775, 2130903776, 2130903777,
                2130903778, 2130903779, 2130903780, 2130903782, 2130903783, 2130903787, 2130903788, 2130903789,
                2130903790, 2130903791, 2130903792, 2130903793, 2130903796, 2130903807, 2130903943, 2130903944,
                2130903986, 2130903993, 2130903998, 2130904011, 2130904012, 2130904013, 2130904280, 2130904282,
                2130904284, 2130904301};

        public static final int[] attrs_16842948_116 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
                16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040,
                16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903124,
                2130903125, 2130903126, 2130903194, 2130903232, 2130903233, 2130903234, 2130903235, 2130903236,
                2130903305, 2130903308, 2130903309, 2130903492, 2130903493, 2130903494, 2130903495, 2130903496,
                2130903497, 2130903498, 2130903499, 2130903500, 2130903501, 2130903502, 2130903503, 2130903504,
                2130903506, 2130903507, 2130903508, 2130903509, 2130903510, 2130903530, 2130903726, 2130903735,
                2130903736, 2130903737, 2130903738, 2130903739, 2130903740, 2130903741, 2130903742, 2130903743,
                2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751,
                2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759,
                2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767,
                2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774, 2130903775,
                2130903776, 2130903777, 2130903778, 2130903779, 2130903780, 2130903782, 2130903783, 2130903787,
                2130903788, 2130903789, 2130903790, 2130903791, 2130903792, 2130903793, 2130903796, 2130903801,
                2130903807};

        public static final int[] attrs_2130904022_4 = {2130904022, 2130904023, 2130904024, 2130904025};

        public static final int[] attrs_2130903311_2 = {2130903311, 2130903997};

        public static final int[] attrs_16842948_108 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
                16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553,
                16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
                16843840, 2130903089, 2130903090, 2130903124, 2130903125, 2130903126, 2130903194, 2130903308,
                2130903392, 2130903492, 2130903493, 2130903494, 2130903495, 2130903496, 2130903497, 2130903498,
                2130903499, 2130903500, 2130903501, 2130903502, 2130903503, 2130903504, 2130903506, 2130903507,
                2130903508, 2130903509, 2130903510, 2130903530, 2130903735, 2130903736, 2130903737, 2130903741,
                2130903745, 2130903746, 2130903747, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754,
                2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903764,
                2130903769, 2130903770, 2130903773, 2130903774, 2130903775, 2130903776, 2130903777, 2130903778,
                2130903779, 2130903780, 2130903782, 2130903783, 2130903787, 2130903788, 2130903789, 2130903790,
                2130903791, 2130903792, 2130903793, 2130903796, 2130903807, 2130903943, 2130903944, 2130903945,
                2130903986, 2130903993, 2130903998, 2130904011, 2130904012, 2130904013, 2130904280, 2130904282,
                2130904284, 2130904301};

        public static final int[] attrs_16842948_122 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
                16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551,
                16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
                16843702, 16843770, 16843840, 2130903089, 2130903090, 2130903124, 2130903125, 2130903126, 2130903194,
                2130903304, 2130903308, 2130903309, 2130903373, 2130903392, 2130903492, 2130903493, 2130903494,
                2130903495, 2130903496, 2130903497, 2130903498, 2130903499, 2130903500, 2130903501, 2130903502,
                2130903503, 2130903504, 2130903506, 2130903507, 2130903508, 2130903509, 2130903510, 2130903530,
                2130903735, 2130903736, 2130903737, 2130903738, 2130903739, 2130903740, 2130903741, 2130903742,
                2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750,
                2130903751, 2130903752, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759,
                2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767,
                2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774, 2130903775,
                2130903777, 2130903778, 2130903779, 2130903780, 2130903782, 2130903783, 2130903787, 2130903788,
                2130903789, 2130903790, 2130903791, 2130903792, 2130903793, 2130903796, 2130903807, 2130903943,
                2130903944, 2130903986, 2130903993, 2130903998, 2130904013, 2130904282, 2130904284};

        public static final int[] attrs_2130903615_2 = {2130903615, 2130904104};

        public static final int[] attrs_16842931_7 = {16842931, 2130903730, 2130903731, 2130903732, 2130903781,
                2130903794, 2130903795};

        public static final int[] attrs_2130903097_11 = {2130903097, 2130903351, 2130903352, 2130903353, 2130903354,
                2130903356, 2130903357, 2130903359, 2130903362, 2130903363, 2130903908};

        public static final int[] attrs_2130903095_8 = {2130903095, 2130903096, 2130903123, 2130903262, 2130903397,
                2130903527, 2130904081, 2130904227};

        public static final int[] attrs_2130903412_1 = {2130903412};

        public static final int[] attrs_2130903138_8 = {2130903138, 2130903355, 2130903360, 2130903361, 2130903434,
                2130903524, 2130903579, 2130903999};

        public static final int[] attrs_2130903253_6 = {2130903253, 2130903412, 2130903446, 2130903540, 2130904064,
                2130904068};

        public static final int[] attrs_2130903127_2 = {2130903127, 2130903128};

        public static final int[] attrs_2130903474_5 = {2130903474, 2130903475, 2130903476, 2130903477, 2130903478};

        public static final int[] attrs_2130903465_9 = {2130903465, 2130903466, 2130903467, 2130903468, 2130903469,
                2130903470, 2130903471, 2130903472, 2130903473};

        public static final int[] attrs_2130903083_12 = {2130903083, 2130903084, 2130903380, 2130903381, 2130903382,
                2130903480, 2130903481, 2130903612, 2130903895, 2130904060, 2130904061, 2130904062};

        public static final int[] attrs_2130903729_10 = {2130903729, 2130903784, 2130903785, 2130903786, 2130903797,
                2130903798, 2130903799, 2130903800, 2130903802, 2130903806};

        public static final int[] attrs_16842766_17 = {16842766, 2130903115, 2130903116, 2130903142, 2130903412,
                2130903426, 2130903458, 2130903459, 2130903540, 2130903551, 2130903894, 2130904008, 2130904032,
                2130904051, 2130904054, 2130904064, 2130904291};

        public static final int[] attrs_2130903127_1 = {2130903127};

        public static final int[] attrs_2130903604_2 = {2130903604, 2130903812};

        public static final int[] attrs_2130903513_7 = {2130903513, 2130903514, 2130903515, 2130903516, 2130903517,
                2130903518, 2130903519};

        public static final int[] attrs_16844082_10 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903511,
                2130903520, 2130903521, 2130903522, 2130904289};

        public static final int[] attrs_16843017_3 = {16843017, 16843264, 2130903525};

        public static final int[] attrs_16842755_3 = {16842755, 16842960, 16842961};

        public static final int[] attrs_16842755_2 = {16842755, 16842961};

        public static final int[] attrs_16843165_12 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
                16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

        public static final int[] attrs_16843173_2 = {16843173, 16844052};

        public static final int[] attrs_2130903088_14 = {2130903088, 2130903139, 2130903160, 2130903327, 2130903348,
                2130903566, 2130903567, 2130903568, 2130903569, 2130903969, 2130904034, 2130904035, 2130904036,
                2130904303};

        public static final int[] attrs_2130903849_7 = {2130903849, 2130903850, 2130903851, 2130903971, 2130903973,
                2130903974, 2130903977};

        public static final int[] attrs_16843551_19 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903350, 2130903526, 2130903943,
                2130903945, 2130904280, 2130904282, 2130904284};

        public static final int[] attrs_16843551_21 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
                16843559, 16843560, 16843770, 16843840, 2130903350, 2130903526, 2130903943, 2130903945, 2130904282,
                2130904284, 2130904305, 2130904306, 2130904307, 2130904308, 2130904309};

        public static final int[] attrs_none_c = new int[0];

        public static final int[] attrs_none_d = new int[0];

        public static final int[] attrs_none_e = new int[0];

        public static final int[] attrs_2130903350_12 = {2130903350, 2130903392, 2130903526, 2130903613, 2130903945,
                2130903986, 2130903988, 2130903989, 2130903990, 2130903991, 2130904075, 2130904282};

        public static final int[] attrs_16843551_21_b = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
                16843559, 16843560, 16843770, 16843840, 2130903350, 2130903526, 2130903943, 2130903945, 2130904282,
                2130904284, 2130904304, 2130904305, 2130904306, 2130904307, 2130904308};

        public static final int[] attrs_2130903526_13 = {2130903526, 2130903945, 2130903946, 2130903947, 2130903961,
                2130903963, 2130903964, 2130904286, 2130904287, 2130904288, 2130904298, 2130904299, 2130904300};

        public static final int[] attrs_16842948_76 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
                16843002, 16843701, 16843702, 2130903124, 2130903125, 2130903126, 2130903194, 2130903308, 2130903309,
                2130903530, 2130903735, 2130903736, 2130903737, 2130903738, 2130903739, 2130903740, 2130903741,
                2130903742, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749,
                2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757,
                2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765,
                2130903766, 2130903767, 2130903768, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774,
                2130903775, 2130903776, 2130903777, 2130903778, 2130903779, 2130903780, 2130903782, 2130903783,
                2130903787, 2130903788, 2130903789, 2130903790, 2130903791, 2130903792, 2130903793, 2130903796,
                2130903807, 2130903893, 2130903898, 2130903909, 2130903913};

        public static final int[] attrs_16842927_9 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130903378,
                2130903386, 2130903905, 2130904063};

        public static final int[] attrs_16842931_4 = {16842931, 16842996, 16842997, 16843137};

        public static final int[] attrs_2130903570_2 = {2130903570, 2130903574};

        public static final int[] attrs_16843436_2 = {16843436, 16843437};

        public static final int[] attrs_2130903229_3 = {2130903229, 2130903563, 2130903564};

        public static final int[] attrs_2130903833_15 = {2130903833, 2130903834, 2130903835, 2130903836, 2130903837,
                2130903838, 2130903839, 2130903840, 2130903841, 2130903842, 2130903843, 2130903844, 2130903845,
                2130903846, 2130903847};

        public static final int[] attrs_2130903108_4 = {2130903108, 2130903109, 2130903110, 2130903111};

        public static final int[] attrs_2130903852_6 = {2130903852, 2130903853, 2130903854, 2130903855, 2130903856,
                2130903857};

        public static final int[] attrs_16843296_3 = {16843296, 2130904070, 2130904071};

        public static final int[] attrs_16842964_21 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
                2130903115, 2130903116, 2130903336, 2130903412, 2130903552, 2130903554, 2130903555, 2130903556,
                2130903558, 2130903559, 2130904032, 2130904051, 2130904054, 2130904107, 2130904108};

        public static final int[] attrs_2130903199_3 = {2130903199, 2130904048, 2130904074};

        public static final int[] attrs_16843277_10 = {16843277, 2130903364, 2130903365, 2130903366, 2130903367,
                2130903958, 2130904018, 2130904320, 2130904321, 2130904322};

        public static final int[] attrs_16843191_10 = {16843191, 16843192, 16843193, 16843194, 2130903585,
                2130903597, 2130903598, 2130903605, 2130903606, 2130903610};

        public static final int[] attrs_16843237_13 = {16843237, 2130903178, 2130903201, 2130903203, 2130903204,
                2130903205, 2130903206, 2130904032, 2130904051, 2130904054, 2130904101, 2130904107, 2130904108};

        public static final int[] attrs_2130903173_3 = {2130903173, 2130903193, 2130904292};

        public static final int[] attrs_2130903379_5 = {2130903379, 2130903384, 2130903385, 2130903387, 2130903724};

        public static final int[] attrs_2130903173_2 = {2130903173, 2130904292};

        public static final int[] attrs_2130904051_2 = {2130904051, 2130904054};

        public static final int[] attrs_16843958_3 = {16843958, 16844159, 2130903811};

        public static final int[] attrs_16842804_3 = {16842804, 16844159, 2130903811};

        public static final int[] attrs_2130903241_2 = {2130903241, 2130903614};

        public static final int[] attrs_2130903830_5 = {2130903830, 2130903832, 2130903952, 2130904116, 2130904246};

        public static final int[] attrs_16842766_6 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

        public static final int[] attrs_16842754_23 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
                16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903055, 2130903075,
                2130903077, 2130903087, 2130903312, 2130903558, 2130903559, 2130903960, 2130904058, 2130904266};

        public static final int[] attrs_16842926_9 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
                16843057, 2130904007, 2130904109};

        public static final int[] attrs_2130903914_6 = {2130903914, 2130903915, 2130903916, 2130903917, 2130903918,
                2130903919};

        public static final int[] attrs_2130903089_10 = {2130903089, 2130903090, 2130903392, 2130903942, 2130903944,
                2130903986, 2130904011, 2130904012, 2130904013, 2130904282};

        public static final int[] attrs_2130903932_8 = {2130903932, 2130903933, 2130903934, 2130903935, 2130903936,
                2130903937, 2130903938, 2130903939};

        public static final int[] attrs_2130903962_2 = {2130903962, 2130903965};

        public static final int[] attrs_16842901_25 = {16842901, 16842902, 16842903, 16842904, 16842927, 16843087,
                16843108, 16843692, 16844085, 2130903140, 2130903141, 2130904037, 2130904198, 2130904199, 2130904200,
                2130904201, 2130904202, 2130904216, 2130904217, 2130904218, 2130904219, 2130904221, 2130904222,
                2130904223, 2130904224};

        public static final int[] attrs_2130903093_6 = {2130903093, 2130903349, 2130903726, 2130903920, 2130903943,
                2130904065};

        public static final int[] attrs_2130903368_2 = {2130903368, 2130903727};

        public static final int[] attrs_2130904157_3 = {2130904157, 2130904158, 2130904159};

        public static final int[] attrs_16843093_5 = {16843093, 16843097, 16843173, 2130903848, 2130904051};

        public static final int[] attrs_2130903115_14 = {2130903115, 2130903412, 2130903583, 2130903584, 2130903589,
                2130903590, 2130903594, 2130903595, 2130903596, 2130903608, 2130903609, 2130903610, 2130903722,
                2130903906};

        public static final int[] attrs_2130903533_5 = {2130903533, 2130903592, 2130903907, 2130903971, 2130903977};

        public static final int[] attrs_16842931_35 = {16842931, 16842964, 16842973, 16843039, 2130903145,
                2130903384, 2130903385, 2130903403, 2130903412, 2130903533, 2130903584, 2130903586, 2130903588,
                2130903589, 2130903590, 2130903591, 2130903596, 2130903597, 2130903598, 2130903599, 2130903600,
                2130903601, 2130903602, 2130903603, 2130903607, 2130903610, 2130903611, 2130903906, 2130904051,
                2130904054, 2130904110, 2130904111, 2130904112, 2130904113, 2130904267};

        public static final int[] attrs_2130903238_2 = {2130903238, 2130904156};

        public static final int[] attrs_2130903098_19 = {2130903098, 2130903389, 2130903390, 2130903391, 2130903810,
                2130903889, 2130903897, 2130903948, 2130903956, 2130903967, 2130904033, 2130904085, 2130904086,
                2130904087, 2130904088, 2130904089, 2130904268, 2130904269, 2130904270};

        public static final int[] attrs_16843126_3 = {16843126, 16843465, 2130903968};

        public static final int[] attrs_2130904098_1 = {2130904098};

        public static final int[] attrs_16842972_5 = {16842972, 16843551, 2130903769, 2130903943, 2130904301};

        public static final int[] attrs_2130903880_1 = {2130903880};

        public static final int[] attrs_2130903911_2 = {2130903911, 2130904293};

        public static final int[] attrs_2130903970_2 = {2130903970, 2130903976};

        public static final int[] attrs_16842948_12 = {16842948, 16842987, 16842993, 2130903460, 2130903461,
                2130903462, 2130903463, 2130903464, 2130903728, 2130904031, 2130904080, 2130904091};

        public static final int[] attrs_2130903330_1 = {2130903330};

        public static final int[] attrs_2130903578_1 = {2130903578};

        public static final int[] attrs_2130903134_1 = {2130903134};

        public static final int[] attrs_16842970_17 = {16842970, 16843039, 16843296, 16843364, 2130903243,
                2130903303, 2130903369, 2130903529, 2130903560, 2130903725, 2130904014, 2130904015, 2130904042,
                2130904043, 2130904114, 2130904123, 2130904302};

        public static final int[] attrs_2130903331_10 = {2130903331, 2130903332, 2130903333, 2130903334, 2130903335,
                2130903337, 2130903338, 2130903339, 2130903340, 2130903341};

        public static final int[] attrs_2130903319_11 = {2130903319, 2130903320, 2130903321, 2130903322, 2130903323,
                2130903324, 2130903325, 2130904051, 2130904054, 2130904107, 2130904108};

        public static final int[] attrs_2130904069_1 = {2130904069};

        public static final int[] attrs_2130903170_3 = {2130903170, 2130903293, 2130904038};

        public static final int[] attrs_16842766_22 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130903531,
                2130903532, 2130903720, 2130903721, 2130904228, 2130904229, 2130904230, 2130904231, 2130904232,
                2130904236, 2130904237, 2130904238, 2130904242, 2130904272, 2130904273, 2130904274, 2130904276};

        public static final int[] attrs_2130904077_3 = {2130904077, 2130904078, 2130904079};

        public static final int[] attrs_16843039_8 = {16843039, 2130903076, 2130903091, 2130903112, 2130903115,
                2130903116, 2130903412, 2130903890};

        public static final int[] attrs_16842930_5 = {16842930, 16843126, 16843131, 16843362, 2130904002};

        public static final int[] attrs_16842960_2_b = {16842960, 2130903310};

        public static final int[] attrs_16843087_1 = {16843087};

        public static final int[] attrs_16843036_6_b = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

        public static final int[] attrs_16843161_1 = {16843161};

        public static final int[] attrs_2130903370_1 = {2130903370};

        public static final int[] attrs_16843087_1_b = {16843087};

        public static final int[] attrs_16843044_14 = {16843044, 16843045, 16843074, 2130904066, 2130904084,
                2130904124, 2130904125, 2130904127, 2130904233, 2130904234, 2130904235, 2130904271, 2130904278,
                2130904279};

        public static final int[] attrs_16843087_1_c = {16843087};

        public static final int[] attrs_2130904292_1 = {2130904292};

        public static final int[] attrs_16842754_3 = {16842754, 16842994, 16843087};

        public static final int[] attrs_2130904128_26 = {2130904128, 2130904129, 2130904130, 2130904131, 2130904132,
                2130904133, 2130904134, 2130904135, 2130904136, 2130904137, 2130904138, 2130904139, 2130904140,
                2130904141, 2130904142, 2130904143, 2130904144, 2130904145, 2130904146, 2130904147, 2130904148,
                2130904149, 2130904151, 2130904153, 2130904154, 2130904155};

        public static final int[] attrs_16842901_16 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
                16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903512, 2130903521, 2130904160,
                2130904215};

        public static final int[] attrs_16842901_14 = {16842901, 16842902, 16842903, 16843087, 16843105, 16843106,
                16843107, 16843108, 16843692, 2130903140, 2130903141, 2130904206, 2130904216, 2130904217};

        public static final int[] attrs_2130904210_1 = {2130904210};

        public static final int[] attrs_16842766_67 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095,
                16843098, 2130903149, 2130903150, 2130903151, 2130903152, 2130903153, 2130903154, 2130903155,
                2130903156, 2130903157, 2130903158, 2130903159, 2130903342, 2130903343, 2130903344, 2130903345,
                2130903346, 2130903347, 2130903418, 2130903419, 2130903420, 2130903421, 2130903422, 2130903423,
                2130903427, 2130903428, 2130903429, 2130903430, 2130903431, 2130903432, 2130903433, 2130903437,
                2130903535, 2130903536, 2130903537, 2130903538, 2130903543, 2130903544, 2130903545, 2130903546,
                2130903981, 2130903982, 2130903983, 2130903984, 2130903985, 2130903994, 2130903995, 2130903996,
                2130904004, 2130904005, 2130904006, 2130904051, 2130904054, 2130904093, 2130904094, 2130904095,
                2130904096, 2130904097, 2130904120, 2130904121, 2130904122};

        public static final int[] attrs_16842804_3_b = {16842804, 2130903424, 2130903425};

        public static final int[] attrs_16842927_30 = {16842927, 16843072, 2130903167, 2130903251, 2130903252,
                2130903313, 2130903314, 2130903315, 2130903316, 2130903317, 2130903318, 2130903829, 2130903831,
                2130903891, 2130903906, 2130903950, 2130903951, 2130904002, 2130904115, 2130904117, 2130904118,
                2130904245, 2130904249, 2130904250, 2130904251, 2130904252, 2130904253, 2130904254, 2130904256,
                2130904257};

        public static final int[] attrs_16842804_8 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072,
                16843087, 2130903115};

        public static final int[] attrs_16843552_12 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
                16843558, 16843559, 16843560, 16843770, 16843840, 2130904280};

        public static final int[] attrs_16842960_11 = {16842960, 2130903105, 2130903306, 2130903307, 2130903407,
                2130903727, 2130903940, 2130903986, 2130904092, 2130904281, 2130904283};

        public static final int[] attrs_2130903310_5 = {2130903310, 2130904027, 2130904028, 2130904029, 2130904030};

        public static final int[] attrs_16842752_5 = {16842752, 16842970, 2130903972, 2130903975, 2130904225};

        public static final int[] attrs_16842964_3 = {16842964, 2130903115, 2130903116};

        public static final int[] attrs_16842948_1 = {16842948};

        public static final int[] attrs_16842960_3 = {16842960, 16842994, 16842995};

        public static final int[] attrs_16842960_15 = {16842960, 2130903040, 2130903041, 2130903237, 2130903407,
                2130903561, 2130903562, 2130903940, 2130903945, 2130903966, 2130903986, 2130904050, 2130904281,
                2130904290, 2130904297};

        public static final int[] attrs_2130903305_1 = {2130903305};

        public static final int[] attrs_2130903671_3 = {2130903671, 2130903680, 2130903718};

        public static final int[] attrs_2130903640_5 = {2130903640, 2130903641, 2130903642, 2130903643, 2130903667};

        public static final int[] attrs_2130903636_7 = {2130903636, 2130903649, 2130903650, 2130903651, 2130903652,
                2130903653, 2130903672};

        public static final int[] attrs_2130903668_2 = {2130903668, 2130903717};

        public static final int[] attrs_2130903637_4 = {2130903637, 2130903665, 2130903675, 2130903714};

        public static final int[] attrs_2130903664_4 = {2130903664, 2130903681, 2130903690, 2130903691};

        public static final int[] attrs_2130903639_3 = {2130903639, 2130903673, 2130903674};

        public static final int[] attrs_2130903638_10 = {2130903638, 2130903658, 2130903683, 2130903684, 2130903685,
                2130903686, 2130903687, 2130903688, 2130903689, 2130903715};

        public static final int[] attrs_2130903695_17 = {2130903695, 2130903696, 2130903697, 2130903698, 2130903699,
                2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903707,
                2130903708, 2130903709, 2130903711, 2130903712};

        public static final int[] attrs_2130903654_6 = {2130903654, 2130903655, 2130903656, 2130903657, 2130903676,
                2130903677};

        public static final int[] attrs_2130903660_8 = {2130903660, 2130903661, 2130903662, 2130903669, 2130903670,
                2130903678, 2130903679, 2130903682};

        public static final int[] attrs_2130903635_8 = {2130903635, 2130903666, 2130903692, 2130903693, 2130903694,
                2130903710, 2130903713, 2130903716};

        public static final int[] attrs_2130903616_19 = {2130903616, 2130903617, 2130903618, 2130903619, 2130903620,
                2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903627, 2130903628,
                2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634};

        public static final int[] attrs_2130903663_1 = {2130903663};

        public static final int[] attrs_2130903644_6 = {2130903644, 2130903645, 2130903646, 2130903647, 2130903648,
                2130903659};
    }

    public static final class xml {
    }
}
