/*
 * Maps between org.json objects and Java beans by reflection, using only fields marked with
 * Params.Key and taking each JSON key from the annotation's value. Reading goes from fromJson
 * through parseJson to fromJsonObject, which recurses into nested objects and passes arrays to
 * fromJsonArray. Writing goes from toJsonObject to toJsonArray and back for nested values. Values
 * that isSimpleType accepts pass through unchanged, and reading sees only fields declared on the
 * class itself, while writing also collects superclass fields.
 */
package cn.uc.gamesdk.netjson;

import android.text.TextUtils;

import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.network.params.Params;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapper
{
    private static final String TAG = JsonMapper.class.getSimpleName();
    
    //************************************************************************
    //
    //
    //                      JSON DeSerialization
    //
    //************************************************************************
    
    /**
     * 构造JSON对象，并反序列化成对象
     */
    public static <T> T fromJson(String object, Class<T> cls)
    {
        // parseJson never returns null, so a null, empty or malformed string still yields a new
        // instance, mapped from an empty object.
        JSONObject jo = parseJson(object);
        return fromJsonObject(jo, cls);
    }
    
    /**
     * 将JsonObject对象映射为java bean
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJsonObject(JSONObject json, Class<T> cls)
    {
        Field[] fields = cls.getDeclaredFields();
        T instance = (T)ReflectUtil.newInstance(cls, null, null);
        Object fieldValue = null;
        JSONObject child = null;
        JSONArray childArray = null;
        for (Field f : fields)
        {
            if (f.isAnnotationPresent(Params.Key.class))
            {
                // An absent key gives null from opt, which is handed to setFieldValue unchanged.
                fieldValue = json.opt((f.getAnnotation(Params.Key.class).value()));
                if (fieldValue instanceof JSONArray)
                {
                    childArray = (JSONArray)fieldValue;
                    // The element type comes from the field's declaration via ReflectUtil, and
                    // each array element is mapped to it.
                    fieldValue = fromJsonArray(childArray, ReflectUtil.getListElementType(f));
                }
                else if (fieldValue instanceof JSONObject)
                {
                    child = (JSONObject)fieldValue;
                    // 字段类型为String时保留JSON文本
                    if (String.class.equals(f.getType()))
                    {
                        fieldValue = child.toString();
                    }
                    else
                    {
                        // Nested objects recurse with the field's declared type, so nested beans
                        // follow the same annotation rules.
                        fieldValue = fromJsonObject(child, f.getType());
                    }
                }
                ReflectUtil.setFieldValue(instance, f, fieldValue);
            }
            
        }
        
        return instance;
    }
    
    /**
     * 将JSONArray映射为List集合
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> fromJsonArray(JSONArray json, Class<T> cls)
    {
        // A null array yields an empty list rather than null; elements keep their array order.
        List<T> array = json != null ? new ArrayList<T>(json.length()) : new ArrayList<T>(0);
        if (json != null)
        {
            int length = json.length();
            T instance = null;
            for (int i = 0; i < length; i++)
            {
                instance = (T)json.opt(i);
                
                // Simple element types are added exactly as opt returns them; an element that is
                // neither object nor array is also added unchanged.
                if (!isSimpleType(cls))
                {
                    if (instance instanceof JSONObject)
                    {
                        instance = fromJsonObject((JSONObject)instance, cls);
                    }
                    else if (instance instanceof JSONArray)
                    {
                        // A nested array is mapped with the same element class, giving a list
                        // inside the list.
                        instance = (T)fromJsonArray((JSONArray)instance, cls);
                    }
                }
                array.add(instance);
            }
        }
        return array;
    }
    
    //************************************************************************
    //
    //
    //                      JSON Serialization 
    //
    //************************************************************************
    /**
     * list转JSONArray
     */
    public static JSONArray toJsonArray(List<?> list)
    {
        Object child = null;
        Iterator<?> iter = list.iterator();
        JSONArray jsonArray = new JSONArray();
        while (iter.hasNext())
        {
            child = iter.next();
            // Nested lists become nested JSONArrays; other elements that are not simple,
            // including nested beans, are replaced by their toJsonObject form.
            if (child instanceof List<?>)
            {
                child = toJsonArray((List<?>)child);
            }
            else if (!isSimpleType(child.getClass()))
            {
                child = toJsonObject(child);
            }
            jsonArray.put(child);
        }
        return jsonArray;
    }
    
    /**
     * 将对象（包括父类中声明的字段）转换为JsonObject，
     * 只处理带有{@link Params.Key}注解的字段，键名取注解的value
     */
    public static JSONObject toJsonObject(Object object)
    {
        JSONObject jsonObject = new JSONObject();
        if (object != null)
        {
            List<Field> allFields = new ArrayList<Field>();
            // Walks from the runtime class up through its superclasses and stops before Object, so
            // inherited annotated fields are written too.
            for (Class<?> clazz = object.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass())
            {
                allFields.addAll(Arrays.asList(clazz.getDeclaredFields()));
            }
            
            for (Field f : allFields)
            {
                if (f.isAnnotationPresent(Params.Key.class))
                {
                    String key = null;
                    Object val = null;
                    
                    key = f.getAnnotation(Params.Key.class).value();
                    
                    // java@field的值可能为空
                    val = ReflectUtil.getFieldValue(object, f);
                    if (null != val)
                    {
                        // Lists become JSONArrays, other non-simple values become nested
                        // JSONObjects, and simple values are put as they are.
                        if (val instanceof List<?>)
                        {
                            val = toJsonArray((List<?>)val);
                        }
                        else if (!isSimpleType(val.getClass()))
                        {
                            val = toJsonObject(val);
                        }
                    }
                    
                    // A null value makes put remove the key, so null fields are left out of the
                    // output.
                    putSafely(jsonObject, key, val);
                }
            }
        }
        return jsonObject;
    }
    
    /**
     * 构造JSON对象，解析失败时返回空对象
     */
    public static JSONObject parseJson(String string)
    {
        JSONObject jo = null;
        if (!TextUtils.isEmpty(string))
        {
            try
            {
                jo = new JSONObject(string);
            }
            catch (JSONException e)
            {
                Logger.error(TAG, "buildJson", "", e);
            }
        }
        
        // Null or empty input also ends here with an empty object, without any logging.
        return jo != null ? jo : new JSONObject();
    }
    
    /**
     * Puts one entry, logging and dropping any JSONException so that one rejected value does not
     * abort the rest of toJsonObject.
     */
    private static void putSafely(JSONObject jo, String key, Object value)
    {
        try
        {
            jo.put(key, value);
        }
        catch (JSONException e)
        {
            Logger.error(TAG, "put", "", e);
        }
    }
    
    /**
     * True when the class that ReflectUtil.getPrimitiveType gives for cls is primitive, or when cls
     * is String; such values go into and out of JSON without reflection.
     */
    private static boolean isSimpleType(Class<?> cls)
    {
        return ReflectUtil.getPrimitiveType(cls).isPrimitive() || String.class.equals(cls);
    }
    
}
