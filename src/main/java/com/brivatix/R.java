package com.brivatix;

public final class R {
    public static final class anim {
        public static final int fadein=0x7f040000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int blue=0x7f050001;
        public static final int blue_item_background=0x7f050004;
        public static final int folder_location_text=0x7f050000;
        public static final int white=0x7f050002;
        public static final int yellow=0x7f050003;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int back_button=0x7f020001;
        public static final int categ0=0x7f020002;
        public static final int categ1=0x7f020003;
        public static final int categ2=0x7f020004;
        public static final int categ3=0x7f020005;
        public static final int categ4=0x7f020006;
        public static final int dot=0x7f020007;
        public static final int freeapps_but=0x7f020008;
        public static final int header=0x7f020009;
        public static final int heart_off=0x7f02000a;
        public static final int heart_on=0x7f02000b;
        public static final int ic_launcher=0x7f02000c;
        public static final int img1=0x7f02000d;
        public static final int img2=0x7f02000e;
        public static final int img3=0x7f02000f;
        public static final int img4=0x7f020010;
        public static final int img5=0x7f020011;
        public static final int img6=0x7f020012;
        public static final int logobar1=0x7f020013;
        public static final int logobar2=0x7f020014;
        public static final int logobar3=0x7f020015;
        public static final int pksplash=0x7f020016;
        public static final int refresh_but=0x7f020017;
        public static final int refresh_icon=0x7f020018;
        public static final int search_but=0x7f020019;
        public static final int search_input=0x7f02001a;
        public static final int shape=0x7f02001b;
        public static final int v1_icon1=0x7f02001c;
        public static final int v1c1=0x7f02001d;
        public static final int v1c_background1=0x7f02001e;
    }
    public static final class id {
        public static final int adds_bottom_search=0x7f090037;
        public static final int adds_bottom_songdownloadpage=0x7f090042;
        public static final int adds_bottom_songspage=0x7f09006c;
        public static final int adds_mainscreen=0x7f090021;
        public static final int adds_top_search=0x7f09002b;
        public static final int adds_top_songdownloadpage=0x7f09003b;
        public static final int adds_top_songspage=0x7f090047;
        public static final int albumsName_textView=0x7f09002d;
        public static final int albums_listView=0x7f09002e;
        public static final int albumsback=0x7f090030;
        public static final int albumsnavigation_linear_layout=0x7f09002f;
        public static final int albumsnext=0x7f090031;
        public static final int alphabet_linearLayout=0x7f09004d;
        public static final int btnDownloadCancel=0x7f090044;
        public static final int btnDownloadRetry=0x7f090043;
        public static final int button1=0x7f09000c;
        public static final int catName_textView=0x7f090002;
        public static final int cat_imageView=0x7f090001;
        public static final int categories_listview=0x7f090020;
        public static final int exitg=0x7f09006e;
        public static final int folderLocation_downloadpage=0x7f09003c;
        public static final int folderLocation_searchpage=0x7f09002c;
        public static final int folderLocation_songspage=0x7f09004c;
        public static final int freeaps_button_download=0x7f090039;
        public static final int freeaps_button_mainscreen=0x7f09000b;
        public static final int freeaps_button_search=0x7f090029;
        public static final int freeaps_button_songs=0x7f090046;
        public static final int header_download=0x7f090038;
        public static final int header_main=0x7f09000a;
        public static final int header_search=0x7f090028;
        public static final int header_songs=0x7f090045;
        public static final int heart_imageView=0x7f090000;
        public static final int imageButton1=0x7f090013;
        public static final int imageButton2=0x7f090014;
        public static final int imageButton3=0x7f090015;
        public static final int imageButton4=0x7f090016;
        public static final int imageButton5=0x7f090017;
        public static final int imageButton6=0x7f090018;
        public static final int imageButton7=0x7f090019;
        public static final int imageButton8=0x7f09001a;
        public static final int imageButton9=0x7f09001b;
        public static final int imageView1=0x7f090022;
        public static final int imageView2=0x7f090049;
        public static final int imageView_notification=0x7f090004;
        public static final int layout=0x7f090003;
        public static final int leadboltWebView=0x7f090007;
        public static final int linearLayout1=0x7f090012;
        public static final int linearLayout2=0x7f090056;
        public static final int linearLayout3=0x7f090060;
        public static final int linearLayout4=0x7f09001d;
        public static final int linearLayout5=0x7f090011;
        public static final int main_scroll=0x7f09000e;
        public static final int main_scroll2=0x7f09001c;
        public static final int message=0x7f090027;
        public static final int movieName_textView=0x7f090023;
        public static final int moviename_textView=0x7f09003d;
        public static final int moviesback=0x7f09006a;
        public static final int movieslist=0x7f090068;
        public static final int moviesnext=0x7f09006b;
        public static final int moviessnavigation_linear_layout=0x7f090069;
        public static final int progressBar1=0x7f090006;
        public static final int refresh_button_download=0x7f09003a;
        public static final int refresh_button_main=0x7f09000d;
        public static final int refresh_button_search=0x7f09002a;
        public static final int refresh_button_songspage=0x7f090048;
        public static final int register_button=0x7f090024;
        public static final int relative=0x7f09004b;
        public static final int relativelayout=0x7f090009;
        public static final int scrollView1=0x7f090010;
        public static final int search_button_mainscreen=0x7f09001f;
        public static final int search_edittext=0x7f09001e;
        public static final int songsName_textView=0x7f090032;
        public static final int songs_download_listView=0x7f09003e;
        public static final int songs_listView=0x7f090033;
        public static final int songsback_downloadpage=0x7f090040;
        public static final int songsback_searchpage=0x7f090035;
        public static final int songsnavigation_downloadpage_linear_layout=0x7f09003f;
        public static final int songsnavigation_searchpage_linear_layout=0x7f090034;
        public static final int songsnext_downloadpage=0x7f090041;
        public static final int songsnext_searchpage=0x7f090036;
        public static final int splash_sceen_main=0x7f090008;
        public static final int textView1=0x7f090026;
        public static final int textView10=0x7f090055;
        public static final int textView11=0x7f090057;
        public static final int textView12=0x7f090058;
        public static final int textView13=0x7f090059;
        public static final int textView14=0x7f09005a;
        public static final int textView15=0x7f09005b;
        public static final int textView16=0x7f09005c;
        public static final int textView17=0x7f09005d;
        public static final int textView18=0x7f09005e;
        public static final int textView19=0x7f09005f;
        public static final int textView2=0x7f09000f;
        public static final int textView20=0x7f090061;
        public static final int textView21=0x7f090062;
        public static final int textView22=0x7f090063;
        public static final int textView23=0x7f090064;
        public static final int textView24=0x7f090065;
        public static final int textView25=0x7f090066;
        public static final int textView26=0x7f090067;
        public static final int textView3=0x7f09004e;
        public static final int textView4=0x7f09004f;
        public static final int textView5=0x7f090050;
        public static final int textView6=0x7f090051;
        public static final int textView7=0x7f090052;
        public static final int textView8=0x7f090053;
        public static final int textView9=0x7f090054;
        public static final int title_imageView_songs=0x7f09004a;
        public static final int title_notif=0x7f090005;
        public static final int unregister_button=0x7f090025;
        public static final int update=0x7f09006d;
    }
    public static final class layout {
        public static final int cat_item=0x7f030000;
        public static final int custom_notification=0x7f030001;
        public static final int leadbolt_app_wall=0x7f030002;
        public static final int main=0x7f030003;
        public static final int main_screen=0x7f030004;
        public static final int movie_item=0x7f030005;
        public static final int push_notif_main=0x7f030006;
        public static final int push_notif_msg_received=0x7f030007;
        public static final int search_result_page=0x7f030008;
        public static final int song_download_page_layout=0x7f030009;
        public static final int song_download_retry=0x7f03000a;
        public static final int songs_page_layout=0x7f03000b;
    }
    public static final class menu {
        public static final int menu=0x7f080000;
    }
    public static final class string {
        public static final int account_missing=0x7f060015;
        public static final int app_name=0x7f060001;
        public static final int authentication_failed=0x7f060016;
        public static final int cancel=0x7f06000e;
        public static final int downloadCancel=0x7f060009;
        public static final int downloadStarted=0x7f060008;
        public static final int first_line_search=0x7f060005;
        public static final int hello=0x7f060000;
        public static final int image_description=0x7f060002;
        public static final int invalid_sender=0x7f060018;
        public static final int msgDownloadStuck=0x7f060010;
        public static final int no_connection=0x7f06000a;
        public static final int no_connection_message=0x7f06000b;
        public static final int no_internet_connection=0x7f060013;
        public static final int phone_registration_error=0x7f060019;
        public static final int register=0x7f060011;
        public static final int retry=0x7f06000f;
        public static final int search=0x7f060003;
        public static final int search_hint=0x7f060004;
        public static final int second_line_search=0x7f060006;
        public static final int service_not_available=0x7f060014;
        public static final int startapp_appid=0x7f06000d;
        public static final int startapp_devid=0x7f06000c;
        public static final int third_line_search=0x7f060007;
        public static final int too_many_registrations=0x7f060017;
        public static final int unregister=0x7f060012;
    }
    public static final class style {
        public static final int NotificationText=0x7f070000;
        public static final int NotificationTitle=0x7f070001;
    }
}
