package com.example.administrator.miyawxmodule_x;

public final class R {
    private R() {}

    public static final class anim {
        public static final int miya_anim_fade_in = 0x7f01001e;
        public static final int miya_anim_fade_out = 0x7f01001f;
        public static final int miya_anim_per_normal_dialog_enter = 0x7f010020;
        public static final int miya_anim_per_normal_dialog_exit = 0x7f010021;

        private anim() {}
    }

    public static final class color {
        public static final int miya_sdk_color_black = 0x7f050074;
        public static final int miya_sdk_color_black2 = 0x7f050075;
        public static final int miya_sdk_color_black3 = 0x7f050076;
        public static final int miya_sdk_color_black4 = 0x7f050077;
        public static final int miya_sdk_color_blue = 0x7f050078;
        public static final int miya_sdk_color_grey = 0x7f050079;
        public static final int miya_sdk_color_grey2 = 0x7f05007a;
        public static final int miya_sdk_color_grey3 = 0x7f05007b;
        public static final int miya_sdk_color_orange = 0x7f05007c;
        public static final int miya_sdk_color_tranparent = 0x7f05007d;
        public static final int miya_sdk_color_white = 0x7f05007e;
        public static final int miya_sdk_color_yellow = 0x7f05007f;

        private color() {}
    }

    public static final class drawable {
        public static final int miya_bg_progress_load = 0x7f070151;
        public static final int miya_progress = 0x7f070152;
        public static final int miya_sdk_drawable_auto_login_bg = 0x7f070153;
        public static final int miya_sdk_drawable_base_dialog_style = 0x7f070154;
        public static final int miya_sdk_drawable_bg_black = 0x7f070155;
        public static final int miya_sdk_drawable_bg_rounded = 0x7f070156;
        public static final int miya_sdk_drawable_btn_back = 0x7f070157;
        public static final int miya_sdk_drawable_btn_dowm = 0x7f070158;
        public static final int miya_sdk_drawable_btn_dowm_up = 0x7f070159;
        public static final int miya_sdk_drawable_button_bg = 0x7f07015a;
        public static final int miya_sdk_drawable_check_view_agreement = 0x7f07015b;
        public static final int miya_sdk_drawable_check_view_password = 0x7f07015c;
        public static final int miya_sdk_drawable_check_view_user = 0x7f07015d;
        public static final int miya_sdk_drawable_dialog_button_orange = 0x7f07015e;
        public static final int miya_sdk_drawable_dialog_button_white = 0x7f07015f;
        public static final int miya_sdk_drawable_floatview_dialog_bg = 0x7f070160;
        public static final int miya_sdk_drawable_gengxin_btn_bg_download = 0x7f070161;
        public static final int miya_sdk_drawable_gengxin_close_btn_bg = 0x7f070162;
        public static final int miya_sdk_drawable_item_dialog_bg = 0x7f070163;
        public static final int miya_sdk_drawable_main_bg = 0x7f070164;
        public static final int miya_sdk_drawable_pj_menu_bg = 0x7f070165;
        public static final int miya_sdk_drawable_privacy_dialog_bg = 0x7f070166;
        public static final int miya_sdk_drawable_select_pay_ali = 0x7f070167;
        public static final int miya_sdk_drawable_select_pay_wechat = 0x7f070168;
        public static final int miya_sdk_img_alipay_no_selected = 0x7f070169;
        public static final int miya_sdk_img_alipay_selected = 0x7f07016a;
        public static final int miya_sdk_img_check = 0x7f07016b;
        public static final int miya_sdk_img_delete = 0x7f07016c;
        public static final int miya_sdk_img_dialog_backgroud = 0x7f07016d;
        public static final int miya_sdk_img_divider = 0x7f07016e;
        public static final int miya_sdk_img_drop_down = 0x7f07016f;
        public static final int miya_sdk_img_floatview = 0x7f070170;
        public static final int miya_sdk_img_hide_password = 0x7f070171;
        public static final int miya_sdk_img_progress_rotate = 0x7f070172;
        public static final int miya_sdk_img_pull_up = 0x7f070173;
        public static final int miya_sdk_img_return = 0x7f070174;
        public static final int miya_sdk_img_uncheck = 0x7f070175;
        public static final int miya_sdk_img_visible_password = 0x7f070176;
        public static final int miya_sdk_img_wait_rotate = 0x7f070177;
        public static final int miya_sdk_img_wechat_no_selected = 0x7f070178;
        public static final int miya_sdk_img_wechat_selected = 0x7f070179;
        public static final int miya_splash_land = 0x7f07017a;
        public static final int miya_splash_port = 0x7f07017b;
        public static final int miya_user_center_logout = 0x7f07017c;
        public static final int permission_list_divider_line = 0x7f070189;
        public static final int permission_round_corner = 0x7f07018a;
        public static final int permission_tv_bg_selector = 0x7f07018b;
        public static final int tg_notification_logo = 0x7f0701b2;

        private drawable() {}
    }

    public static final class id {
        public static final int action_one_dailog_action_btn_confirm = 0x7f080037;
        public static final int action_one_dailog_action_text = 0x7f080038;
        public static final int action_one_dailog_action_tittle_layout = 0x7f080039;
        public static final int action_one_dailog_tittle = 0x7f08003a;
        public static final int action_text = 0x7f08003b;
        public static final int btn_back = 0x7f08004b;
        public static final int btn_change_user = 0x7f08004c;
        public static final int btn_easy_register = 0x7f08004d;
        public static final int btn_login = 0x7f080050;
        public static final int btn_privacy = 0x7f080052;
        public static final int btn_register_succeed_enter_game = 0x7f080055;
        public static final int btn_submit = 0x7f080056;
        public static final int btn_user_agreement = 0x7f080057;
        public static final int button1 = 0x7f080058;
        public static final int button2 = 0x7f080059;
        public static final int button3 = 0x7f08005a;
        public static final int cb_auto_login = 0x7f08005e;
        public static final int cb_keep_password = 0x7f080061;
        public static final int cb_password_visible = 0x7f080062;
        public static final int cb_register_tip = 0x7f080063;
        public static final int cb_userList = 0x7f080064;
        public static final int cb_visible_password = 0x7f080065;
        public static final int changeAccountBtn = 0x7f08007b;
        public static final int close = 0x7f080087;
        public static final int content = 0x7f08008a;
        public static final int entryGameView = 0x7f0800a7;
        public static final int et_account_update_user = 0x7f0800a8;
        public static final int et_card = 0x7f0800a9;
        public static final int et_confirm_new_password = 0x7f0800aa;
        public static final int et_forget_password_phone_number = 0x7f0800ab;
        public static final int et_forget_password_user = 0x7f0800ac;
        public static final int et_forget_password_verification_code = 0x7f0800ad;
        public static final int et_new_password = 0x7f0800af;
        public static final int et_new_password_confirm = 0x7f0800b0;
        public static final int et_old_password = 0x7f0800b1;
        public static final int et_password = 0x7f0800b2;
        public static final int et_phone_number = 0x7f0800b3;
        public static final int et_realname = 0x7f0800b4;
        public static final int et_user = 0x7f0800b5;
        public static final int et_verification_code = 0x7f0800b6;
        public static final int hxmayi_id_dialog_message = 0x7f0800d4;
        public static final int hxmayi_id_dialog_title = 0x7f0800d5;
        public static final int img_close = 0x7f0800dc;
        public static final int img_return = 0x7f0800dd;
        public static final int iv_close = 0x7f0800ec;
        public static final int iv_forget_password_verification_code = 0x7f0800ee;
        public static final int iv_password = 0x7f0800ef;
        public static final int iv_realname_card = 0x7f0800f1;
        public static final int iv_realname_name = 0x7f0800f2;
        public static final int iv_refresh_user = 0x7f0800f3;
        public static final int iv_register_succeed_password = 0x7f0800f4;
        public static final int iv_register_succeed_user = 0x7f0800f5;
        public static final int iv_user = 0x7f0800f6;
        public static final int iv_verification_code = 0x7f0800f7;
        public static final int iv_warning = 0x7f0800f8;
        public static final int keyboard = 0x7f0800fc;
        public static final int listaccuont = 0x7f08030a;
        public static final int ll_account = 0x7f08030b;
        public static final int ll_account_update = 0x7f08030c;
        public static final int ll_binding_mobile_phone = 0x7f08030d;
        public static final int ll_change_password = 0x7f08030e;
        public static final int ll_customer_service = 0x7f08030f;
        public static final int ll_existing_account = 0x7f080311;
        public static final int ll_exit_login = 0x7f080312;
        public static final int ll_mobile_phone_login = 0x7f080314;
        public static final int ll_mobile_phone_login_root = 0x7f080315;
        public static final int ll_notice = 0x7f080316;
        public static final int ll_realname_root = 0x7f080317;
        public static final int ll_register = 0x7f080318;
        public static final int ll_weixin = 0x7f080319;
        public static final int loginBtn = 0x7f08031b;
        public static final int loginRoleInfo = 0x7f08031c;
        public static final int loginRoleLevel = 0x7f08031d;
        public static final int loginServerBefore = 0x7f08031e;
        public static final int logincreate = 0x7f08031f;
        public static final int loginserver = 0x7f080320;
        public static final int logoutBtn = 0x7f080322;
        public static final int logoutaccount = 0x7f080323;
        public static final int myProgressBar = 0x7f080329;
        public static final int payBtn = 0x7f080336;
        public static final int pay_ali_rb = 0x7f080337;
        public static final int pay_form_select_rg = 0x7f080338;
        public static final int pay_select_account = 0x7f080339;
        public static final int pay_select_balance = 0x7f08033a;
        public static final int pay_select_btn_submit = 0x7f08033b;
        public static final int pay_wechat_rb = 0x7f08033c;
        public static final int permission_cancel = 0x7f08033e;
        public static final int permission_confirm = 0x7f08033f;
        public static final int permission_dialog = 0x7f080340;
        public static final int pj_float_view = 0x7f080342;
        public static final int pj_float_view_icon_imageView = 0x7f080343;
        public static final int pj_float_view_icon_notify = 0x7f080344;
        public static final int progress = 0x7f080346;
        public static final int regist_agreement_load_again = 0x7f08034d;
        public static final int register_agreement_load_fail = 0x7f080355;
        public static final int rl_account_update_password = 0x7f08035d;
        public static final int rl_account_update_user = 0x7f08035e;
        public static final int rl_confirm_new_password = 0x7f080360;
        public static final int rl_forget_password_phone_number = 0x7f080361;
        public static final int rl_forget_password_user = 0x7f080362;
        public static final int rl_forget_password_verification_code = 0x7f080363;
        public static final int rl_new_password = 0x7f080365;
        public static final int rl_new_password_confirm = 0x7f080366;
        public static final int rl_old_password = 0x7f080367;
        public static final int rl_realname_card = 0x7f080368;
        public static final int rl_register_succeed_password = 0x7f080369;
        public static final int rl_register_succeed_user = 0x7f08036a;
        public static final int rl_user = 0x7f08036b;
        public static final int rl_verification_code = 0x7f08036c;
        public static final int sds = 0x7f080374;
        public static final int submitStatisticsInfo = 0x7f08038d;
        public static final int tg_account = 0x7f0803a8;
        public static final int tg_other = 0x7f0803ab;
        public static final int tv_auto_login = 0x7f0803ce;
        public static final int tv_auto_login_tip = 0x7f0803cf;
        public static final int tv_content = 0x7f0803d0;
        public static final int tv_existing_account = 0x7f0803d2;
        public static final int tv_forget_password_verification_code = 0x7f0803d4;
        public static final int tv_forgot_password = 0x7f0803d5;
        public static final int tv_keep_password = 0x7f0803d7;
        public static final int tv_message = 0x7f0803da;
        public static final int tv_mobile_phone = 0x7f0803db;
        public static final int tv_private_agreement = 0x7f0803de;
        public static final int tv_register = 0x7f0803df;
        public static final int tv_register_succeed_binding_phone = 0x7f0803e0;
        public static final int tv_register_succeed_password = 0x7f0803e1;
        public static final int tv_register_succeed_tip2 = 0x7f0803e2;
        public static final int tv_register_succeed_user = 0x7f0803e3;
        public static final int tv_register_tip = 0x7f0803e4;
        public static final int tv_service_title = 0x7f0803e5;
        public static final int tv_tip = 0x7f0803e6;
        public static final int tv_user = 0x7f0803e7;
        public static final int tv_user_agreement = 0x7f0803e8;
        public static final int tv_verification_code = 0x7f0803e9;
        public static final int tv_weixin = 0x7f0803ea;
        public static final int v__existing_account = 0x7f0803fb;
        public static final int v_binding_mobile_phone_line = 0x7f0803fc;
        public static final int v_mobile_phone = 0x7f0803fd;
        public static final int v_register = 0x7f0803fe;
        public static final int v_weixin = 0x7f0803ff;
        public static final int view = 0x7f080408;
        public static final int view1 = 0x7f080409;
        public static final int view2 = 0x7f080411;
        public static final int view_magin = 0x7f080419;
        public static final int zapaywebView_layout = 0x7f080420;
        public static final int zapaywebView_loadingLinear = 0x7f080421;
        public static final int zs_delete = 0x7f080422;
        public static final int zs_dialog_username_layout = 0x7f080425;
        public static final int zs_login_view = 0x7f080426;
        public static final int zs_name = 0x7f080427;
        public static final int zs_rl_login = 0x7f080428;
        public static final int zsmsg = 0x7f080429;
        public static final int zspaywebView = 0x7f08042a;

        private id() {}
    }

    public static final class layout {
        public static final int miya_account_item = 0x7f0b00a9;
        public static final int miya_activity_permission = 0x7f0b00aa;
        public static final int miya_add_popup_dialog = 0x7f0b00ab;
        public static final int miya_agreement_dialog = 0x7f0b00ac;
        public static final int miya_dialog_gengxin_view = 0x7f0b00ad;
        public static final int miya_dialog_notice_view = 0x7f0b00ae;
        public static final int miya_dialog_permission = 0x7f0b00af;
        public static final int miya_dialog_type_view = 0x7f0b00b0;
        public static final int miya_dialog_viewtypeone = 0x7f0b00b1;
        public static final int miya_easy_to_register_dialog = 0x7f0b00b2;
        public static final int miya_float_view = 0x7f0b00b3;
        public static final int miya_floatview_account_dialog = 0x7f0b00b4;
        public static final int miya_floatview_account_update_dialog = 0x7f0b00b5;
        public static final int miya_floatview_account_update_tip_dialog = 0x7f0b00b6;
        public static final int miya_floatview_binding_mobile_phone_dialog = 0x7f0b00b7;
        public static final int miya_floatview_change_password_dialog = 0x7f0b00b8;
        public static final int miya_floatview_customer_service_dialog = 0x7f0b00b9;
        public static final int miya_floatview_dialog = 0x7f0b00ba;
        public static final int miya_floatview_notice_dialog = 0x7f0b00bb;
        public static final int miya_forget_password_dialog = 0x7f0b00bc;
        public static final int miya_landport_logout_layout_dialog = 0x7f0b00bd;
        public static final int miya_login_auto_dialog = 0x7f0b00be;
        public static final int miya_login_dialog = 0x7f0b00bf;
        public static final int miya_mobile_phone_login_dialog = 0x7f0b00c0;
        public static final int miya_pay_dialog = 0x7f0b00c1;
        public static final int miya_pay_select = 0x7f0b00c2;
        public static final int miya_realname_dialog = 0x7f0b00c3;
        public static final int miya_realname_tip_dialog = 0x7f0b00c4;
        public static final int miya_register_agreemment_text = 0x7f0b00c5;
        public static final int miya_register_succeed_dialog = 0x7f0b00c6;
        public static final int miya_reset_password_dialog = 0x7f0b00c7;
        public static final int miya_show_action_dialog = 0x7f0b00c8;
        public static final int miya_tip_bg_dialog = 0x7f0b00c9;
        public static final int miya_wait_progress_dialog = 0x7f0b00ca;
        public static final int test = 0x7f0b00d6;
        public static final int zhongshang_sdk_main = 0x7f0b0107;

        private layout() {}
    }

    public static final class mipmap {
        public static final int miya_sdk_img_account = 0x7f0c0001;
        public static final int miya_sdk_img_account_head_portrait = 0x7f0c0002;
        public static final int miya_sdk_img_account_update = 0x7f0c0003;
        public static final int miya_sdk_img_agreement = 0x7f0c0004;
        public static final int miya_sdk_img_binding_mobile_phone = 0x7f0c0005;
        public static final int miya_sdk_img_check = 0x7f0c0006;
        public static final int miya_sdk_img_close = 0x7f0c0007;
        public static final int miya_sdk_img_customer_service = 0x7f0c0008;
        public static final int miya_sdk_img_drop_down = 0x7f0c0009;
        public static final int miya_sdk_img_exit_login = 0x7f0c000a;
        public static final int miya_sdk_img_floatview = 0x7f0c000b;
        public static final int miya_sdk_img_hide_password = 0x7f0c000c;
        public static final int miya_sdk_img_notice = 0x7f0c000d;
        public static final int miya_sdk_img_password = 0x7f0c000e;
        public static final int miya_sdk_img_pull_up = 0x7f0c000f;
        public static final int miya_sdk_img_realname_card = 0x7f0c0010;
        public static final int miya_sdk_img_refresh = 0x7f0c0011;
        public static final int miya_sdk_img_tip_bg = 0x7f0c0012;
        public static final int miya_sdk_img_uncheck = 0x7f0c0013;
        public static final int miya_sdk_img_user = 0x7f0c0014;
        public static final int miya_sdk_img_visible_password = 0x7f0c0015;
        public static final int miya_sdk_img_warning = 0x7f0c0016;

        private mipmap() {}
    }

    public static final class string {
        public static final int miya_sdk_string_account = 0x7f0e0045;
        public static final int miya_sdk_string_account_update = 0x7f0e0046;
        public static final int miya_sdk_string_account_update_tip = 0x7f0e0047;
        public static final int miya_sdk_string_account_update_tip2 = 0x7f0e0048;
        public static final int miya_sdk_string_account_update_tip3 = 0x7f0e0049;
        public static final int miya_sdk_string_auto_login = 0x7f0e004a;
        public static final int miya_sdk_string_binding_mobile_phone = 0x7f0e004b;
        public static final int miya_sdk_string_change_account = 0x7f0e004c;
        public static final int miya_sdk_string_change_password = 0x7f0e004d;
        public static final int miya_sdk_string_confirm = 0x7f0e004e;
        public static final int miya_sdk_string_contact_customer_service = 0x7f0e004f;
        public static final int miya_sdk_string_contact_customer_service2 = 0x7f0e0050;
        public static final int miya_sdk_string_customer_service = 0x7f0e0051;
        public static final int miya_sdk_string_digits = 0x7f0e0052;
        public static final int miya_sdk_string_easy_to_register = 0x7f0e0053;
        public static final int miya_sdk_string_existing_account = 0x7f0e0054;
        public static final int miya_sdk_string_exit_login = 0x7f0e0055;
        public static final int miya_sdk_string_forget_password = 0x7f0e0056;
        public static final int miya_sdk_string_forgot_password = 0x7f0e0057;
        public static final int miya_sdk_string_get_code = 0x7f0e0058;
        public static final int miya_sdk_string_immediately_binding_mobile_phone = 0x7f0e0059;
        public static final int miya_sdk_string_keep_password = 0x7f0e005a;
        public static final int miya_sdk_string_login = 0x7f0e005b;
        public static final int miya_sdk_string_mobile_phone_login = 0x7f0e005c;
        public static final int miya_sdk_string_mobile_phone_tip = 0x7f0e005d;
        public static final int miya_sdk_string_notice = 0x7f0e005e;
        public static final int miya_sdk_string_per_help = 0x7f0e005f;
        public static final int miya_sdk_string_per_quit = 0x7f0e0060;
        public static final int miya_sdk_string_per_settings = 0x7f0e0061;
        public static final int miya_sdk_string_per_string_help_text = 0x7f0e0062;
        public static final int miya_sdk_string_phone_tip = 0x7f0e0063;
        public static final int miya_sdk_string_phone_tip2 = 0x7f0e0064;
        public static final int miya_sdk_string_private_agreement = 0x7f0e0065;
        public static final int miya_sdk_string_quick_login = 0x7f0e0066;
        public static final int miya_sdk_string_realname = 0x7f0e0067;
        public static final int miya_sdk_string_realname_confirm = 0x7f0e0068;
        public static final int miya_sdk_string_realname_tip = 0x7f0e0069;
        public static final int miya_sdk_string_realname_tip2 = 0x7f0e006a;
        public static final int miya_sdk_string_realname_tip3 = 0x7f0e006b;
        public static final int miya_sdk_string_realname_tip4 = 0x7f0e006c;
        public static final int miya_sdk_string_register_enter_game = 0x7f0e006d;
        public static final int miya_sdk_string_register_succeed = 0x7f0e006e;
        public static final int miya_sdk_string_register_succeed_tip = 0x7f0e006f;
        public static final int miya_sdk_string_register_succeed_tip2 = 0x7f0e0070;
        public static final int miya_sdk_string_register_tip = 0x7f0e0071;
        public static final int miya_sdk_string_reset_password = 0x7f0e0072;
        public static final int miya_sdk_string_sign_up = 0x7f0e0073;
        public static final int miya_sdk_string_user_agreement = 0x7f0e0074;
        public static final int miya_sdk_string_weixin_login = 0x7f0e0075;

        private string() {}
    }

    public static final class style {
        public static final int Theme_NormalDialogAnim = 0x7f0f010e;
        public static final int Theme_NormalDialogStyle = 0x7f0f010f;
        public static final int miya_sdk_style_AnimationPreview = 0x7f0f0172;
        public static final int miya_sdk_style_PayDialog = 0x7f0f0173;
        public static final int miya_sdk_style_autodialog = 0x7f0f0174;
        public static final int miya_sdk_style_dialog = 0x7f0f0175;
        public static final int miya_sdk_style_floatViewDialog = 0x7f0f0176;
        public static final int miya_sdk_style_loading = 0x7f0f0177;
        public static final int miya_sdk_style_privacyDialog = 0x7f0f0178;
        public static final int miya_sdk_style_progressDialog = 0x7f0f0179;
        public static final int miya_sdk_style_show_action_Dialog = 0x7f0f017a;
        public static final int miya_sdk_style_tipDialog = 0x7f0f017b;

        private style() {}
    }

    public static final class xml {
        public static final int file_paths = 0x7f110000;
        public static final int network_security_config = 0x7f110003;

        private xml() {}
    }
}
