package gg.ralvolin.ads;

public final class R {
    private R() {}
    public static final class color {
        private color() {}

        public static final int black = 2131099711;
        public static final int purple_200 = 2131099901;
        public static final int purple_500 = 2131099902;
        public static final int purple_700 = 2131099903;
        public static final int teal_200 = 2131099918;
        public static final int teal_700 = 2131099919;
        public static final int white = 2131099924;
    }
    public static final class string {
        private string() {}
        public static final int app_name = 2131886168;
    }
}
