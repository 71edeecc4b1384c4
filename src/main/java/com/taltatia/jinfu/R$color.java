/*
 * Holds one int resource identifier per named color of the app, each a public static final
 * constant that other code can pass wherever an Android color resource is expected. The class has
 * no methods and no state; every field is a compile-time constant, so javac copies its value into
 * each class that reads it, and a changed number takes effect in callers only once they are
 * recompiled too. The values rise by one per field from 2131558400 to 2131558573, so no two names
 * share an identifier.
 */
package com.taltatia.jinfu;

/**
 * The class is final and holds only constants, so it works as a namespace: a qualified read such
 * as R$color.white needs no instance.
 */
public final class R$color {
    /**
     * First entry and base of the block. Each later field equals this value plus its position in
     * the list: abc_search_url_text_normal is 2131558400 + 1, and accent_1 is 2131558400 + 4 =
     * 2131558404. Inserting or removing a name in the middle would shift every value after it, and
     * classes compiled against the old numbers would then resolve a different color.
     */
    public static final int abc_input_method_navigation_guard = 2131558400;
    public static final int abc_search_url_text_normal = 2131558401;
    public static final int abc_search_url_text_pressed = 2131558402;
    public static final int abc_search_url_text_selected = 2131558403;
    public static final int accent_1 = 2131558404;
    public static final int accent_material_dark = 2131558405;
    public static final int accent_material_light = 2131558406;
    public static final int action_bar_tittle_color_555555 = 2131558407;
    public static final int actionbar_background_end = 2131558408;
    public static final int actionbar_background_item_pressed_end = 2131558409;
    public static final int actionbar_background_item_pressed_start = 2131558410;
    public static final int actionbar_background_start = 2131558411;
    public static final int actionbar_separator = 2131558412;
    public static final int actionbar_title = 2131558413;
    public static final int all_track_color = 2131558414;
    public static final int asset_bar_bg_gray = 2131558415;
    public static final int background_black = 2131558416;
    public static final int background_floating_material_dark = 2131558417;
    public static final int background_floating_material_light = 2131558418;
    public static final int background_gray = 2131558419;
    public static final int background_gray_a = 2131558420;
    public static final int background_graywhite = 2131558421;
    public static final int background_material_dark = 2131558422;
    public static final int background_material_light = 2131558423;
    public static final int background_white = 2131558424;
    public static final int bank_conduct_detail_no_caculater = 2131558425;
    public static final int bg_gray = 2131558426;
    public static final int bg_graycc = 2131558427;
    public static final int bg_grayd6 = 2131558428;
    public static final int bg_grayf4 = 2131558429;
    /**
     * Like every field here, black holds an identifier (2131558430), not a color value. It has to
     * be resolved through the Android resource system before any drawing call gets an actual
     * color.
     */
    public static final int black = 2131558430;
    public static final int block_column_1 = 2131558431;
    public static final int block_column_2 = 2131558432;
    public static final int block_column_3 = 2131558433;
    public static final int body_text_2 = 2131558434;
    public static final int body_text_2_inverse = 2131558435;
    public static final int body_text_disabled = 2131558436;
    public static final int bright_foreground_disabled_material_dark = 2131558437;
    public static final int bright_foreground_disabled_material_light = 2131558438;
    public static final int bright_foreground_inverse_material_dark = 2131558439;
    public static final int bright_foreground_inverse_material_light = 2131558440;
    public static final int bright_foreground_material_dark = 2131558441;
    public static final int bright_foreground_material_light = 2131558442;
    public static final int button_material_dark = 2131558443;
    public static final int button_material_light = 2131558444;
    public static final int change_certificate_bg = 2131558445;
    public static final int channel_line = 2131558446;
    public static final int client_detail_blue = 2131558447;
    public static final int client_detail_dark_blue = 2131558448;
    public static final int client_detail_dark_orange = 2131558449;
    public static final int client_detail_dark_purple = 2131558450;
    public static final int client_detail_dark_red = 2131558451;
    public static final int client_detail_purple = 2131558452;
    public static final int client_detail_red = 2131558453;
    public static final int color_black_333333 = 2131558454;
    public static final int color_gray_d9d9d9 = 2131558455;
    public static final int color_grey_eaeaea = 2131558456;
    public static final int color_message_default_bg = 2131558457;
    public static final int cut_line = 2131558458;
    public static final int cut_line_gray = 2131558459;
    public static final int cut_line_gray_vip = 2131558460;
    public static final int cut_line_grayba = 2131558461;
    public static final int design_fab_shadow_end_color = 2131558462;
    public static final int design_fab_shadow_mid_color = 2131558463;
    public static final int design_fab_shadow_start_color = 2131558464;
    public static final int design_fab_stroke_end_inner_color = 2131558465;
    public static final int design_fab_stroke_end_outer_color = 2131558466;
    public static final int design_fab_stroke_top_inner_color = 2131558467;
    public static final int design_fab_stroke_top_outer_color = 2131558468;
    public static final int design_snackbar_background_color = 2131558469;
    public static final int design_textinput_error_color = 2131558470;
    public static final int dialog_background_gray = 2131558471;
    public static final int dim_foreground_disabled_material_dark = 2131558472;
    public static final int dim_foreground_disabled_material_light = 2131558473;
    public static final int dim_foreground_material_dark = 2131558474;
    public static final int dim_foreground_material_light = 2131558475;
    public static final int font_color_black_work_room = 2131558476;
    public static final int font_color_gray5d = 2131558477;
    public static final int font_color_green = 2131558478;
    public static final int font_color_green00 = 2131558479;
    public static final int font_color_light_graya0 = 2131558480;
    public static final int font_color_orange = 2131558481;
    public static final int font_color_pink = 2131558482;
    public static final int font_color_pinkf2 = 2131558483;
    public static final int font_color_red = 2131558484;
    public static final int font_color_red_bank = 2131558485;
    public static final int font_color_rede6 = 2131558486;
    public static final int foreground_material_dark = 2131558487;
    public static final int foreground_material_light = 2131558488;
    public static final int fragment_changed_text_color = 2131558489;
    public static final int fragment_default_text_color = 2131558490;
    public static final int gray_selector = 2131558491;
    public static final int grey_white = 2131558492;
    public static final int grey_white_has_alpha = 2131558493;
    public static final int guide_login_or_into_line = 2131558494;
    public static final int highlighted_text_material_dark = 2131558495;
    public static final int highlighted_text_material_light = 2131558496;
    public static final int hint_foreground_material_dark = 2131558497;
    public static final int hint_foreground_material_light = 2131558498;
    public static final int hyperlink = 2131558499;
    public static final int idea_detail_url_bg = 2131558500;
    public static final int item_bg_dark_gray = 2131558501;
    public static final int item_bg_light_gray = 2131558502;
    public static final int light_blue = 2131558503;
    public static final int line_color_gray = 2131558504;
    public static final int line_color_gray2 = 2131558505;
    public static final int listview_bg_gray = 2131558506;
    public static final int main_tab = 2131558507;
    public static final int main_tab_above_line = 2131558508;
    public static final int material_blue_grey_800 = 2131558509;
    public static final int material_blue_grey_900 = 2131558510;
    public static final int material_blue_grey_950 = 2131558511;
    public static final int material_deep_teal_200 = 2131558512;
    public static final int material_deep_teal_500 = 2131558513;
    public static final int material_grey_100 = 2131558514;
    public static final int material_grey_300 = 2131558515;
    /**
     * Names sort as text, not by their numeric suffix. So material_grey_50 comes after
     * material_grey_300 and gets 2131558516, one above 2131558515.
     */
    public static final int material_grey_50 = 2131558516;
    public static final int material_grey_600 = 2131558517;
    public static final int material_grey_800 = 2131558518;
    public static final int material_grey_850 = 2131558519;
    public static final int material_grey_900 = 2131558520;
    public static final int micro_card_setting_line = 2131558521;
    public static final int micro_setting_title_color = 2131558522;
    public static final int operation_bg = 2131558523;
    /**
     * Each _dark variant sorts just before its _light twin, so the pair differs by one. For
     * example, primary_dark_material_dark is 2131558524 and primary_dark_material_light is
     * 2131558525.
     */
    public static final int primary_dark_material_dark = 2131558524;
    public static final int primary_dark_material_light = 2131558525;
    public static final int primary_material_dark = 2131558526;
    public static final int primary_material_light = 2131558527;
    public static final int primary_text_default_material_dark = 2131558528;
    public static final int primary_text_default_material_light = 2131558529;
    public static final int primary_text_disabled_material_dark = 2131558530;
    public static final int primary_text_disabled_material_light = 2131558531;
    public static final int ripple_material_dark = 2131558532;
    public static final int ripple_material_light = 2131558533;
    /**
     * The four sb__ entries occupy 2131558534 through 2131558537. The double underscore is part of
     * each name and has to be kept in every reference.
     */
    public static final int sb__action_bg_color = 2131558534;
    public static final int sb__action_text_color = 2131558535;
    public static final int sb__background = 2131558536;
    public static final int sb__text_color = 2131558537;
    public static final int search_bg = 2131558538;
    /**
     * Field names keep the exact spelling and case of the resource names, including the capital G
     * here. If this color is ever looked up by its string name, the string must match character
     * for character.
     */
    public static final int search_client_edit_text_backGround = 2131558539;
    public static final int secondary_text_default_material_dark = 2131558540;
    public static final int secondary_text_default_material_light = 2131558541;
    public static final int secondary_text_disabled_material_dark = 2131558542;
    public static final int secondary_text_disabled_material_light = 2131558543;
    public static final int select_image_actionbar = 2131558544;
    public static final int shadow = 2131558545;
    public static final int split_line_grey_color_d9d9d9 = 2131558546;
    public static final int stop_sale_0e = 2131558547;
    public static final int switch_thumb_disabled_material_dark = 2131558548;
    public static final int switch_thumb_disabled_material_light = 2131558549;
    public static final int switch_thumb_normal_material_dark = 2131558550;
    public static final int switch_thumb_normal_material_light = 2131558551;
    public static final int tab_color = 2131558552;
    public static final int tb_munion_item_force = 2131558553;
    /**
     * transparent is the identifier 2131558554, not a zero-alpha color. An API that expects an
     * ARGB int would treat this number as the color itself, so it has to be resolved through the
     * resource system first.
     */
    public static final int transparent = 2131558554;
    public static final int trust_no_announce = 2131558555;
    public static final int whats_on_separator = 2131558556;
    public static final int white = 2131558557;
    public static final int work_room_litter_gray = 2131558558;
    /**
     * work_room_title (2131558559) closes the alphabetical run that begins with
     * abc_input_method_navigation_guard.
     */
    public static final int work_room_title = 2131558559;
    /**
     * Alphabetical order starts over here with abc_background_cache_hint_selector_material_dark,
     * yet the numbering continues at 2131558560 without a gap. Identifiers therefore follow
     * declaration order, and a search for a name has to check both runs.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131558560;
    public static final int abc_background_cache_hint_selector_material_light = 2131558561;
    public static final int abc_color_highlight_material = 2131558562;
    public static final int abc_primary_text_disable_only_material_dark = 2131558563;
    public static final int abc_primary_text_disable_only_material_light = 2131558564;
    public static final int abc_primary_text_material_dark = 2131558565;
    public static final int abc_primary_text_material_light = 2131558566;
    public static final int abc_search_url_text = 2131558567;
    public static final int abc_secondary_text_material_dark = 2131558568;
    public static final int abc_secondary_text_material_light = 2131558569;
    public static final int skin_light_actionbar_bg_color = 2131558570;
    public static final int skin_light_actionbar_underline_color = 2131558571;
    public static final int switch_thumb_material_dark = 2131558572;
    /**
     * Last and highest identifier. The block holds 2131558573 - 2131558400 + 1 = 174 fields, one
     * per color name.
     */
    public static final int switch_thumb_material_light = 2131558573;
}
