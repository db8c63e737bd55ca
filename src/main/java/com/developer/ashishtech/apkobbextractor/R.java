package com.developer.ashishtech.apkobbextractor;

public final class R {

  private R() {}

  public static final class color {
    public static final int black = 2131034145;

    public static final int black_blackground = 2131034146;

    public static final int black_text = 2131034147;

    public static final int pink = 2131034730;

    public static final int purple_200 = 2131034739;

    public static final int purple_500 = 2131034740;

    public static final int purple_700 = 2131034741;

    public static final int teal_200 = 2131034754;

    public static final int teal_700 = 2131034755;

    public static final int white = 2131034758;

    public static final int white_background = 2131034759;

    public static final int white_card = 2131034760;

    public static final int white_text = 2131034761;

    private color() {}
  }

  public static final class drawable {
    public static final int backbtn = 2131165305;

    public static final int baseline_folder_24 = 2131165306;

    public static final int baseline_star_rate_24 = 2131165307;

    public static final int bgfordialog = 2131165308;

    public static final int effect = 2131165322;

    public static final int icon = 2131165335;

    public static final int roundbar = 2131165407;

    public static final int rounded = 2131165408;

    public static final int rounded_below = 2131165409;

    public static final int searchapp = 2131165410;

    public static final int select = 2131165411;

    public static final int sharp_download_24 = 2131165412;

    public static final int sharp_info_24 = 2131165413;

    public static final int sharp_save_24 = 2131165414;

    public static final int tick = 2131165416;

    private drawable() {}
  }

  public static final class id {
    public static final int AppName = 2131230721;

    public static final int AppSize = 2131230722;

    public static final int Appbar = 2131230723;

    public static final int Appicon = 2131230724;

    public static final int PackageName = 2131230731;

    public static final int adView = 2131230795;

    public static final int allsave = 2131230801;

    public static final int apk = 2131230807;

    public static final int appbarsetting = 2131230808;

    public static final int backbtn = 2131230816;

    public static final int button = 2131230828;

    public static final int button_save = 2131230830;

    public static final int cardview = 2131230834;

    public static final int divider3 = 2131230890;

    public static final int extract_folder = 2131230914;

    public static final int folder = 2131230928;

    public static final int icon1 = 2131230948;

    public static final int imageView2 = 2131230954;

    public static final int imageView3 = 2131230955;

    public static final int obb = 2131231054;

    public static final int rate = 2131231079;

    public static final int rateus = 2131231080;

    public static final int recyclerView = 2131231083;

    public static final int saveall = 2131231093;

    public static final int search_bar = 2131231103;

    public static final int searchview = 2131231126;

    public static final int select = 2131231127;

    public static final int selectbox = 2131231129;

    public static final int selectedpath = 2131231131;

    public static final int setting = 2131231133;

    public static final int settinghead = 2131231134;

    public static final int showsys = 2131231141;

    public static final int textF = 2131231191;

    public static final int textView = 2131231196;

    public static final int textView10 = 2131231197;

    public static final int textView11 = 2131231198;

    public static final int textView12 = 2131231199;

    public static final int textView2 = 2131231200;

    public static final int textView5 = 2131231201;

    public static final int textView6 = 2131231202;

    public static final int textView8 = 2131231203;

    public static final int textView9 = 2131231204;

    public static final int toolbar = 2131231219;

    private id() {}
  }

  public static final class layout {
    public static final int activity_main = 2131427356;

    public static final int content_layout = 2131427358;

    public static final int custom_dialog = 2131427359;

    public static final int custom_dialog_save = 2131427360;

    public static final int progressbar = 2131427433;

    public static final int setting = 2131427437;

    public static final int ui = 2131427439;

    private layout() {}
  }

  public static final class menu {
    public static final int option = 2131558400;

    public static final int popup_menu = 2131558401;

    private menu() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131623936;

    public static final int ic_launcher_background = 2131623937;

    public static final int ic_launcher_foreground = 2131623938;

    public static final int ic_launcher_monochrome = 2131623939;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 2131755036;

    private string() {}
  }

  public static final class style {
    public static final int Theme_APKOBBExtractor = 2131821052;

    private style() {}
  }

  public static final class xml {
    public static final int backup_rules = 2131951616;

    public static final int data_extraction_rules = 2131951617;

    public static final int file_provider_paths = 2131951618;

    private xml() {}
  }
}
