/*
 * Base for request and response models whose fields carry @Key annotations naming their JSON keys;
 * toJsonObject converts the object through JsonMapper once and caches the result.
 */
package cn.uc.gamesdk.network.params;

import cn.uc.gamesdk.netjson.JsonMapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.json.JSONObject;

public abstract class Params implements IParams {
    private JSONObject mJsonObject;

    @Override
    public JSONObject toJsonObject(){
        // Cached after the first call, so field changes made later never appear in the returned
        // JSON.
        if (mJsonObject==null){
            mJsonObject = JsonMapper.toJsonObject(this);
        }
        return mJsonObject;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Key {
        /**
         * JSON key for the annotated field, retained at runtime so it can be read by reflection.
         */
        String value();
    }
}
