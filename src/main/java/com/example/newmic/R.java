package com.example.newmic;

public final class R {
    public static final class anim {
        public static final int cycle_7=0x7f040005;
        public static final int shake=0x7f040014;
    }
    public static final class color {
        public static final int black_overlay=0x7f0b0006;
        public static final int bule_overlay=0x7f0b0009;
        public static final int none_color=0x7f0b0025;
        public static final int select_but_bg=0x7f0b003f;
        public static final int select_image_bg=0x7f0b0040;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080005;
        public static final int activity_vertical_margin=0x7f080006;
    }
    public static final class drawable {
        public static final int alumni_talk_bg=0x7f020010;
        public static final int btn_common=0x7f020030;
        public static final int btn_insert_pic=0x7f020031;
        public static final int btn_insert_pics=0x7f020032;
        public static final int btn_insert_topic=0x7f020033;
        public static final int camera_default=0x7f020053;
        public static final int camera_toolbar_background=0x7f020054;
        public static final int choosebar_press_down=0x7f02005e;
        public static final int choosebar_press_up=0x7f02005f;
        public static final int common_button_green=0x7f020060;
        public static final int common_button_green_highlighted=0x7f020061;
        public static final int compose_camerabutton_background=0x7f020062;
        public static final int compose_camerabutton_background_highlighted=0x7f020063;
        public static final int compose_photo_focus=0x7f020064;
        public static final int compose_photo_focus_pre=0x7f020065;
        public static final int compose_toolbar_picture=0x7f020066;
        public static final int compose_toolbar_picture_highlighted=0x7f020067;
        public static final int compose_trendbutton_background=0x7f020068;
        public static final int compose_trendbutton_background_highlighted=0x7f020069;
        public static final int default_avatar=0x7f02006d;
        public static final int ic_launcher=0x7f020096;
        public static final int img_header_bg=0x7f02009b;
        public static final int list_bg=0x7f0200b2;
        public static final int pic_choose_selector=0x7f02012b;
    }
    public static final class id {
        public static final int action_settings=0x7f0c058e;
        public static final int btns_bottom=0x7f0c023f;
        public static final int edit_detail=0x7f0c023b;
        public static final int et_mblog=0x7f0c023c;
        public static final int filterBarParent=0x7f0c04aa;
        public static final int filterPager=0x7f0c04a9;
        public static final int gridView=0x7f0c04a5;
        public static final int headview=0x7f0c0085;
        public static final int ib_add_app=0x7f0c0245;
        public static final int ib_camera=0x7f0c0241;
        public static final int ib_face_keyboard=0x7f0c0244;
        public static final int ib_insert_at=0x7f0c0243;
        public static final int ib_insert_pics=0x7f0c0242;
        public static final int ib_insert_topic=0x7f0c0240;
        public static final int image_header_relative=0x7f0c048e;
        public static final int image_view=0x7f0c0509;
        public static final int img_title_left_btn=0x7f0c048f;
        public static final int img_title_right_btn=0x7f0c0491;
        public static final int img_title_textview=0x7f0c0490;
        public static final int insert_pic_gridview=0x7f0c023d;
        public static final int ll_bottom=0x7f0c023e;
        public static final int myGrid=0x7f0c0089;
        public static final int ok_button=0x7f0c0087;
        public static final int pic_filter_grid_item_checkBox=0x7f0c04a4;
        public static final int pic_filter_grid_item_imageView=0x7f0c04a2;
        public static final int pic_filter_grid_item_imageView1=0x7f0c04a3;
        public static final int pic_filter_item_imageView=0x7f0c04a7;
        public static final int pic_filter_item_textView=0x7f0c04a8;
        public static final int pic_filter_listView=0x7f0c04a6;
        public static final int progressbar=0x7f0c008a;
        public static final int rl_all_edit=0x7f0c0239;
        public static final int scrollview=0x7f0c003f;
        public static final int selected_image_layout=0x7f0c0088;
        public static final int selector_bottom_layout=0x7f0c0086;
        public static final int send_button=0x7f0c04ab;
        public static final int send_name_text=0x7f0c04ac;
        public static final int send_num_text=0x7f0c04ad;
        public static final int sv_edit=0x7f0c023a;
        public static final int title_relative=0x7f0c048d;
        public static final int toggle_button=0x7f0c036d;
    }
    public static final class layout {
        public static final int activity_album=0x7f030003;
        public static final int activity_my_main=0x7f030031;
        public static final int choose_imageview=0x7f03005f;
        public static final int horizonta_list_item=0x7f030099;
        public static final int mu_title_layout=0x7f0300dd;
        public static final int pic_filter_grid_item=0x7f0300eb;
        public static final int pic_filter_gridview=0x7f0300ec;
        public static final int pic_filter_list=0x7f0300ed;
        public static final int pic_filter_list_item=0x7f0300ee;
        public static final int picfilter=0x7f0300ef;
        public static final int select_imageview=0x7f030137;
    }
    public static final class menu {
        public static final int my_main=0x7f0e0002;
    }
    public static final class string {
        public static final int action_settings=0x7f0601a7;
        public static final int app_name=0x7f060003;
        public static final int hello_world=0x7f0601b4;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090005;
    }
}
