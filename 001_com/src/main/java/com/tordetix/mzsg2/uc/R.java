package com.tordetix.mzsg2.uc;

@SuppressWarnings("all")
public final class R {
    public static final class attr {
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837504;
    }

    public static final class string {
        public static final int scryer_name = 2130903040;
    }
}
