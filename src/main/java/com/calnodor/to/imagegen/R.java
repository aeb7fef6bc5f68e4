package com.calnodor.to.imagegen;

public final class R {

    public static final class color {
        public static int backgroundColor = 2131099677;
        public static int black = 2131099682;
        public static int colorAccent1 = 2131099701;
        public static int colorAccent2 = 2131099702;
        public static int colorAdd = 2131099703;
        public static int colorBtn = 2131099704;
        public static int colorBtnDisable = 2131099705;
        public static int colorDisable = 2131099706;
        public static int colorMinus = 2131099707;
        public static int textColor = 2131100623;
        public static int textColorDisable = 2131100624;
        public static int white = 2131100651;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_rounded_dialog = 2131230842;
        public static int gradient_black = 2131230958;
        public static int gradient_stroke_reverse = 2131230959;
        public static int ic_checked = 2131230967;
        public static int ic_launcher_background = 2131230975;
        public static int ic_launcher_foreground = 2131230976;
        public static int ic_unchecked = 2131230987;
        public static int icon_add = 2131230988;
        public static int icon_add_image = 2131230989;
        public static int icon_arrow = 2131230990;
        public static int icon_back = 2131230991;
        public static int icon_bottombar_chattoimage = 2131230992;
        public static int icon_bottombar_explore = 2131230993;
        public static int icon_bottombar_history = 2131230994;
        public static int icon_bottombar_quickmaker = 2131230995;
        public static int icon_chat = 2131230996;
        public static int icon_close_maker = 2131230997;
        public static int icon_copy = 2131230998;
        public static int icon_credit_add = 2131230999;
        public static int icon_credit_minus = 2131231000;
        public static int icon_credits = 2131231001;
        public static int icon_delete = 2131231002;
        public static int icon_dimensions = 2131231003;
        public static int icon_download = 2131231004;
        public static int icon_edit_chat = 2131231005;
        public static int icon_empty_history = 2131231006;
        public static int icon_header_settings = 2131231007;
        public static int icon_history = 2131231008;
        public static int icon_idea = 2131231009;
        public static int icon_plus = 2131231010;
        public static int icon_pro = 2131231011;
        public static int icon_quality = 2131231012;
        public static int icon_regeneration = 2131231013;
        public static int icon_remix = 2131231014;
        public static int icon_report = 2131231015;
        public static int icon_settings_contactus = 2131231016;
        public static int icon_settings_credit_status = 2131231017;
        public static int icon_settings_history = 2131231018;
        public static int icon_settings_privacy = 2131231019;
        public static int icon_settings_redeem = 2131231020;
        public static int icon_settings_terms = 2131231021;
        public static int icon_settings_userid = 2131231022;
        public static int icon_share = 2131231023;
        public static int img_background = 2131231024;
        public static int img_chat_empty = 2131231025;
        public static int img_crown = 2131231026;
        public static int img_missle = 2131231027;
        public static int img_placeholder = 2131231028;
        public static int img_splash = 2131231029;
        public static int img_splash_title = 2131231030;
        public static int ripple_circle = 2131231104;
        public static int ripple_rounded_12dp = 2131231105;
        public static int selector_radio_button = 2131231106;
        public static int shape_background_item = 2131231107;
        public static int shape_background_item_outline = 2131231108;
        public static int shape_edt_redeem_code = 2131231109;
        public static int shape_edt_redeem_code_error = 2131231110;
        public static int shape_glass_circle = 2131231111;
        public static int shape_glass_circle_ripple = 2131231112;
        public static int shape_glass_circle_selected = 2131231113;
        public static int shape_glass_hard_rectangle = 2131231114;
        public static int shape_glass_rectangle = 2131231115;
        public static int shape_glass_rectangle_selected = 2131231116;
        public static int shape_gradient_aitools_item = 2131231117;
        public static int shape_gradient_capsule = 2131231118;
        public static int shape_gradient_line = 2131231119;
        public static int shape_gradient_price = 2131231120;
        public static int shape_history_action_bg = 2131231121;
        public static int shape_price_sub_purchase = 2131231122;
        public static int shape_purchase_gradient_bg = 2131231123;
        public static int shape_purchase_tab_bg = 2131231124;
        public static int shape_radial_gradient2 = 2131231125;
        public static int shape_rectangle_nobg = 2131231126;
        public static int shape_renamedialog_bg = 2131231127;
        public static int shape_selected_credits_purchase = 2131231128;
        public static int shape_selected_sub_purchase = 2131231129;
        public static int shape_settings_bg = 2131231130;
        public static int shape_settings_bg_ripple = 2131231131;
        public static int shape_unselected_credits_purchase = 2131231132;
        public static int shape_unselected_sub_purchase = 2131231133;

        private drawable() {
        }
    }

    public static final class font {
        public static int font_clash_display = 2131296256;
        public static int sf_pro_bold = 2131296258;
        public static int sf_pro_regular = 2131296259;
        public static int sf_pro_semibold = 2131296260;

        private font() {
        }
    }

    public static final class id {
        public static int animLoading = 2131361877;
        public static int appBarLayout = 2131361882;
        public static int bottomBar = 2131361903;
        public static int bottomButtons = 2131361904;
        public static int bottomChatToImage = 2131361905;
        public static int bottomHistory = 2131361906;
        public static int bottomHome = 2131361907;
        public static int bottomInputLayout = 2131361908;
        public static int bottomQuickMaker = 2131361909;
        public static int btnCancel = 2131361919;
        public static int btnClose = 2131361920;
        public static int btnContinue = 2131361921;
        public static int btnCopyUserID = 2131361922;
        public static int btnDeleteAll = 2131361923;
        public static int btnGenerate = 2131361924;
        public static int btnGenerateNow = 2131361925;
        public static int btnRename = 2131361926;
        public static int btnSubmit = 2131361927;
        public static int carousel = 2131361935;
        public static int constCreateWithChat = 2131361958;
        public static int constEmpty = 2131361959;
        public static int constMoreSpeed = 2131361960;
        public static int constPro = 2131361961;
        public static int creditDate = 2131361974;
        public static int creditTitle = 2131361975;
        public static int drawerContent = 2131362010;
        public static int drawerLayout = 2131362011;
        public static int edtChatName = 2131362020;
        public static int edtPrompt = 2131362021;
        public static int edtRedeemCode = 2131362022;
        public static int fragmentContainer = 2131362102;
        public static int frameLayout = 2131362104;
        public static int headerLayout = 2131362117;
        public static int iconAddChat = 2131362128;
        public static int iconAddImage = 2131362129;
        public static int iconBack = 2131362130;
        public static int iconClose = 2131362131;
        public static int iconDelete = 2131362132;
        public static int iconDimensions = 2131362133;
        public static int iconDownload = 2131362134;
        public static int iconHistory = 2131362135;
        public static int iconPro = 2131362136;
        public static int iconQuality = 2131362137;
        public static int iconRandomPrompt = 2131362138;
        public static int iconRedeemCode = 2131362139;
        public static int iconRemix = 2131362140;
        public static int iconRemovePrompt = 2131362141;
        public static int iconRename = 2131362142;
        public static int iconSettings = 2131362143;
        public static int iconShare = 2131362144;
        public static int iconUserID = 2131362145;
        public static int iconVideo = 2131362146;
        public static int iconVideo2 = 2131362147;
        public static int iconVideo3 = 2131362148;
        public static int imageContainer = 2131362155;
        public static int imageView = 2131362156;
        public static int imageView11 = 2131362157;
        public static int imageView2 = 2131362158;
        public static int imageView21 = 2131362159;
        public static int imageView22 = 2131362160;
        public static int imageView3 = 2131362161;
        public static int imageView4 = 2131362162;
        public static int imageView5 = 2131362163;
        public static int imageView6 = 2131362164;
        public static int imageView7 = 2131362165;
        public static int imageView8 = 2131362166;
        public static int imageView9 = 2131362167;
        public static int imgBack = 2131362174;
        public static int imgMain = 2131362175;
        public static int imgPremium = 2131362176;
        public static int imgResult = 2131362177;
        public static int imgTop = 2131362178;
        public static int indicator = 2131362182;
        public static int linConsumingCredits = 2131362200;
        public static int linCreditsConsuming = 2131362201;
        public static int linDownload = 2131362202;
        public static int linEmpty = 2131362203;
        public static int linError = 2131362204;
        public static int linPremium = 2131362205;
        public static int linR2I = 2131362206;
        public static int linRedeemCode = 2131362207;
        public static int linRegenerate = 2131362208;
        public static int linRemix = 2131362209;
        public static int linReport = 2131362210;
        public static int linResultFailedButtons = 2131362211;
        public static int linResultSuccessButtons = 2131362212;
        public static int linRetry = 2131362213;
        public static int linSave = 2131362214;
        public static int linShare = 2131362215;
        public static int linT2I = 2131362216;
        public static int linUserID = 2131362217;
        public static int linWeekly = 2131362218;
        public static int linYearly = 2131362219;
        public static int linearLayout = 2131362223;
        public static int linearLayout2 = 2131362224;
        public static int linearLayout3 = 2131362225;
        public static int linearLayout4 = 2131362226;
        public static int lottieAnimation = 2131362229;
        public static int main = 2131362232;
        public static int pgLoading = 2131362357;
        public static int pgSplash = 2131362358;
        public static int progressBar = 2131362365;
        public static int progressLoading = 2131362366;
        public static int radioBtn1 = 2131362370;
        public static int radioBtn2 = 2131362371;
        public static int radioBtn3 = 2131362372;
        public static int radioBtn4 = 2131362373;
        public static int radioGroup = 2131362374;
        public static int relChoose = 2131362378;
        public static int relContactUs = 2131362379;
        public static int relCredits = 2131362380;
        public static int relDimension = 2131362381;
        public static int relHistory = 2131362382;
        public static int relItem1 = 2131362383;
        public static int relItem2 = 2131362384;
        public static int relItem3 = 2131362385;
        public static int relLoading = 2131362386;
        public static int relPrivacy = 2131362387;
        public static int relQuality = 2131362388;
        public static int relRedeemCode = 2131362389;
        public static int relRefresh = 2131362390;
        public static int relResult = 2131362391;
        public static int relShareApp = 2131362392;
        public static int relTerms = 2131362393;
        public static int relUserID = 2131362394;
        public static int relativeLayout = 2131362395;
        public static int relativeLayout2 = 2131362396;
        public static int relativeLayout3 = 2131362397;
        public static int rvChat = 2131362410;
        public static int rvChatList = 2131362411;
        public static int rvHeaderTemplates = 2131362412;
        public static int rvHistory = 2131362413;
        public static int rvPhoto = 2131362414;
        public static int rvSelectable = 2131362415;
        public static int rvSelectedImages = 2131362416;
        public static int rvTemplates = 2131362417;
        public static int rvTodayFree = 2131362418;
        public static int rvUploadedImages = 2131362419;
        public static int scrollView = 2131362429;
        public static int swipeRefreshLayout = 2131362490;
        public static int tab = 2131362491;
        public static int textView = 2131362515;
        public static int textView1 = 2131362516;
        public static int textView2 = 2131362517;
        public static int textView3 = 2131362518;
        public static int tvTitle = 2131362554;
        public static int txtAutoRenewal = 2131362556;
        public static int txtChatInfo = 2131362557;
        public static int txtChatName = 2131362558;
        public static int txtConsumingCredits = 2131362559;
        public static int txtCreditAmount = 2131362560;
        public static int txtCreditCost = 2131362561;
        public static int txtCredits = 2131362562;
        public static int txtCredits1 = 2131362563;
        public static int txtCredits2 = 2131362564;
        public static int txtCredits3 = 2131362565;
        public static int txtCreditsWeekly = 2131362566;
        public static int txtCreditsYearly = 2131362567;
        public static int txtDimension = 2131362568;
        public static int txtEmptyChat = 2131362569;
        public static int txtEnterPrompt = 2131362570;
        public static int txtError = 2131362571;
        public static int txtGenerate = 2131362572;
        public static int txtGradient = 2131362573;
        public static int txtHeader = 2131362574;
        public static int txtLetterCounter = 2131362575;
        public static int txtMultiColor = 2131362576;
        public static int txtPrice1 = 2131362577;
        public static int txtPrice2 = 2131362578;
        public static int txtPrice3 = 2131362579;
        public static int txtPriceWeekly = 2131362580;
        public static int txtPriceWeekly2 = 2131362581;
        public static int txtPriceYearly = 2131362582;
        public static int txtPriceYearly2 = 2131362583;
        public static int txtPrivacy = 2131362584;
        public static int txtPrompt = 2131362585;
        public static int txtQuality = 2131362586;
        public static int txtRefreshTime = 2131362587;
        public static int txtReport = 2131362588;
        public static int txtRestore = 2131362589;
        public static int txtResultState = 2131362590;
        public static int txtSave80 = 2131362591;
        public static int txtTerms = 2131362592;
        public static int txtTitle = 2131362593;
        public static int txtUserId = 2131362594;
        public static int videoView1 = 2131362605;
        public static int view = 2131362607;
        public static int view1 = 2131362608;
        public static int viewBottomHeader = 2131362609;
        public static int viewPager = 2131362610;
        public static int viewR2I = 2131362611;
        public static int viewT2I = 2131362612;
        public static int vp1 = 2131362626;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_credit_history = 2131558428;
        public static int activity_loading = 2131558429;
        public static int activity_main = 2131558430;
        public static int activity_purchase = 2131558431;
        public static int activity_result = 2131558432;
        public static int activity_settings = 2131558433;
        public static int activity_single_template = 2131558434;
        public static int activity_splash = 2131558435;
        public static int carousel_single_template_item = 2131558438;
        public static int dialog_rename_chat = 2131558455;
        public static int dialog_report = 2131558456;
        public static int fragment_chat_to_image = 2131558468;
        public static int fragment_explore = 2131558469;
        public static int fragment_history = 2131558470;
        public static int fragment_purchase_credit = 2131558471;
        public static int fragment_purchase_sub = 2131558472;
        public static int fragment_quick_maker = 2131558473;
        public static int fragment_templates_view_pager = 2131558474;
        public static int rv_chat_list_item = 2131558550;
        public static int rv_chat_response_item = 2131558551;
        public static int rv_chat_user_item = 2131558552;
        public static int rv_credit_history = 2131558553;
        public static int rv_history_item = 2131558554;
        public static int rv_imagetoreference_item = 2131558555;
        public static int rv_selectable_item = 2131558556;
        public static int rv_template_item = 2131558557;
        public static int rv_templateheader_item = 2131558558;
        public static int rv_todayfree_main = 2131558559;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_menu = 2131689472;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int app_icon = 2131755008;
        public static int ic_launcher = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int anim_loading = 2131886080;
        public static int anim_progressing = 2131886081;
        public static int purchase_vid_pei2 = 2131886086;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131951644;
        public static int gcm_defaultSenderId = 2131951743;
        public static int google_api_key = 2131951744;
        public static int google_app_id = 2131951745;
        public static int google_crash_reporting_api_key = 2131951746;
        public static int google_storage_bucket = 2131951747;
        public static int hello_blank_fragment = 2131951748;
        public static int project_id = 2131951873;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_ImageGen = 2132017240;
        public static int Theme_ImageGen = 2132017809;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132148224;
        public static int data_extraction_rules = 2132148226;
        public static int provider_paths = 2132148232;

        private xml() {
        }
    }

    private R() {
    }
}
