package torromex.FeedbackLib;

public final class R {

    public static final class drawable {
        public static final int about = 2130837573;
        public static final int alarms_icon = 2130837577;
        public static final int annoying_icon = 2130837578;
        public static final int baby_icon = 2130837579;
        public static final int back_gallery = 2130837580;
        public static final int bouncyball_icon = 2130837581;
        public static final int censored_icon = 2130837582;
        public static final int donotshow = 2130837628;
        public static final int eteacher_male = 2130837631;
        public static final int feedback = 2130837633;
        public static final int flyingmice_icon = 2130837634;
        public static final int funny_icon = 2130837635;
        public static final int getpro = 2130837636;
        public static final int givestars = 2130837637;
        public static final int horror_icon = 2130837638;
        public static final int icon = 2130837646;
        public static final int later = 2130837652;
        public static final int lovedice_icon = 2130837653;
        public static final int mail = 2130837654;
        public static final int minimini_icon = 2130837655;
        public static final int more = 2130837656;
        public static final int more_app = 2130837657;
        public static final int mosqito_icon = 2130837658;
        public static final int naked_icon = 2130837660;
        public static final int rate = 2130837667;
        public static final int scarymaze_icon = 2130837668;
        public static final int scream_icon = 2130837669;
        public static final int screenmaze_icon = 2130837670;
        public static final int sexy_icon = 2130837671;
        public static final int talkingdino_icon = 2130837691;
        public static final int talkingmouse_icon = 2130837692;
        public static final int toilet_icon = 2130837697;
        public static final int traffic_icon = 2130837698;
        public static final int ultrasound_icon = 2130837708;
        public static final int vibrator_icon = 2130837716;
        public static final int war_icon = 2130837717;
        public static final int xray_icon = 2130837718;
    }

    public static final class id {
        public static final int TextView01 = 2131427437;
        public static final int TextView_independent = 2131427433;
        public static final int aboutButton = 2131427486;
        public static final int changeImage = 2131427487;
        public static final int changeMenu = 2131427483;
        public static final int donotshow_imageView = 2131427441;
        public static final int et_button = 2131427436;
        public static final int fat = 2131427490;
        public static final int feedbackButton = 2131427484;
        public static final int funny_button = 2131427450;
        public static final int getpro_imageView = 2131427438;
        public static final int later_imageView = 2131427440;
        public static final int levelsMenu = 2131427488;
        public static final int like_button = 2131427473;
        public static final int linearLayout1 = 2131427439;
        public static final int man = 2131427491;
        public static final int moreButton = 2131427485;
        public static final int problem_button = 2131427442;
        public static final int rate_imageView = 2131427434;
        public static final int sexy = 2131427489;
        public static final int sexy_button = 2131427451;
        public static final int textView1 = 2131427417;
        public static final int textView_napis = 2131427435;
        public static final int traffic_button = 2131427452;
    }

    public static final class layout {
        public static final int about = 2130903065;
        public static final int feedback = 2130903071;
        public static final int goback = 2130903072;
        public static final int independent = 2130903073;
        public static final int main = 2130903075;
        public static final int moreapps = 2130903077;
        public static final int rate = 2130903087;
        public static final int thankyou = 2130903094;
    }

    public static final class menu {
        public static final int intructionmenu = 2131558400;
        public static final int mymenu = 2131558401;
    }

    public static final class string {
        public static final int app_name = 2131165241;
        public static final int hello = 2131165301;
    }
}
