package vintage.audio.tools.volumeboosterpro;

public final class R {
    private R() {}

    public static final class attr {
        public static int typeface=0x7f030556;
        private attr() {}
    }
    public static final class color {
        public static int black=0x7f050021;
        public static int popup_background=0x7f0503ab;
        public static int popup_background_alpha=0x7f0503ac;
        public static int popup_text=0x7f0503ad;
        public static int primary_color=0x7f0503ae;
        public static int primary_dropshadow=0x7f0503b1;
        public static int screen_1=0x7f0503ba;
        public static int screen_2=0x7f0503bb;
        public static int screen_3=0x7f0503bc;
        public static int screen_4=0x7f0503bd;
        public static int secondary_button=0x7f0503be;
        public static int secondary_color=0x7f0503bf;
        public static int secondary_dropshadow=0x7f0503c0;
        public static int text=0x7f0503cb;
        public static int text_color=0x7f0503cc;
        public static int text_screen=0x7f0503cd;
        public static int third_color=0x7f0503ce;
        public static int white=0x7f0503d1;
        private color() {}
    }
    public static final class dimen {
        public static int activity_horizontal_margin=0x7f060051;
        public static int activity_vertical_margin=0x7f060052;
        public static int border_height=0x7f060054;
        public static int popup_rounded_corners=0x7f060404;
        public static int popup_spacing=0x7f060405;
        public static int popup_text=0x7f060406;
        public static int spacing=0x7f060407;
        public static int spacing_2=0x7f060408;
        private dimen() {}
    }
    public static final class drawable {
        public static int alarm_checkbox=0x7f07007a;
        public static int border_black=0x7f07007d;
        public static int border_ui=0x7f07007e;
        public static int dialog_bcg=0x7f07009f;
        public static int icon=0x7f0700b7;
        public static int logo_text=0x7f0700b8;
        public static int media_checkbox=0x7f0700cf;
        public static int notify_boost=0x7f070102;
        public static int notify_mute=0x7f070103;
        public static int notify_normal=0x7f070104;
        public static int pointer=0x7f070108;
        public static int primary_btn=0x7f070109;
        public static int ring_checkbox=0x7f07010a;
        public static int screen=0x7f07010b;
        public static int secondary_btn=0x7f07010c;
        public static int slider=0x7f07010d;
        public static int watch_boost=0x7f070111;
        public static int watch_mute=0x7f070112;
        public static int watch_normal=0x7f070113;
        public static int watch_off=0x7f070114;
        public static int watch_on=0x7f070115;
        private drawable() {}
    }
    public static final class id {
        public static int action_more=0x7f080045;
        public static int alarmCheckBox=0x7f08004d;
        public static int alarmImageView=0x7f08004e;
        public static int another_cool_app_btn=0x7f080056;
        public static int boostImageView=0x7f08006b;
        public static int gotItButton=0x7f0800e3;
        public static int i_love_it=0x7f0800f2;
        public static int iconImageView=0x7f0800f4;
        public static int imageView2=0x7f0800fb;
        public static int imageView3=0x7f0800fc;
        public static int imageView6=0x7f0800fd;
        public static int imageViewIcon=0x7f0800fe;
        public static int infoTextView=0x7f080103;
        public static int loadingTextView=0x7f080115;
        public static int maybe_later=0x7f080130;
        public static int mediaCheckBox=0x7f080131;
        public static int mediaImageView=0x7f080132;
        public static int noDeviceTextView=0x7f080163;
        public static int playImageView=0x7f080192;
        public static int potentiometerView=0x7f080195;
        public static int privacy_settings=0x7f080197;
        public static int ringCheckBox=0x7f0801a4;
        public static int ringImageView=0x7f0801a5;
        public static int screenImageView=0x7f0801ad;
        public static int settingsImageView=0x7f0801c0;
        public static int stopItButton=0x7f0801e5;
        public static int textView=0x7f080201;
        public static int textView1=0x7f080202;
        public static int textView2=0x7f080203;
        private id() {}
    }
    public static final class layout {
        public static int activity_main=0x7f0b001c;
        public static int popup_dialog=0x7f0b0077;
        public static int rate_dialog=0x7f0b0078;
        public static int splash_layout=0x7f0b007c;
        private layout() {}
    }
    public static final class menu {
        public static int action_menu=0x7f0d0000;
        public static int popup_menu=0x7f0d0001;
        private menu() {}
    }
    public static final class mipmap {
        public static int alarm_disabled=0x7f0e0000;
        public static int alarm_enabled=0x7f0e0001;
        public static int bgr=0x7f0e0002;
        public static int button_disabled=0x7f0e0003;
        public static int button_enabled=0x7f0e0004;
        public static int button_off=0x7f0e0005;
        public static int button_on=0x7f0e0006;
        public static int ic_launcher=0x7f0e0007;
        public static int music_disabled=0x7f0e0008;
        public static int music_enabled=0x7f0e0009;
        public static int next=0x7f0e000a;
        public static int off=0x7f0e000b;
        public static int on=0x7f0e000c;
        public static int pause=0x7f0e000d;
        public static int phone_disabled=0x7f0e000e;
        public static int phone_enabled=0x7f0e000f;
        public static int play=0x7f0e0010;
        public static int prev=0x7f0e0011;
        public static int screen=0x7f0e0012;
        private mipmap() {}
    }
    public static final class string {
        public static int another_cool_app_btn=0x7f10001c;
        public static int app_name=0x7f10001d;
        public static int backgroundTxt=0x7f10001f;
        public static int boostBtn=0x7f100020;
        public static int easy_volume_booster_rating=0x7f100044;
        public static int for_maximum_results=0x7f10004d;
        public static int for_maximum_results_2_colors=0x7f10004e;
        public static int got_it=0x7f10004f;
        public static int i_love_it_button=0x7f100051;
        public static int logoTxt=0x7f100054;
        public static int main_activity=0x7f100066;
        public static int main_activity_text=0x7f100067;
        public static int maybe_later_button=0x7f10007e;
        public static int menu_Alarm=0x7f10007f;
        public static int menu_Media=0x7f100080;
        public static int menu_Notification=0x7f100081;
        public static int menu_Ring=0x7f100082;
        public static int menu_System=0x7f100083;
        public static int more_menu=0x7f100084;
        public static int needs_work_button=0x7f1000cc;
        public static int no_external_audio_device_was_detected=0x7f1000cd;
        public static int otherwise_the_effect=0x7f1000d9;
        public static int privacy_settings=0x7f1000df;
        public static int rating_dialog_text=0x7f1000e0;
        public static int splash_activity_image_text=0x7f1000ee;
        public static int splash_activity_loading=0x7f1000ef;
        public static int splash_activity_text=0x7f1000f0;
        public static int stop_it=0x7f1000f2;
        private string() {}
    }
    public static final class style {
        public static int AppTheme=0x7f11000b;
        public static int Base_Theme_MyApplication=0x7f110078;
        public static int CustomAlertDialog=0x7f110127;
        public static int SplashTheme=0x7f1101bc;
        public static int Theme_MyApplication=0x7f1102c2;
        public static int boost_value=0x7f1104d8;
        public static int button_label=0x7f1104d9;
        public static int ic_launcher=0x7f1104da;
        public static int popup_heading=0x7f1104db;
        public static int popup_layout=0x7f1104dc;
        public static int popup_text=0x7f1104dd;
        public static int primaryButton=0x7f1104de;
        public static int secondaryButton=0x7f1104df;
        public static int text=0x7f1104e0;
        private style() {}
    }
    public static final class styleable {
        /**
         * <p>This symbol is the offset where the {@link vintage.audio.tools.volumeboosterpro.R.attr#typeface}
         * attribute's value can be found in the {@link #TypefacedTextView} array.
         *
         *
         * @attr name vintage.audio.tools.volumeboosterpro:typeface
         */
        public static int TypefacedTextView_typeface=0;
        public static int[] TypefacedTextView={
            0x7f030556
        };
        private styleable() {}
    }
    public static final class xml {
        public static int backup_rules=0x7f130000;
        public static int data_extraction_rules=0x7f130001;
        private xml() {}
    }
}
