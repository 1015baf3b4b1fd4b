package com.example.cobranzallamadas;

public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static int black=2131034145;
        public static int colorAccent=2131034158;
        public static int colorPrimary=2131034159;
        public static int colorPrimaryDark=2131034160;
        public static int colorTextView=2131034161;
        public static int colorTextViewForeColor=2131034162;
        public static int purple_200=2131034845;
        public static int purple_500=2131034846;
        public static int purple_700=2131034847;
        public static int teal_200=2131034860;
        public static int teal_700=2131034861;
        public static int white=2131034864;
    }
    public static final class dimen {
        private dimen() {}
        public static int activity_horizontal_margin=2131099729;
        public static int activity_vertical_margin=2131099730;
        public static int dim_56=2131099792;
        public static int fab_margin=2131099795;
        public static int nav_header_height=2131100424;
        public static int nav_header_vertical_spacing=2131100425;
    }
    public static final class drawable {
        private drawable() {}
        public static int back_marcas_white=2131165305;
        public static int boton_redondo=2131165306;
        public static int gradient=2131165320;
        public static int ic_dashboard_black_24dp=2131165324;
        public static int ic_home_black_24dp=2131165325;
        public static int ic_launcher_background=2131165327;
        public static int ic_launcher_foreground=2131165328;
        public static int ic_login_password=2131165329;
        public static int ic_login_username=2131165330;
        public static int ic_menu_call=2131165334;
        public static int ic_menu_camera=2131165335;
        public static int ic_menu_exit=2131165336;
        public static int ic_menu_gallery=2131165337;
        public static int ic_menu_manage=2131165338;
        public static int ic_menu_send=2131165339;
        public static int ic_menu_share=2131165340;
        public static int ic_menu_slideshow=2131165341;
        public static int ic_notifications_black_24dp=2131165346;
        public static int ic_person_black_24dp=2131165347;
        public static int icono_halconetweb=2131165349;
        public static int logo_halconetweb=2131165350;
        public static int side_nav_bar=2131165423;
        public static int text_view_border=2131165425;
    }
    public static final class id {
        private id() {}
        public static int action_settings=2131230787;
        public static int app_bar_main=2131230802;
        public static int areal_llamcob=2131230804;
        public static int autoCompleteTextViewCliente=2131230809;
        public static int btnIngresar=2131230823;
        public static int drawer_layout=2131230891;
        public static int fab=2131230908;
        public static int icon=2131230940;
        public static int imageView=2131230946;
        public static int imageView2=2131230947;
        public static int main=2131230971;
        public static int mobile_navigation=2131231000;
        public static int nav_exit=2131231033;
        public static int nav_gallery=2131231034;
        public static int nav_home=2131231035;
        public static int nav_llamadas=2131231037;
        public static int nav_slideshow=2131231038;
        public static int nav_view=2131231039;
        public static int paswordText=2131231085;
        public static int relative1=2131231099;
        public static int simpleListView=2131231138;
        public static int textView=2131231194;
        public static int textViewIdCte=2131231195;
        public static int textViewName=2131231196;
        public static int til_nombre=2131231206;
        public static int toolbar=2131231212;
        public static int tvUserNameMenu=2131231224;
        public static int userText=2131231230;
    }
    public static final class layout {
        private layout() {}
        public static int activity_listview=2131427356;
        public static int activity_llamadas_cobranza=2131427357;
        public static int activity_login=2131427358;
        public static int activity_main=2131427359;
        public static int activity_main2=2131427360;
        public static int app_bar_main=2131427361;
        public static int content_main=2131427362;
        public static int nav_header_main=2131427430;
    }
    public static final class menu {
        private menu() {}
        public static int activity_main_drawer=2131558400;
        public static int main=2131558401;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher=2131623936;
        public static int ic_launcher_foreground=2131623937;
        public static int ic_launcher_icon_app=2131623938;
        public static int ic_launcher_icon_app_round=2131623939;
        public static int ic_launcher_round=2131623940;
    }
    public static final class navigation {
        private navigation() {}
        public static int mobile_navigation=2131689472;
    }
    public static final class string {
        private string() {}
        public static int action_settings=2131820571;
        public static int app_name=2131820573;
        public static int cliente=2131820585;
        public static int contrase_a=2131820586;
        public static int llamadas=2131820596;
        public static int menu_gallery=2131820635;
        public static int menu_home=2131820636;
        public static int menu_slideshow=2131820637;
        public static int nav_header_desc=2131820702;
        public static int nav_header_subtitle=2131820703;
        public static int nav_header_title=2131820704;
        public static int navigation_drawer_close=2131820705;
        public static int navigation_drawer_open=2131820706;
        public static int salir=2131820712;
        public static int textview=2131820720;
        public static int todo=2131820721;
        public static int usuario=2131820722;
        public static int xxxx_xxx_xxxxx=2131820723;
        public static int xxxx_xxx_xxxxxx=2131820724;
    }
    public static final class style {
        private style() {}
        public static int AppTheme=2131886091;
        public static int AppTheme_AppBarOverlay=2131886092;
        public static int AppTheme_NoActionBar=2131886093;
        public static int AppTheme_PopupOverlay=2131886094;
        public static int Theme_CobranzaLlamadas=2131886629;
        public static int Theme_CobranzaLlamadas_AppBarOverlay=2131886630;
        public static int Theme_CobranzaLlamadas_NoActionBar=2131886631;
        public static int Theme_CobranzaLlamadas_PopupOverlay=2131886632;
    }
    public static final class xml {
        private xml() {}
        public static int backup_rules=2132017152;
        public static int data_extraction_rules=2132017153;
    }
}
