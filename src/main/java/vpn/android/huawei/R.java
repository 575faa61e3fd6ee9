package vpn.android.huawei;

public final class R {

    private R() {}

    public static final class anim {

        private anim() {}

        public static int in_bottom_top = 2130968605;

        public static int out_top_bottom = 2130968621;

        public static int route_circle = 2130968622;

        public static int slide_in_right = 2130968623;

        public static int slide_out_left = 2130968624;
    }

    public static final class array {

        private array() {}

        public static int bypass_private_ip_address = 2130903040;
    }

    public static final class color {

        private color() {}

        public static int black = 2131099681;

        public static int blue = 2131099682;

        public static int blue_1d64d1 = 2131099683;

        public static int blue_3c77dd = 2131099684;

        public static int blue_500 = 2131099685;

        public static int blue_53fff9 = 2131099686;

        public static int blue_75aff0 = 2131099687;

        public static int blue_black = 2131099688;

        public static int blue_dark = 2131099689;

        public static int blue_pressed = 2131099690;

        public static int clear = 2131099709;

        public static int color_green = 2131099710;

        public static int color_red = 2131099711;

        public static int deepGray = 2131099723;

        public static int disabled_gray = 2131099766;

        public static int gold = 2131099771;

        public static int gray_500 = 2131099772;

        public static int gray_605e5c = 2131099773;

        public static int gray_f2f2f2 = 2131099774;

        public static int light_blue = 2131099777;

        public static int linegray = 2131099778;

        public static int mode = 2131100375;

        public static int mode_choose_normal = 2131100376;

        public static int mode_choose_selected = 2131100377;

        public static int orange = 2131100435;

        public static int orange_ff572b = 2131100436;

        public static int package_bg_border = 2131100437;

        public static int package_bg_end = 2131100438;

        public static int package_bg_start = 2131100439;

        public static int pay_btn = 2131100440;

        public static int red_d82d00 = 2131100449;

        public static int red_fee2da = 2131100450;

        public static int text_sub = 2131100463;

        public static int white = 2131100466;

        public static int yellow_fff2dd = 2131100467;
    }

    public static final class dimen {

        private dimen() {}

        public static int payment_card_margin = 2131165975;

        public static int payment_card_margin_start = 2131165976;

        public static int payment_card_margin_top = 2131165977;

        public static int payment_card_width = 2131165978;
    }

    public static final class drawable {

        private drawable() {}

        public static int alert_body_bg = 2131230843;

        public static int alert_button_cancel = 2131230844;

        public static int alert_button_ok = 2131230845;

        public static int app_toolbar_bac = 2131230846;

        public static int button_blue = 2131230857;

        public static int button_login = 2131230858;

        public static int button_login1 = 2131230859;

        public static int button_logout = 2131230860;

        public static int button_my_buy = 2131230861;

        public static int button_receive = 2131230862;

        public static int button_recv = 2131230863;

        public static int button_reg_gray = 2131230864;

        public static int choose_line_free = 2131230865;

        public static int choose_line_free_selected = 2131230866;

        public static int choose_line_vip = 2131230867;

        public static int choose_line_vip_selected = 2131230868;

        public static int color_cursor = 2131230869;

        public static int corner_dialog_background = 2131230889;

        public static int corner_login = 2131230890;

        public static int footer1 = 2131230891;

        public static int footer2 = 2131230892;

        public static int fragment_profile_button = 2131230896;

        public static int ic_buxuan = 2131230897;

        public static int ic_launcher_background = 2131230909;

        public static int ic_launcher_foreground = 2131230910;

        public static int ic_quanxuan = 2131230911;

        public static int ic_switch_off = 2131230912;

        public static int ic_switch_on = 2131230913;

        public static int line_cell_bg = 2131230919;

        public static int list_splash = 2131230920;

        public static int login_bg = 2131230921;

        public static int mode_app_normal = 2131230943;

        public static int mode_app_selected = 2131230944;

        public static int mode_global_normal = 2131230945;

        public static int mode_global_selected = 2131230946;

        public static int mode_rule_normal = 2131230947;

        public static int mode_rule_selected = 2131230948;

        public static int notice_bg = 2131230987;

        public static int orange_over_color = 2131231002;

        public static int package_bottom_normal_bg = 2131231003;

        public static int package_bottom_select_bg = 2131231004;

        public static int package_last_bg = 2131231005;

        public static int package_normal_bg = 2131231006;

        public static int package_select_bg = 2131231007;

        public static int pay_btn_selector = 2131231008;

        public static int paymenu_bg = 2131231009;

        public static int shape_ll_bg = 2131231010;

        public static int tip_time_bg = 2131231012;

        public static int xuanzexianlu_bg = 2131231015;
    }

    public static final class id {

        private id() {}

        public static int ad_container = 2131296326;

        public static int ad_content = 2131296327;

        public static int appRecycler = 2131296328;

        public static int backBtn = 2131296349;

        public static int bottomLayout = 2131296357;

        public static int bottomNavigation1 = 2131296358;

        public static int bt_pay = 2131296368;

        public static int btnClose = 2131296369;

        public static int btnGuestLogin = 2131296370;

        public static int btnLogin = 2131296371;

        public static int btnLogout = 2131296372;

        public static int btnRefresh = 2131296373;

        public static int btnRegister = 2131296374;

        public static int btnSave = 2131296375;

        public static int cardRoot = 2131296380;

        public static int cardsContainer = 2131296381;

        public static int cell_base_layout = 2131296383;

        public static int checkbox = 2131296392;

        public static int connectBtn = 2131296404;

        public static int emailText = 2131296457;

        public static int emailTextView = 2131296458;

        public static int etConfirmPassword = 2131296464;

        public static int etConfirmPasswordLayout = 2131296465;

        public static int etName = 2131296472;

        public static int etOldPassword = 2131296466;

        public static int etOldPasswordLayout = 2131296467;

        public static int etPassword = 2131296468;

        public static int etPasswordLayout = 2131296469;

        public static int etUsername = 2131296470;

        public static int exchangeLineBtn = 2131296471;

        public static int expireDateTextView = 2131296475;

        public static int flTipTime = 2131296487;

        public static int fl_cur = 2131296488;

        public static int fl_quit = 2131296489;

        public static int fl_share = 2131296490;

        public static int fl_top = 2131296491;

        public static int fragment_container = 2131296495;

        public static int frameNotice = 2131296497;

        public static int iConnect = 2131296516;

        public static int iMy = 2131296517;

        public static int iRecharge = 2131296518;

        public static int imageView = 2131296519;

        public static int imgFlag = 2131296526;

        public static int itemIcon = 2131296527;

        public static int itemName = 2131296528;

        public static int ivSelect = 2131296529;

        public static int ivSwitch = 2131296530;

        public static int iv_clear_account = 2131296535;

        public static int iv_clear_password = 2131296536;

        public static int iv_clear_password1 = 2131296537;

        public static int iv_clear_password2 = 2131296538;

        public static int iv_clear_password3 = 2131296539;

        public static int iv_close = 2131296540;

        public static int iv_flag = 2131296541;

        public static int iv_top = 2131296542;

        public static int labelText = 2131296545;

        public static int lineIcon = 2131296554;

        public static int lineName = 2131296555;

        public static int lineRecycler = 2131296557;

        public static int lineTitleLabel = 2131296556;

        public static int llBack = 2131296560;

        public static int llButtonList = 2131296561;

        public static int ll_ = 2131296562;

        public static int ll_account = 2131296563;

        public static int ll_root = 2131296564;

        public static int ll_tab = 2131296565;

        public static int loadingTextView = 2131296566;

        public static int loginBg = 2131296567;

        public static int loginBtn = 2131296568;

        public static int menuAboutUs = 2131296595;

        public static int menuChangePassword = 2131296596;

        public static int menuCheckUpgrade = 2131296597;

        public static int menuClearCache = 2131296598;

        public static int menuCustomerService = 2131296599;

        public static int menuHelpCenter = 2131296600;

        public static int menuLanguage = 2131296601;

        public static int mode_global = 2131296605;

        public static int mode_rule = 2131296606;

        public static int priceText = 2131296696;

        public static int progressBar = 2131296697;

        public static int progressText = 2131296698;

        public static int receiveTextView = 2131296703;

        public static int recyclerView = 2131296705;

        public static int rlRoot = 2131296706;

        public static int rlTop = 2131296712;

        public static int rl_password = 2131296713;

        public static int rl_top = 2131296714;

        public static int signalImg = 2131296746;

        public static int tab_icon = 2131296780;

        public static int tab_layout = 2131296782;

        public static int tab_text = 2131296781;

        public static int textNotice = 2131296798;

        public static int textView = 2131296799;

        public static int titleLabel = 2131296816;

        public static int titleText = 2131296817;

        public static int top = 2131296820;

        public static int tv1 = 2131296831;

        public static int tvAboutUs = 2131296832;

        public static int tvChangePassword = 2131296833;

        public static int tvCheckUpgrade = 2131296834;

        public static int tvChooseLanguage = 2131296835;

        public static int tvChoosePackage = 2131296836;

        public static int tvClearCache = 2131296837;

        public static int tvConfirmPassword = 2131296838;

        public static int tvConnectText = 2131296839;

        public static int tvCustomerService = 2131296840;

        public static int tvHelpCenter = 2131296841;

        public static int tvHomePage = 2131296842;

        public static int tvLanguage = 2131296843;

        public static int tvLineList = 2131296844;

        public static int tvPassword = 2131296845;

        public static int tvPay = 2131296846;

        public static int tvPayType = 2131296847;

        public static int tvTitle = 2131296848;

        public static int tvUsername = 2131296849;

        public static int tv_back = 2131296866;

        public static int tv_bottom = 2131296850;

        public static int tv_buy = 2131296851;

        public static int tv_cancel = 2131296852;

        public static int tv_code = 2131296853;

        public static int tv_content = 2131296854;

        public static int tv_current_line = 2131296855;

        public static int tv_des = 2131296856;

        public static int tv_free = 2131296857;

        public static int tv_mode_app = 2131296858;

        public static int tv_mode_global = 2131296859;

        public static int tv_mode_rule = 2131296860;

        public static int tv_ok = 2131296861;

        public static int tv_privacy = 2131296867;

        public static int tv_select_line = 2131296862;

        public static int tv_share_title = 2131296863;

        public static int tv_title = 2131296864;

        public static int tv_vip = 2131296865;

        public static int viewPager = 2131296873;

        public static int vipExpireDate = 2131296880;

        public static int webView = 2131296883;
    }

    public static final class layout {

        private layout() {}

        public static int activity_dashboard = 2131492892;

        public static int activity_home_drawerlayout = 2131492895;

        public static int activity_line = 2131492896;

        public static int activity_login = 2131492893;

        public static int activity_newline = 2131492897;

        public static int activity_privacyment = 2131492898;

        public static int activity_selectapp = 2131492899;

        public static int activity_splash = 2131492894;

        public static int dialog_download_progress = 2131492914;

        public static int dialog_loading = 2131492915;

        public static int fragment_dashboard = 2131492916;

        public static int fragment_language = 2131492917;

        public static int fragment_line = 2131492918;

        public static int fragment_line1 = 2131492931;

        public static int fragment_login = 2131492919;

        public static int fragment_password = 2131492920;

        public static int fragment_pay = 2131492921;

        public static int fragment_profile = 2131492922;

        public static int fragment_register = 2131492923;

        public static int fragment_web = 2131492924;

        public static int item_cell = 2131492925;

        public static int item_language = 2131492926;

        public static int item_language_cell = 2131492927;

        public static int item_line = 2131492928;

        public static int item_payment = 2131492929;

        public static int item_raoxing = 2131492932;

        public static int layout_bottom_paymenu = 2131492930;

        public static int pay_button_wx = 2131492989;

        public static int pay_button_zfb = 2131492990;

        public static int system_dialog = 2131492995;

        public static int tab_item = 2131492997;

        public static int tab_item_big = 2131492996;
    }

    public static final class menu {

        private menu() {}

        public static int bottom_navigation_menu = 2131623936;

        public static int mode_menu = 2131623937;
    }

    public static final class mipmap {

        private mipmap() {}

        public static int bto_01 = 2131689472;

        public static int bto_02 = 2131689473;

        public static int bto_03 = 2131689474;

        public static int bto_04 = 2131689475;

        public static int bto_05 = 2131689476;

        public static int bto_06 = 2131689477;

        public static int cs_colse = 2131689478;

        public static int dl_bgimg = 2131689479;

        public static int dlbg_img = 2131689480;

        public static int i_001 = 2131689481;

        public static int i_002 = 2131689482;

        public static int i_003 = 2131689483;

        public static int i_004 = 2131689484;

        public static int i_005 = 2131689485;

        public static int i_006 = 2131689486;

        public static int i_007 = 2131689487;

        public static int i_dianxuan1 = 2131689488;

        public static int i_dianxuan2 = 2131689489;

        public static int i_gou = 2131689490;

        public static int i_jtou = 2131689491;

        public static int i_lingqu = 2131689492;

        public static int i_mima = 2131689493;

        public static int i_mimafz = 2131689494;

        public static int i_play = 2131689495;

        public static int i_qiehuan = 2131689496;

        public static int i_return = 2131689497;

        public static int i_shouji = 2131689498;

        public static int i_tz = 2131689499;

        public static int i_weixuan = 2131689500;

        public static int i_xianlu = 2131689501;

        public static int i_xuanzhong = 2131689502;

        public static int ic_back = 2131689503;

        public static int ic_back_gray = 2131689504;

        public static int ic_checked = 2131689505;

        public static int ic_homepage = 2131689506;

        public static int ic_refesh = 2131689507;

        public static int ic_right_arrow = 2131689508;

        public static int ic_uncheck = 2131689509;

        public static int img1 = 2131689510;

        public static int k_1 = 2131689511;

        public static int k_on_1 = 2131689512;

        public static int logo_16 = 2131689513;

        public static int logo_200 = 2131689514;

        public static int logo_50 = 2131689515;

        public static int pay_success = 2131689516;

        public static int pp = 2131689517;

        public static int top_bg = 2131689518;

        public static int top_bg_taocan = 2131689519;

        public static int top_bg_vip = 2131689520;

        public static int touxiang = 2131689521;

        public static int usdt = 2131689522;

        public static int waiquan1 = 2131689523;

        public static int waiquan2 = 2131689524;

        public static int waiquan3 = 2131689525;

        public static int wx = 2131689526;

        public static int xinhao1 = 2131689527;

        public static int xinhao2 = 2131689528;

        public static int xinhao3 = 2131689529;

        public static int xinhao4 = 2131689530;

        public static int xinhao5 = 2131689531;

        public static int xinhao_1 = 2131689532;

        public static int xinhao_2 = 2131689533;

        public static int xinhao_3 = 2131689534;

        public static int xinhao_4 = 2131689535;

        public static int yl = 2131689536;

        public static int zfb = 2131689537;
    }

    public static final class string {

        private string() {}

        public static int VIP = 2131820544;

        public static int app_name = 2131820573;

        public static int connecting_str = 2131820610;

        public static int current_line = 2131820612;

        public static int dead_line = 2131820613;

        public static int last_date = 2131820625;

        public static int loading = 2131820626;

        public static int renew = 2131820746;

        public static int tab_layout_description = 2131820761;
    }

    public static final class style {

        private style() {}

        public static int AnimationBottomFade = 2131886091;

        public static int Base_Theme_NEJumperAndroid = 2131886201;

        public static int GradientMaterialButtonStyle = 2131886372;

        public static int HYXFButtonStyle = 2131886373;

        public static int PopupMenuStyle = 2131886408;

        public static int ProfileButtonStyle = 2131886409;

        public static int ProfileMenuCard = 2131886410;

        public static int ProfileMenuItem = 2131886411;

        public static int TabSelectedTextStyle = 2131886491;

        public static int TabTextStyle = 2131886492;

        public static int Theme_NEJumperAndroid = 2131886716;

        public static int loading_dialog_style = 2131887208;

        public static int pay_item = 2131887209;

        public static int styles_register_edittext = 2131887210;
    }

    public static final class xml {

        private xml() {}

        public static int backup_rules = 2132017152;

        public static int data_extraction_rules = 2132017153;

        public static int network_security_config = 2132017155;

        public static int provider_paths = 2132017156;
    }
}
