/*
 * Builds the device description for requests once, when INSTANCE is created, combining the SDK
 * version, a build summary, the stored session id and a flattened PhoneParams string.
 */
package cn.uc.gamesdk.network.params;

import android.os.Build;

import cn.uc.gamesdk.SdkInfo;
import cn.uc.gamesdk.netjson.PrefsUtils;

public class DeviceParams extends Params {

    public static final DeviceParams INSTANCE = new DeviceParams();

    public static final String SESSION_KEY = "cn.uc.gamesdk.si";

    @Key("ve")
    private final String sdkVersion;
    @Key("os")
    private final String osName;
    @Key("fr")
    private final String systemInfo;
    @Key("si")
    private String sessionId;

    /**
     * 手机信息
     */
    @Key("ex")
    private String extra;

    private DeviceParams() {
        sdkVersion = SdkInfo.getVersion();
        osName = "android";
        // E.g. API level 28 on a Google Pixel 3 running 9 gives "API Level-28 - Google Pixel 3-9".
        systemInfo = "API Level-" + Build.VERSION.SDK + " - " +
                Build.MANUFACTURER + " " + Build.MODEL + "-" + Build.VERSION.RELEASE;
        // Read only here, so a session id stored later is not picked up by this object; it falls
        // back to an empty string.
        sessionId = PrefsUtils.getString(SESSION_KEY, "");
        extra = new PhoneParams().toQueryString();

    }


}
