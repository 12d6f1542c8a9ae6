// Stand-in for the Hb ad SDK's ad error: a code and a message.
package com.hbsdk.ad;

public class HbAdError {
    public static final int NO_AD = 1;

    private final int code;
    private final String msg;

    public HbAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "HbAdError{code=" + code + ", msg=" + msg + "}";
    }
}
