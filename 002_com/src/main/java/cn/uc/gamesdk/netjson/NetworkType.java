/*
 * Holds the result of ApnUtil.getNetworkType: a code that is WIFI_CODE, UNKNOWN_CODE or a
 * TelephonyManager subtype, plus its category name.
 */
package cn.uc.gamesdk.netjson;

public class NetworkType
{
    // wifi
    public final static int WIFI_CODE = -2;
    // 不能确定网络类型
    public final static int UNKNOWN_CODE = 0;
    
    public final static String UNKNOWN_NAME = "unknown";
    public final static String WIFI_NAME = "wifi";
    public final static String NAME_2G = "2g";
    public final static String NAME_3G = "3g";
    public final static String NAME_4G = "4g";
    
    private int code;
    private String name;
    
    public int getCode()
    {
        return code;
    }
    
    public void setCode(int code)
    {
        this.code = code;
    }
    
    /**
     * Never returns null: a missing name, such as one for an unmapped subtype, reads as unknown.
     */
    public String getName()
    {
        return name == null ? UNKNOWN_NAME : name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
}
