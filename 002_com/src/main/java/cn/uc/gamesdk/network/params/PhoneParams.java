/*
 * Collects hardware ids, the model, the UTUtdid value and the current network type when
 * constructed, and flattens them into a pipe-separated key:value string that DeviceParams stores
 * under "ex".
 */
package cn.uc.gamesdk.network.params;

import android.os.Build;
import android.util.Pair;

import cn.uc.gamesdk.SdkContext;
import cn.uc.gamesdk.netjson.ApnUtil;
import cn.uc.gamesdk.netjson.DeviceUtils;
import cn.uc.gamesdk.netjson.NetworkType;

import com.ta.utdid2.device.UTUtdid;

import java.util.Iterator;

import org.json.JSONObject;

class PhoneParams extends Params {

    /**
     * 手机的Mac地址和指定ID
     */
    @Key("imei")
    final String imei;
    @Key("imsi")
    final String imsi;
    @Key("mac")
    final String mac;

    @Key("model")
    final String model;

    @Key("utdid")
    final String utdid;

    @Key("netType")
    final String netType;

    @Key("net")
    final String net;

    PhoneParams(){
        imei = DeviceUtils.getImei();
        imsi = DeviceUtils.getImsi();
        mac = DeviceUtils.getMac();
        model = Build.MODEL;
        utdid = getUtdid();
        // getNetworkInfo never returns null, so netType and net are always set.
        Pair<Integer, String> pair = getNetworkInfo();
        netType = String.valueOf(pair.first);
        net = pair.second;
    }

    Pair<Integer, String> getNetworkInfo(){
        NetworkType networkType = ApnUtil.getNetworkType();
        String networkName = "unknown";
        int network = 0;
        // With no detected network type, the pair falls back to code 0 and the name "unknown".
        if (networkType!=null){
            networkName = networkType.getName();
            network = networkType.getCode();
        }
        return new Pair<Integer, String>(network, networkName);
    }

    /**
     * Joins each JSON entry as key:value with | between entries, in the JSONObject's iteration
     * order; e.g. model X and net wifi give "model:X|net:wifi". Values are not escaped, so a | or
     * : inside a value is copied as is.
     */
    String toQueryString() {
        JSONObject jsonObject = toJsonObject();
        Iterator<String> keys = jsonObject.keys();
        StringBuilder builder = new StringBuilder();
        while (keys.hasNext()){
            if (builder.length()>0){
                builder.append("|");
            }
            String next = keys.next();
            String value = jsonObject.optString(next);
            builder.append(next).append(":").append(value);
        }
        return builder.toString();
    }

    private String getUtdid() {
        // Uses the context held by SdkContext.
        return UTUtdid.instance(SdkContext.getContext()).getValue();
    }
}
