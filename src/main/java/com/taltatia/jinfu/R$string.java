/*
 * Holds the integer IDs of the app's string resources, one public static final int per resource
 * name, with no methods, state or logic. Android lookups such as Context.getString(int) and
 * Resources.getString(int) take IDs of this form and return the text for the current locale, so
 * each field names a resource and never holds its text. Every value lies between 2131296256 and
 * 2131296641, which is 0x7F090000 to 0x7F090181 in hex. In the platform's 0xPPTTEEEE layout, 0x7F
 * marks the app's own package and 0x09 is the type byte every field here shares, so only the low
 * 16 bits tell entries apart. Each field is a compile-time constant, so javac copies the number
 * into every class that reads it, and a changed value reaches only code compiled again against
 * this class.
 */
package com.taltatia.jinfu;

/**
 * The class is final and every member is static, so nothing here varies per instance. In the first
 * part of the list, declaration order does not follow ID order, as the comments below trace with
 * numbers, so no field's ID can be inferred from the field above it. From abc_search_hint to the
 * end, the fields are listed in rising ID order.
 */
public final class R$string {
    /**
     * The thirteen UM-prefixed names take the consecutive IDs 2131296274 to 2131296286.
     * UMAppUpdate is 2131296274 - 2131296256 = 18 entries above the lowest ID, so its hex form is
     * 0x7F090012.
     */
    public static final int UMAppUpdate = 2131296274;
    public static final int UMBreak_Network = 2131296275;
    public static final int UMDialog_InstallAPK = 2131296276;
    public static final int UMGprsCondition = 2131296277;
    public static final int UMIgnore = 2131296278;
    public static final int UMNewVersion = 2131296279;
    public static final int UMNotNow = 2131296280;
    public static final int UMTargetSize = 2131296281;
    public static final int UMToast_IsUpdating = 2131296282;
    public static final int UMUpdateContent = 2131296283;
    public static final int UMUpdateNow = 2131296284;
    public static final int UMUpdateSize = 2131296285;
    public static final int UMUpdateTitle = 2131296286;
    /**
     * This field is listed after the UM block yet numbered one below it. 2131296273 is entry 17,
     * or 0x7F090011, so it falls between abc_toolbar_collapse_description (2131296272) and
     * UMAppUpdate (2131296274).
     */
    public static final int status_bar_notification_info_overflow = 2131296273;
    /**
     * This is the lowest ID in the class: 2131296256, or 0x7F090000, entry 0. The abc_ names run
     * from here to 2131296272 but are declared out of step. abc_action_bar_up_description
     * (2131296259) comes before abc_action_bar_home_description_format (2131296257) and
     * abc_action_bar_home_subtitle_description_format (2131296258).
     */
    public static final int abc_action_bar_home_description = 2131296256;
    public static final int abc_action_bar_up_description = 2131296259;
    public static final int abc_action_menu_overflow_description = 2131296260;
    public static final int abc_action_bar_home_subtitle_description_format = 2131296258;
    public static final int abc_action_bar_home_description_format = 2131296257;
    public static final int abc_action_mode_done = 2131296261;
    public static final int abc_activity_chooser_view_see_all = 2131296262;
    public static final int abc_activitychooserview_choose_application = 2131296263;
    /**
     * The five abc_searchview_description_ IDs are 2131296265 to 2131296269, but they are listed
     * as search (267), query (266), clear (265), submit (268) and voice (269). The entry just
     * below them, 2131296264, belongs to abc_search_hint, which is declared much later in the
     * class.
     */
    public static final int abc_searchview_description_search = 2131296267;
    public static final int abc_searchview_description_query = 2131296266;
    public static final int abc_searchview_description_clear = 2131296265;
    public static final int abc_searchview_description_submit = 2131296268;
    public static final int abc_searchview_description_voice = 2131296269;
    public static final int abc_shareactionprovider_share_with = 2131296270;
    public static final int abc_shareactionprovider_share_with_application = 2131296271;
    public static final int abc_toolbar_collapse_description = 2131296272;
    /**
     * Each of these success/failure pairs is declared success first, although the failure ID is
     * one lower. chfp_faile is 2131296332 and chfp_success is 2131296333. Likewise name_faile is
     * 2131296370 and name_success is 2131296371.
     */
    public static final int chfp_success = 2131296333;
    public static final int chfp_faile = 2131296332;
    public static final int name_success = 2131296371;
    public static final int name_faile = 2131296370;
    public static final int card_photo_chfp_desc = 2131296309;
    public static final int select_one_plat_at_least = 2131296389;
    /**
     * ssdk_instapaper_logining is 2131296421, which is entry 165, or 0x7F0900A5. Its siblings fill
     * the neighbouring entries: ssdk_instapaper_email (2131296419), ssdk_instapaper_login
     * (2131296420) and ssdk_instapaper_pwd (2131296422).
     */
    public static final int ssdk_instapaper_logining = 2131296421;
    public static final int ssdk_instapaper_login = 2131296420;
    public static final int ssdk_instapaper_pwd = 2131296422;
    public static final int ssdk_instapaper_email = 2131296419;
    public static final int ssdk_instapager_email_or_password_incorrect = 2131296416;
    /**
     * instapager_login_html (2131296357) and ssdk_instapager_login_html (2131296417) are separate
     * resources with their own IDs. Passing one where the other is meant reads a different string
     * without any error, so each name must be used exactly as written.
     */
    public static final int instapager_login_html = 2131296357;
    public static final int ssdk_wechat_client_inavailable = 2131296472;
    public static final int shake2share = 2131296391;
    /**
     * The three ssdk_oks_share_ results take the consecutive IDs 2131296445 to 2131296447. The
     * unprefixed share_canceled (2131296393), share_completed (2131296394) and share_failed
     * (2131296396) are further, distinct IDs.
     */
    public static final int ssdk_oks_share_canceled = 2131296445;
    public static final int ssdk_oks_share_completed = 2131296446;
    public static final int ssdk_oks_share_failed = 2131296447;
    public static final int ssdk_instapager_login_html = 2131296417;
    public static final int multi_share = 2131296369;
    public static final int ssdk_weibo_oauth_regiseter = 2131296475;
    public static final int ssdk_weibo_upload_content = 2131296476;
    public static final int ssdk_share_to_baidutieba = 2131296456;
    public static final int ssdk_oks_share = 2131296444;
    public static final int ssdk_share_to_qzone_default = 2131296460;
    public static final int share_content = 2131296395;
    public static final int ssdk_share_to_qq = 2131296458;
    public static final int ssdk_share_to_mingdao = 2131296457;
    public static final int ssdk_mingdao_share_content = 2131296435;
    public static final int ssdk_share_to_qzone = 2131296459;
    public static final int ssdk_use_login_button = 2131296468;
    public static final int ssdk_oks_contacts = 2131296439;
    public static final int ssdk_oks_sharing = 2131296448;
    public static final int ssdk_oks_pull_to_refresh = 2131296441;
    public static final int ssdk_oks_release_to_refresh = 2131296443;
    public static final int ssdk_oks_refreshing = 2131296442;
    public static final int ssdk_oks_multi_share = 2131296440;
    public static final int ssdk_oks_cancel = 2131296437;
    public static final int ssdk_oks_confirm = 2131296438;
    public static final int ssdk_website = 2131296470;
    public static final int ssdk_shortmessage = 2131296461;
    public static final int ssdk_wechatfavorite = 2131296473;
    public static final int ssdk_wechatmoments = 2131296474;
    public static final int ssdk_wechat = 2131296471;
    public static final int ssdk_evernote = 2131296406;
    public static final int ssdk_kakaostory = 2131296424;
    public static final int ssdk_kakaostory_client_inavailable = 2131296425;
    public static final int ssdk_douban = 2131296403;
    /**
     * Several ssdk_ names have a _client_inavailable partner exactly one ID higher. For example,
     * ssdk_yixin is 2131296479 and ssdk_yixin_client_inavailable is 2131296480; ssdk_qq is
     * 2131296452 and ssdk_qq_client_inavailable is 2131296453.
     */
    public static final int ssdk_yixin = 2131296479;
    public static final int ssdk_yixin_client_inavailable = 2131296480;
    public static final int ssdk_yixinmoments = 2131296481;
    public static final int ssdk_youdao = 2131296482;
    public static final int ssdk_mingdao = 2131296434;
    public static final int ssdk_qq = 2131296452;
    public static final int ssdk_qq_client_inavailable = 2131296453;
    public static final int ssdk_qzone = 2131296454;
    public static final int ssdk_kaixin = 2131296423;
    public static final int ssdk_pocket = 2131296451;
    public static final int ssdk_instapaper = 2131296418;
    public static final int ssdk_linkedin = 2131296433;
    public static final int ssdk_laiwang = 2131296428;
    public static final int ssdk_laiwang_client_inavailable = 2131296429;
    public static final int ssdk_laiwangmoments = 2131296430;
    public static final int ssdk_facebook = 2131296407;
    public static final int ssdk_facebookmessenger = 2131296408;
    public static final int ssdk_facebookmessenger_client_inavailable = 2131296409;
    public static final int ssdk_twitter = 2131296467;
    public static final int ssdk_instagram = 2131296414;
    public static final int ssdk_instagram_client_inavailable = 2131296415;
    public static final int ssdk_google_plus_client_inavailable = 2131296412;
    public static final int ssdk_googleplus = 2131296413;
    public static final int ssdk_flickr = 2131296410;
    public static final int ssdk_tumblr = 2131296466;
    public static final int ssdk_dropbox = 2131296404;
    public static final int ssdk_vkontakte = 2131296469;
    public static final int ssdk_renren = 2131296455;
    public static final int ssdk_neteasemicroblog = 2131296436;
    public static final int ssdk_kakaotalk = 2131296426;
    public static final int ssdk_kakaotalk_client_inavailable = 2131296427;
    public static final int ssdk_pinterest = 2131296449;
    public static final int ssdk_pinterest_client_inavailable = 2131296450;
    public static final int ssdk_line = 2131296431;
    public static final int ssdk_line_client_inavailable = 2131296432;
    public static final int ssdk_whatsapp = 2131296477;
    public static final int ssdk_whatsapp_client_inavailable = 2131296478;
    public static final int ssdk_email = 2131296405;
    public static final int ssdk_baidutieba = 2131296400;
    public static final int ssdk_baidutieba_client_inavailable = 2131296401;
    public static final int ssdk_foursquare = 2131296411;
    public static final int ssdk_sinaweibo = 2131296462;
    public static final int ssdk_tencentweibo = 2131296465;
    public static final int ssdk_sohumicroblog = 2131296463;
    public static final int ssdk_sohusuishenkan = 2131296464;
    /**
     * At 2131296398 (entry 142, or 0x7F09008E), ssdk_alipay is the lowest ssdk_ ID. ssdk_youdao,
     * at 2131296482, is the highest in that prefix.
     */
    public static final int ssdk_alipay = 2131296398;
    public static final int ssdk_alipay_client_inavailable = 2131296399;
    public static final int ssdk_bluetooth = 2131296402;
    public static final int share_canceled = 2131296393;
    /**
     * app_name is 2131296302, which is entry 46, or 0x7F09002E.
     */
    public static final int app_name = 2131296302;
    public static final int tb_munion_tip_download_prefix = 2131296566;
    public static final int assets_condition = 2131296304;
    public static final int net_not = 2131296373;
    /**
     * dev_appkey (2131296341), official_appkey (2131296375) and test_appkey (2131296567) are three
     * separate resources. These fields hold only the IDs, not the text the resources contain.
     */
    public static final int dev_appkey = 2131296341;
    public static final int visit_diary = 2131296636;
    public static final int open_vip_top = 2131296376;
    public static final int intro = 2131296359;
    /**
     * This field is declared apart from its siblings. change_password_activity_tip1 through tip6
     * are 2131296310 to 2131296315 in suffix order, with tip6 listed first and tip1 later.
     */
    public static final int change_password_activity_tip6 = 2131296315;
    public static final int self_introduction = 2131296390;
    public static final int action_settings = 2131296298;
    public static final int test_appkey = 2131296567;
    public static final int list_friends = 2131296368;
    public static final int about_me = 2131296287;
    public static final int client_tag_alert = 2131296336;
    public static final int ins_item_type = 2131296356;
    public static final int hello_blank_fragment = 2131296349;
    public static final int btn_call_him = 2131296305;
    public static final int business_track = 2131296306;
    public static final int product_buy = 2131296380;
    public static final int personal_tag_alert = 2131296377;
    public static final int delete_client = 2131296340;
    public static final int plan_record = 2131296379;
    public static final int first_publish_dialog_btn = 2131296345;
    /**
     * The title_activity_ names occupy 2131296569 to 2131296579. title_activity_insurance_company
     * is 2131296572, which is entry 316, or 0x7F09013C. title_about_us, at 2131296568, sits
     * directly below this run.
     */
    public static final int title_activity_insurance_company = 2131296572;
    public static final int official_appkey = 2131296375;
    public static final int can_investment_assets = 2131296307;
    public static final int title_activity_main2 = 2131296577;
    /**
     * The eight invite_friends_activity_share_ names hold 2131296360 to 2131296367. copy_link is
     * the lowest and weixin_moments the highest, while qzone, listed first, is 2131296363.
     */
    public static final int invite_friends_activity_share_qzone = 2131296363;
    public static final int has_married = 2131296348;
    public static final int publish_idea_hint = 2131296382;
    public static final int financial_information = 2131296343;
    public static final int change_password_activity_tip1 = 2131296310;
    public static final int url_tip = 2131296624;
    public static final int no_msg_mineidea = 2131296374;
    /**
     * The str_client_ names hold the seventeen consecutive IDs 2131296495 to 2131296511.
     * str_client_telphone, listed first, has the highest of them, and str_client_age has the
     * lowest.
     */
    public static final int str_client_telphone = 2131296511;
    public static final int client_tag_most = 2131296337;
    public static final int title_activity_insurance_company_type = 2131296573;
    public static final int title_activity_insurance_filtrate = 2131296574;
    public static final int title_activity_insurance_filtrate_list = 2131296575;
    public static final int cancel = 2131296308;
    public static final int str_client_age = 2131296495;
    public static final int str_client_gender = 2131296498;
    public static final int str_client_name = 2131296502;
    public static final int str_client_tag = 2131296510;
    public static final int share = 2131296392;
    public static final int title_activity_insurance_year = 2131296576;
    public static final int invite_friends_activity_share_sina = 2131296364;
    public static final int title_activity_product_data_compare_list = 2131296578;
    public static final int str_insuranc_coverage = 2131296524;
    public static final int invite_friends_activity_share_weixin = 2131296366;
    public static final int str_average_capital_plus_interest = 2131296488;
    public static final int str_chart_nuit = 2131296490;
    public static final int title_activity_product_library_detail = 2131296579;
    public static final int str_education_planning_chart_title = 2131296516;
    public static final int str_cancle = 2131296489;
    public static final int title_activity_funds_compare = 2131296570;
    public static final int str_education_planning_pay_of_education_everyyear = 2131296518;
    public static final int str_client_tab_all = 2131296507;
    public static final int str_children_state_below_eighteen = 2131296492;
    public static final int str_client_remark = 2131296503;
    /**
     * str_eduaction_planning_ and str_education_planning_ are two distinct prefixes. The first
     * holds 2131296512 to 2131296514 and the second holds 2131296515 to 2131296519, so a lookup
     * must use the spelling of the field it means.
     */
    public static final int str_eduaction_planning_school_stage = 2131296513;
    public static final int str_image_description = 2131296523;
    public static final int str_education_planning_years_of_school = 2131296519;
    public static final int invite_friends_activity_share_copy_link = 2131296360;
    /**
     * The four str_asset_state_ IDs run from 2131296483 (above_one_thousand_millon) to 2131296486
     * (bettow_twohundred_and_one_thousand_millon). below_fifty_millon is 2131296484, even though
     * it is declared before both of those fields.
     */
    public static final int str_asset_state_below_fifty_millon = 2131296484;
    public static final int title_activity_funds_product_compare = 2131296571;
    public static final int str_client_remark_num = 2131296504;
    public static final int str_eduaction_planning_year_of_begin_to_school = 2131296514;
    public static final int str_nomarl_discrution_description_of_dream = 2131296529;
    public static final int str_eduaction_planning_edit = 2131296512;
    public static final int str_nomarl_distribution = 2131296532;
    public static final int str_client_tab_interview_count = 2131296508;
    public static final int str_pension_gap = 2131296533;
    public static final int str_client_import_contacts = 2131296499;
    public static final int str_nomarl_discrution_description_of_buy_car = 2131296527;
    public static final int str_nomarl_discrution_description_of_pension = 2131296531;
    public static final int str_children_state_over_eighteen = 2131296494;
    public static final int str_method_of_pay_back_the_loan = 2131296525;
    public static final int str_education_planning_output_of_eduaction = 2131296517;
    public static final int str_children_state_no_child = 2131296493;
    public static final int title_activity_add_funds_compare = 2131296569;
    public static final int str_average_capital = 2131296487;
    public static final int str_client_save = 2131296505;
    public static final int str_asset_state_bettow_twohundred_and_one_thousand_millon = 2131296486;
    public static final int invite_friends_activity_share_weixin_moments = 2131296367;
    public static final int str_client_manage_tag = 2131296501;
    public static final int str_nomarl_discrution_description_of_education = 2131296530;
    public static final int str_family_life_cycle = 2131296520;
    public static final int str_client_choose_tag = 2131296496;
    public static final int str_result = 2131296563;
    public static final int refreshing = 2131296385;
    public static final int contact_client = 2131296339;
    public static final int str_huaer_jinfu = 2131296522;
    public static final int str_register_activity_tip3 = 2131296554;
    public static final int str_check_the_result = 2131296491;
    public static final int str_no_marriage = 2131296526;
    public static final int str_nomarl_discrution_description_of_buy_house = 2131296528;
    /**
     * The str_register_activity_tip IDs follow the names sorted as text, not as numbers. tip1 is
     * 2131296534 and tip10 to tip19 are 2131296535 to 2131296544. After that, tip2 is 2131296545
     * and tip20 is 2131296546, so tip2 sits above tip19 and an ID cannot be worked out from the
     * suffix.
     */
    public static final int str_register_activity_tip13 = 2131296538;
    public static final int str_register_activity_tip7 = 2131296560;
    public static final int str_register_activity_tip19 = 2131296544;
    public static final int str_register_activity_tip15 = 2131296540;
    public static final int str_register_activity_tip11 = 2131296536;
    public static final int str_register_activity_tip20 = 2131296546;
    public static final int share_completed = 2131296394;
    public static final int str_register_activity_tip14 = 2131296539;
    public static final int str_register_activity_tip1 = 2131296534;
    public static final int str_register_activity_tip9 = 2131296562;
    public static final int str_register_activity_tip21 = 2131296547;
    public static final int str_register_activity_tip22 = 2131296548;
    public static final int str_register_activity_tip23 = 2131296549;
    public static final int str_register_activity_tip30 = 2131296555;
    public static final int str_register_activity_tip17 = 2131296542;
    public static final int str_register_activity_tip5 = 2131296558;
    public static final int str_register_activity_tip18 = 2131296543;
    /**
     * The account_manager_activity_ names hold the ten consecutive IDs 2131296288 to 2131296297.
     * account_manager_activity_QR_code has the lowest of them even though it is listed later.
     */
    public static final int account_manager_activity_change_sex = 2131296292;
    public static final int str_register_activity_tip16 = 2131296541;
    public static final int str_register_activity_tip10 = 2131296535;
    public static final int str_register_activity_tip24 = 2131296550;
    public static final int str_register_activity_tip12 = 2131296537;
    public static final int str_register_activity_tip6 = 2131296559;
    public static final int str_register_activity_tip25 = 2131296551;
    public static final int str_asset_state_bettow_fifty_and_two_hundred_millon = 2131296485;
    public static final int str_register_activity_tip26 = 2131296552;
    public static final int str_register_activity_tip8 = 2131296561;
    /**
     * tip27, at 2131296553, is followed directly by tip3 at 2131296554, then tip30 at 2131296555
     * and tip31 at 2131296556. tip4 to tip9 take 2131296557 to 2131296562.
     */
    public static final int str_register_activity_tip27 = 2131296553;
    public static final int str_register_activity_tip31 = 2131296556;
    public static final int str_register_activity_tip2 = 2131296545;
    public static final int str_register_activity_tip4 = 2131296557;
    public static final int change_password_activity_tip2 = 2131296311;
    public static final int change_password_activity_tip3 = 2131296312;
    public static final int client_target = 2131296338;
    public static final int change_password_activity_tip4 = 2131296313;
    public static final int account_manager_activity_change_email = 2131296289;
    public static final int change_password_activity_tip5 = 2131296314;
    public static final int account_manager_activity_QR_code = 2131296288;
    public static final int account_manager_activity_change_mobile = 2131296290;
    public static final int str_education_planning_chart_balance_of_education_fund = 2131296515;
    public static final int account_manager_activity_workroom_setting = 2131296297;
    public static final int go_regist = 2131296347;
    public static final int account_manager_activity_my_inviter_tip2 = 2131296296;
    public static final int account_manager_activity_my_inviter_tip1 = 2131296295;
    public static final int account_manager_activity_my_inviter_number = 2131296294;
    public static final int account_manager_activity_my_inviter = 2131296293;
    public static final int invite_friends_activity_share_more = 2131296361;
    public static final int client_model = 2131296335;
    public static final int invite_friends_activity_share_qq = 2131296362;
    /**
     * The eleven user_fu_activity_ IDs run from 2131296625 to 2131296635. phone_card_fu, listed
     * first, is 2131296629, which is entry 373, or 0x7F090175. convert_history has the lowest of
     * the group.
     */
    public static final int user_fu_activity_phone_card_fu = 2131296629;
    public static final int user_fu_activity_sign_in = 2131296632;
    public static final int user_fu_activity_convert_history = 2131296625;
    public static final int user_fu_activity_get_fu_tip = 2131296626;
    public static final int user_fu_activity_invite = 2131296627;
    public static final int user_fu_activity_jifen_tip = 2131296628;
    public static final int user_fu_activity_share_planning = 2131296631;
    public static final int user_fu_activity_share_card = 2131296630;
    public static final int user_fu_activity_sign_in_tip = 2131296633;
    public static final int user_fu_activity_vip_year_fu = 2131296635;
    public static final int user_fu_activity_use_contacts = 2131296634;
    public static final int invite_friends_activity_share_sms = 2131296365;
    public static final int succeed_open_vip = 2131296564;
    /**
     * ins_item_age through ins_item_type take 2131296351 to 2131296356, six consecutive IDs.
     * ins_item_type is declared apart from the other five, and those five are listed out of ID
     * order.
     */
    public static final int ins_item_age = 2131296351;
    public static final int work_ccie = 2131296639;
    public static final int ins_item_pro_state = 2131296354;
    public static final int work_good = 2131296640;
    public static final int ins_item_company = 2131296352;
    public static final int work_address = 2131296637;
    public static final int account_manager_activity_change_password = 2131296291;
    public static final int ins_item_money_way = 2131296353;
    public static final int ins_item_term = 2131296355;
    public static final int go_login = 2131296346;
    /**
     * From here to the end, the fields are declared in rising ID order. The run starts at
     * 2131296264 (entry 8, or 0x7F090008) and ends at work_room_chat_tip, the highest ID in the
     * class.
     */
    public static final int abc_search_hint = 2131296264;
    public static final int actionbar_activity_not_found = 2131296299;
    public static final int alter_first_enter_workroom = 2131296300;
    public static final int alter_first_public_idea = 2131296301;
    public static final int appbar_scrolling_view_behavior = 2131296303;
    /**
     * The sixteen channel_ names occupy 2131296316 to 2131296331 with no gap, since 2131296331 -
     * 2131296316 + 1 = 16. channel_xiaomi is therefore entry 75, or 0x7F09004B.
     */
    public static final int channel_appchina = 2131296316;
    public static final int channel_baidu = 2131296317;
    public static final int channel_dev = 2131296318;
    public static final int channel_gfan = 2131296319;
    public static final int channel_goapk = 2131296320;
    public static final int channel_hiapk = 2131296321;
    public static final int channel_huawei = 2131296322;
    public static final int channel_m360 = 2131296323;
    public static final int channel_m91 = 2131296324;
    public static final int channel_meizu = 2131296325;
    public static final int channel_nduo = 2131296326;
    public static final int channel_portal = 2131296327;
    public static final int channel_qq = 2131296328;
    public static final int channel_taobao = 2131296329;
    public static final int channel_wandoujia = 2131296330;
    public static final int channel_xiaomi = 2131296331;
    public static final int children_count = 2131296334;
    public static final int family_information = 2131296342;
    public static final int finish = 2131296344;
    public static final int hint_must_write = 2131296350;
    public static final int insurance_condition = 2131296358;
    public static final int net_load_fial = 2131296372;
    public static final int personal_tag_most = 2131296378;
    public static final int product_empty = 2131296381;
    public static final int pull_to_refresh = 2131296383;
    public static final int push_swtich_notice = 2131296384;
    public static final int release_to_refresh = 2131296386;
    public static final int search_empty = 2131296387;
    public static final int select_a_friend = 2131296388;
    public static final int share_failed = 2131296396;
    public static final int share_to = 2131296397;
    public static final int str_asset_state_above_one_thousand_millon = 2131296483;
    public static final int str_client_create_tag = 2131296497;
    public static final int str_client_improve = 2131296500;
    public static final int str_client_search = 2131296506;
    public static final int str_client_tab_recently = 2131296509;
    public static final int str_have_marriage = 2131296521;
    public static final int succeed_open_vip_jihuo = 2131296565;
    public static final int title_about_us = 2131296568;
    /**
     * The seven toast_ IDs are consecutive, 2131296580 to 2131296586. toast_un_known_host, the
     * last of them, is entry 330, or 0x7F09014A.
     */
    public static final int toast_connect_time_out = 2131296580;
    public static final int toast_http_404 = 2131296581;
    public static final int toast_network_error = 2131296582;
    public static final int toast_no_network = 2131296583;
    public static final int toast_socket_time_out = 2131296584;
    public static final int toast_toast_ssl_handshake = 2131296585;
    public static final int toast_un_known_host = 2131296586;
    /**
     * The umeng_common_ names take the fourteen IDs 2131296587 to 2131296600. The umeng_example_
     * names continue straight on with the twenty-three IDs 2131296601 to 2131296623.
     */
    public static final int umeng_common_action_cancel = 2131296587;
    public static final int umeng_common_action_continue = 2131296588;
    public static final int umeng_common_action_info_exist = 2131296589;
    public static final int umeng_common_action_pause = 2131296590;
    public static final int umeng_common_download_failed = 2131296591;
    public static final int umeng_common_download_finish = 2131296592;
    public static final int umeng_common_download_notification_prefix = 2131296593;
    public static final int umeng_common_info_interrupt = 2131296594;
    public static final int umeng_common_network_break_alert = 2131296595;
    public static final int umeng_common_patch_finish = 2131296596;
    public static final int umeng_common_pause_notification_prefix = 2131296597;
    public static final int umeng_common_silent_download_finish = 2131296598;
    public static final int umeng_common_start_download_notification = 2131296599;
    public static final int umeng_common_start_patch_notification = 2131296600;
    public static final int umeng_example_fb_home_btn_simple = 2131296601;
    public static final int umeng_example_home_btn_ad = 2131296602;
    public static final int umeng_example_home_btn_analytics = 2131296603;
    public static final int umeng_example_home_btn_fb = 2131296604;
    public static final int umeng_example_home_btn_plus = 2131296605;
    public static final int umeng_example_home_btn_tools = 2131296606;
    public static final int umeng_example_home_btn_update = 2131296607;
    public static final int umeng_example_home_btn_xp = 2131296608;
    public static final int umeng_example_home_btn_xp_ufp = 2131296609;
    public static final int umeng_example_home_hint_wait = 2131296610;
    public static final int umeng_example_xp_home_btn_banner = 2131296611;
    public static final int umeng_example_xp_home_btn_banner_ufp = 2131296612;
    public static final int umeng_example_xp_home_btn_container = 2131296613;
    public static final int umeng_example_xp_home_btn_container_header = 2131296614;
    public static final int umeng_example_xp_home_btn_custom = 2131296615;
    public static final int umeng_example_xp_home_btn_handler = 2131296616;
    public static final int umeng_example_xp_home_btn_handler_ufp = 2131296617;
    public static final int umeng_example_xp_home_btn_push_header = 2131296618;
    public static final int umeng_example_xp_home_btn_tab = 2131296619;
    public static final int umeng_example_xp_home_btn_textlink = 2131296620;
    public static final int umeng_example_xp_home_btn_wap = 2131296621;
    public static final int umeng_example_xp_home_btn_wap_ufp = 2131296622;
    public static final int umeng_example_xp_home_handler_icons = 2131296623;
    /**
     * work_age is 2131296638, between work_address (2131296637) and work_ccie (2131296639), which
     * are both declared far earlier. visit_diary, at 2131296636, comes just below the work_ names.
     */
    public static final int work_age = 2131296638;
    /**
     * This is the highest ID in the class. 2131296641 - 2131296256 = 385, so it is 0x7F090181, and
     * all 386 fields fit well inside the type's 16-bit entry range.
     */
    public static final int work_room_chat_tip = 2131296641;
}
