/*
 * Declares a table of named int constants for dimension entries, one public static final field per
 * entry, with no methods and no state beyond these fixed values. Each value is an identifier, not
 * a size: the numbers are large, ascend in field order and mostly differ by one, so code that
 * needs the actual dimension looks it up by this id. The fields are compile-time constants, so any
 * class that reads one has the number copied into its own bytecode when it is compiled.
 */
package androidx.appcompat;

/**
 * Final, so it cannot be subclassed. Every member is static, so callers read fields as
 * R$dimen.name without creating an instance. Because the values are inlined into callers at
 * compile time, changing a number here has no effect on already compiled callers until they are
 * rebuilt, and two fields given the same number could no longer be told apart by callers.
 */
public final class R$dimen {
    /**
     * Lowest value in the table, 2131165184. Every later field holds a larger number, so the ids
     * run in strictly ascending order down to 2131165621 on the last field.
     */
    public static final int abc_action_bar_content_inset_material = 2131165184;
    public static final int abc_action_bar_content_inset_with_nav = 2131165185;
    /**
     * The sequence skips 2131165186 between the previous field and this one. No field here holds
     * that number, so code should not assume consecutive ids map to consecutive fields.
     */
    public static final int abc_action_bar_default_height_material = 2131165187;
    public static final int abc_action_bar_default_padding_end_material = 2131165188;
    public static final int abc_action_bar_default_padding_start_material = 2131165189;
    public static final int abc_action_bar_elevation_material = 2131165190;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165191;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165192;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165193;
    /**
     * Part of an unbroken run from 2131165187 to 2131165262. Inside this run each field is exactly
     * one above the field before it.
     */
    public static final int abc_action_bar_stacked_max_height = 2131165194;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165195;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165196;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165197;
    public static final int abc_action_button_min_height_material = 2131165198;
    public static final int abc_action_button_min_width_material = 2131165199;
    public static final int abc_action_button_min_width_overflow_material = 2131165200;
    public static final int abc_alert_dialog_button_bar_height = 2131165201;
    public static final int abc_alert_dialog_button_dimen = 2131165202;
    public static final int abc_button_inset_horizontal_material = 2131165203;
    public static final int abc_button_inset_vertical_material = 2131165204;
    public static final int abc_button_padding_horizontal_material = 2131165205;
    public static final int abc_button_padding_vertical_material = 2131165206;
    public static final int abc_cascading_menus_min_smallest_width = 2131165207;
    public static final int abc_config_prefDialogWidth = 2131165208;
    public static final int abc_control_corner_material = 2131165209;
    public static final int abc_control_inset_material = 2131165210;
    public static final int abc_control_padding_material = 2131165211;
    public static final int abc_dialog_corner_radius_material = 2131165212;
    public static final int abc_dialog_fixed_height_major = 2131165213;
    public static final int abc_dialog_fixed_height_minor = 2131165214;
    public static final int abc_dialog_fixed_width_major = 2131165215;
    public static final int abc_dialog_fixed_width_minor = 2131165216;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165217;
    public static final int abc_dialog_list_padding_top_no_title = 2131165218;
    public static final int abc_dialog_min_width_major = 2131165219;
    public static final int abc_dialog_min_width_minor = 2131165220;
    public static final int abc_dialog_padding_material = 2131165221;
    public static final int abc_dialog_padding_top_material = 2131165222;
    public static final int abc_dialog_title_divider_material = 2131165223;
    /**
     * Despite "alpha" in the name, this field is an int id like every other field in the table,
     * 2131165224. It holds no fractional value itself.
     */
    public static final int abc_disabled_alpha_material_dark = 2131165224;
    public static final int abc_disabled_alpha_material_light = 2131165225;
    public static final int abc_dropdownitem_icon_width = 2131165226;
    public static final int abc_dropdownitem_text_padding_left = 2131165227;
    public static final int abc_dropdownitem_text_padding_right = 2131165228;
    public static final int abc_edit_text_inset_bottom_material = 2131165229;
    public static final int abc_edit_text_inset_horizontal_material = 2131165230;
    public static final int abc_edit_text_inset_top_material = 2131165231;
    public static final int abc_floating_window_z = 2131165232;
    public static final int abc_list_item_height_large_material = 2131165233;
    public static final int abc_list_item_height_material = 2131165234;
    public static final int abc_list_item_height_small_material = 2131165235;
    public static final int abc_list_item_padding_horizontal_material = 2131165236;
    public static final int abc_panel_menu_list_width = 2131165237;
    public static final int abc_progress_bar_height_material = 2131165238;
    public static final int abc_search_view_preferred_height = 2131165239;
    public static final int abc_search_view_preferred_width = 2131165240;
    public static final int abc_seekbar_track_background_height_material = 2131165241;
    public static final int abc_seekbar_track_progress_height_material = 2131165242;
    public static final int abc_select_dialog_padding_start_material = 2131165243;
    public static final int abc_switch_padding = 2131165244;
    /**
     * Starts the text size group, which runs from 2131165245 to 2131165262 in steps of one, giving
     * 18 fields ending at abc_text_size_title_material_toolbar.
     */
    public static final int abc_text_size_body_1_material = 2131165245;
    public static final int abc_text_size_body_2_material = 2131165246;
    public static final int abc_text_size_button_material = 2131165247;
    public static final int abc_text_size_caption_material = 2131165248;
    public static final int abc_text_size_display_1_material = 2131165249;
    public static final int abc_text_size_display_2_material = 2131165250;
    public static final int abc_text_size_display_3_material = 2131165251;
    public static final int abc_text_size_display_4_material = 2131165252;
    public static final int abc_text_size_headline_material = 2131165253;
    public static final int abc_text_size_large_material = 2131165254;
    public static final int abc_text_size_medium_material = 2131165255;
    public static final int abc_text_size_menu_header_material = 2131165256;
    public static final int abc_text_size_menu_material = 2131165257;
    public static final int abc_text_size_small_material = 2131165258;
    public static final int abc_text_size_subhead_material = 2131165259;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165260;
    public static final int abc_text_size_title_material = 2131165261;
    public static final int abc_text_size_title_material_toolbar = 2131165262;
    /**
     * The numbers jump from 2131165262 to 2131165278 here, so the fifteen values 2131165263
     * through 2131165277 belong to no field in this class.
     */
    public static final int compat_button_inset_horizontal_material = 2131165278;
    public static final int compat_button_inset_vertical_material = 2131165279;
    public static final int compat_button_padding_horizontal_material = 2131165280;
    public static final int compat_button_padding_vertical_material = 2131165281;
    public static final int compat_control_corner_material = 2131165282;
    public static final int compat_notification_large_icon_max_height = 2131165283;
    public static final int compat_notification_large_icon_max_width = 2131165284;
    /**
     * Another jump, from 2131165284 to 2131165346. These two alpha-named fields differ from the
     * abc_disabled_alpha pair only by prefix and have distinct ids.
     */
    public static final int disabled_alpha_material_dark = 2131165346;
    public static final int disabled_alpha_material_light = 2131165347;
    /**
     * The highlight and hint fields form one run, 2131165381 through 2131165387, seven fields each
     * one above the last.
     */
    public static final int highlight_alpha_material_colored = 2131165381;
    public static final int highlight_alpha_material_dark = 2131165382;
    public static final int highlight_alpha_material_light = 2131165383;
    public static final int hint_alpha_material_dark = 2131165384;
    public static final int hint_alpha_material_light = 2131165385;
    public static final int hint_pressed_alpha_material_dark = 2131165386;
    public static final int hint_pressed_alpha_material_light = 2131165387;
    /**
     * Notification group, 2131165580 through 2131165594 with no gaps, giving fifteen fields.
     */
    public static final int notification_action_icon_size = 2131165580;
    public static final int notification_action_text_size = 2131165581;
    public static final int notification_big_circle_margin = 2131165582;
    public static final int notification_content_margin_start = 2131165583;
    public static final int notification_large_icon_height = 2131165584;
    public static final int notification_large_icon_width = 2131165585;
    public static final int notification_main_column_padding_top = 2131165586;
    public static final int notification_media_narrow_margin = 2131165587;
    public static final int notification_right_icon_size = 2131165588;
    public static final int notification_right_side_padding_top = 2131165589;
    public static final int notification_small_icon_background_padding = 2131165590;
    public static final int notification_small_icon_size_as_large = 2131165591;
    public static final int notification_subtext_size = 2131165592;
    public static final int notification_top_pad = 2131165593;
    public static final int notification_top_pad_large_text = 2131165594;
    /**
     * Tooltip group, 2131165614 through 2131165621, eight consecutive fields that close the table.
     */
    public static final int tooltip_corner_radius = 2131165614;
    public static final int tooltip_horizontal_padding = 2131165615;
    public static final int tooltip_margin = 2131165616;
    public static final int tooltip_precise_anchor_extra_offset = 2131165617;
    public static final int tooltip_precise_anchor_threshold = 2131165618;
    public static final int tooltip_vertical_padding = 2131165619;
    public static final int tooltip_y_offset_non_touch = 2131165620;
    /**
     * Last and highest value. The table spans 2131165184 to 2131165621, which is 438 possible
     * values, but declares 117 fields, so 321 numbers in that span have no name here.
     */
    public static final int tooltip_y_offset_touch = 2131165621;
}
