/*
 * Classifies the device's current connection as wifi, 2g, 3g, 4g or unknown. getNetworkType picks
 * a connection from the system ConnectivityManager and turns it into a numeric code.
 * createNetworkType then pairs that code with a name from the shared subtypeNames table, filling
 * the table on first use. Every failure path ends in the unknown code, so callers always get an
 * object.
 */
package cn.uc.gamesdk.netjson;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.uc.gamesdk.SdkContext;
import cn.uc.gamesdk.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 此工具确定当前网络的类型：wifi、2g、3g、4g、unknown
 */
public class ApnUtil
{
    private static final String TAG = "APNUtil";
    
    /**
     * Starts empty and is filled by initSubtypeNames when createNetworkType first finds it empty.
     */
    private static Map<Integer, String> subtypeNames = new HashMap<Integer, String>();
    
    /**
     * Groups TelephonyManager mobile subtypes into 2g, 3g and 4g and adds the wifi and unknown
     * pseudo codes; a subtype left out here later gets a null name.
     */
    private static void initSubtypeNames()
    {
        if (subtypeNames == null)
        {
            subtypeNames = new HashMap<Integer, String>();
        }
        
        subtypeNames.put(NetworkType.WIFI_CODE, NetworkType.WIFI_NAME);//-2
        subtypeNames.put(NetworkType.UNKNOWN_CODE, NetworkType.UNKNOWN_NAME);//0
        
        // 2G
        subtypeNames.put(TelephonyManager.NETWORK_TYPE_CDMA, NetworkType.NAME_2G);   //4
        subtypeNames.put(TelephonyManager.NETWORK_TYPE_IDEN, NetworkType.NAME_2G);   //11
        subtypeNames.put(TelephonyManager.NETWORK_TYPE_EDGE, NetworkType.NAME_2G);   //2
        subtypeNames.put(TelephonyManager.NETWORK_TYPE_GPRS, NetworkType.NAME_2G);   //1
        subtypeNames.put(TelephonyManager.NETWORK_TYPE_1xRTT, NetworkType.NAME_2G);   //7
        subtypeNames.put(TelephonyManager.NETWORK_TYPE_GSM, NetworkType.NAME_2G);   //16
        // 3G
        subtypeNames.put(TelephonyManager.NETWORK_TYPE_UMTS, NetworkType.NAME_3G);   //3
        subtypeNames.put(TelephonyManager.NETWORK_TYPE_EVDO_B, NetworkType.NAME_3G);   //12
        subtypeNames.put(TelephonyManager.NETWORK_TYPE_HSDPA, NetworkType.NAME_3G);   //8
        subtypeNames.put(TelephonyManager.NETWORK_TYPE_HSPA, NetworkType.NAME_3G);   //10
        subtypeNames.put(TelephonyManager.NETWORK_TYPE_HSUPA, NetworkType.NAME_3G);   //9
        subtypeNames.put(TelephonyManager.NETWORK_TYPE_EHRPD, NetworkType.NAME_3G);   //14
        subtypeNames.put(TelephonyManager.NETWORK_TYPE_EVDO_0, NetworkType.NAME_3G);   //5
        subtypeNames.put(TelephonyManager.NETWORK_TYPE_EVDO_A, NetworkType.NAME_3G);   //6
        subtypeNames.put(TelephonyManager.NETWORK_TYPE_HSPAP, NetworkType.NAME_3G);   //15
        subtypeNames.put(TelephonyManager.NETWORK_TYPE_TD_SCDMA, NetworkType.NAME_3G);   //17
        // 4G
        subtypeNames.put(TelephonyManager.NETWORK_TYPE_LTE, NetworkType.NAME_4G);   //13
        subtypeNames.put(TelephonyManager.NETWORK_TYPE_IWLAN, NetworkType.NAME_4G);   //18
    }
    
    /**
     * Example: an active TYPE_WIFI connection gives code -2 named wifi, an LTE connection gives
     * the LTE subtype code named 4g, and no usable connection gives code 0 named unknown.
     */
    public static NetworkType getNetworkType()
    {
        NetworkInfo ni = null;
        NetworkType retObj = null;
        
        try
        {
            ConnectivityManager cm = SdkContext.getConnectivityManager();
            ni = cm.getActiveNetworkInfo();
            // With no active network, wifi and then mobile are looked up directly, and the first
            // one reported available is used.
            if (ni == null)
            {
                NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);//wifi
                NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);//移动
                //优先wifi
                if (wifi != null && wifi.isAvailable())
                {
                    ni = wifi;
                }
                //其次mobile
                else if (mobile != null && mobile.isAvailable())
                {
                    ni = mobile;
                }
            }
            
            // A network that is connected, connecting or roaming counts as usable; anything else
            // leaves retObj null for the unknown fallback.
            if (ni != null && (ni.isConnectedOrConnecting() || ni.isRoaming()))
            {
                //wifi
                if (ni.getType() == ConnectivityManager.TYPE_WIFI)
                {
                    retObj = createNetworkType(NetworkType.WIFI_CODE);//-2
                }
                else
                {
                    // Non-wifi types use the raw subtype as the code, so an unmapped subtype keeps
                    // its number but has a null name.
                    retObj = createNetworkType(ni.getSubtype());
                }
                
            }
        }
        catch (Exception e)
        {
            // Exceptions while querying are logged and swallowed, which leads to the unknown
            // fallback below.
            Logger.warn(TAG, "getNetworkType", "", e);
        }
        
        //保证返回非空对象
        if (retObj == null)
        {
            retObj = createNetworkType(NetworkType.UNKNOWN_CODE);
        }
        
        return retObj;
    }
    
    private static NetworkType createNetworkType(int code)
    {
        if (null == subtypeNames || subtypeNames.isEmpty())
        {
            initSubtypeNames();
        }
        NetworkType retObj = new NetworkType();
        retObj.setCode(code);
        retObj.setName(subtypeNames.get(code));
        return retObj;
    }
    
}
