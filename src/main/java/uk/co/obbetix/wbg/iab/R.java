package uk.co.obbetix.wbg.iab;

public final class R {
    public static final class attr {}

    public static final class raw{public static int iab_wbg_infomediatechnologies_com=0x7f020000;}

    public static final class string{public static int app_name=0x7f030000;}
}
