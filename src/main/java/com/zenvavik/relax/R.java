package com.zenvavik.relax;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 0x7f060021;

    public static int white = 0x7f06026b;

    private color() {}
  }

  public static final class drawable {
    public static int ic_launcher_background = 0x7f0800d8;

    public static int ic_launcher_foreground = 0x7f0800d9;

    private drawable() {}
  }

  public static final class id {
    public static int btn_back = 0x7f0a0069;

    public static int btn_open_main = 0x7f0a006a;

    public static int btn_t10 = 0x7f0a006b;

    public static int btn_vp = 0x7f0a006c;

    public static int content_layout = 0x7f0a008b;

    public static int layout_content = 0x7f0a0128;

    public static int textView = 0x7f0a0200;

    public static int tv_title = 0x7f0a021d;

    public static int tv_version = 0x7f0a021e;

    private id() {}
  }

  public static final class layout {
    public static int activity_ble = 0x7f0d001c;

    public static int activity_main = 0x7f0d001d;

    private layout() {}
  }

  public static final class mipmap {
    public static int bg = 0x7f0f0000;

    public static int ic_launcher = 0x7f0f0001;

    public static int ic_launcher_round = 0x7f0f0002;

    public static int logo = 0x7f0f0003;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f11001c;

    public static int check_permission = 0x7f11002f;

    private string() {}
  }

  public static final class style {
    public static int Base_Theme_MentalHealthyCenter = 0x7f12006d;

    public static int Theme_MentalHealthyCenter = 0x7f12026e;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f140000;

    public static int data_extraction_rules = 0x7f140001;

    public static int file_paths = 0x7f140002;

    private xml() {}
  }
}
