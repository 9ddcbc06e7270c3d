/*
 * Builds objects from JSON text by reflection, copying each JSON value into the declared field of
 * the same name. fromJson and fromJsonObject fill only one class's own fields, while the WithSuper
 * pair also walks up the superclasses. listFromJson and stringListFromJson parse arrays, and
 * fromJsonKey reads an array out of one key. Nested objects and list elements go back through
 * fromJson with the inner value as text, so every level is parsed again from a string. Target
 * classes need a no-argument constructor that newInstance can reach.
 */
package cn.garteno.xcf.util;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * 从json中获取对象
     */
    public static <T> T fromJson(String json, Class<T> jsonClass) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        return fromJsonObject(jsonObject, jsonClass);
    }

    public static <T> T fromJsonObject(JSONObject jsonObject, Class<T> jsonClass) throws Exception {
        // newInstance throws unless a no-argument constructor can be called from here.
        // getDeclaredFields covers only this class, so inherited fields keep their defaults.
        T t = jsonClass.newInstance();
        Field[] fields = jsonClass.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            String name = field.getName();
            Class<?> type = field.getType();
            // isNull is true both for a missing key and for JSON null, so such fields keep the
            // values the constructor gave them.
            if (jsonObject.isNull(name)) {
                continue;
            }
            if (type == String.class) {
                field.set(t, jsonObject.optString(name));
            } else if (type == int.class || type == Integer.class) {
                // optInt turns a value that is not numeric into 0 instead of throwing.
                field.set(t, jsonObject.optInt(name));
            } else if (type == long.class || type == Long.class) {
                field.set(t, jsonObject.optLong(name));
            } else if (type == float.class || type == Float.class) {
                field.set(t, (float) jsonObject.optDouble(name));
            } else if (type == double.class || type == Double.class) {
                field.set(t, jsonObject.optDouble(name));
            } else if (type == boolean.class || type == Boolean.class) {
                // Unlike the opt calls, getBoolean throws JSONException when the value is neither
                // a boolean nor the text "true" or "false".
                field.set(t, jsonObject.getBoolean(name));
            } else if (type == byte.class || type == Byte.class) {
                // The int is narrowed to a byte, so 300 becomes 44 (300 − 256).
                field.set(t, (byte) jsonObject.optInt(name));
            } else if (type == Date.class || type == java.sql.Date.class) {
                // The value is a time in milliseconds, as a number or numeric string.
                long time = jsonObject.getLong(name);
                field.set(t, type == Date.class ? new Date(time) : new java.sql.Date(time));
            } else if (type == List.class) {
                Type genericType = field.getGenericType();
                // A raw List with no type argument is left unset. The element class picks the
                // branch: String elements are copied as text, and any other class is parsed as one
                // object per element.
                if (genericType instanceof ParameterizedType) {
                    ParameterizedType parameterizedType = (ParameterizedType) genericType;
                    Class<?> elementClass = (Class<?>) parameterizedType.getActualTypeArguments()[0];
                    if (elementClass == String.class) {
                        field.set(t, stringListFromJson(jsonObject.optString(name)));
                    } else {
                        //通过recursition的调用获得object
                        field.set(t, listFromJson(jsonObject.optString(name), elementClass));
                    }
                }
            } else {
                // Any other field type is treated as a nested object. The value's JSON text is
                // parsed again into that type, so a value that is not a JSON object throws
                // JSONException.
                field.set(t, fromJson(jsonObject.optString(name), type));
            }
        }
        return t;
    }

    /**
     * 获取json对应key中的内容，只能是数组
     *
     * @return 数组类型
     */
    public static <T> List<T> fromJsonKey(String json, String jsonKey, Class<T> jsonClass) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        // optString gives "" for a missing key, and that is turned into a JSONException. An array
        // value comes back as its JSON text, ready for listFromJson.
        String jsonData = jsonObject.optString(jsonKey);
        if (TextUtils.isEmpty(jsonData)) {
            throw new JSONException("找不到相应的标签key");
        }
        return JsonUtil.listFromJson(jsonData, jsonClass);
    }

    /**
     * 包含父类的数据
     */
    public static <T> T fromJsonWithSuper(String json, Class<T> tClass) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        return fromJsonObjectWithSuper(jsonObject, tClass);
    }

    /**
     * 转换对象 (包含父类)
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJsonObjectWithSuper(JSONObject jsonObject, Class<T> tClass) throws Exception {
        T t = tClass.newInstance();
        // Subclass fields are filled first, then each superclass in turn, up to but not including
        // Object. Nested objects and list elements still go through fromJson, so their inherited
        // fields are not filled.
        while (tClass != null && !Object.class.equals(tClass)) {
            Field[] fields = tClass.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                Class<?> type = field.getType();
                if (jsonObject.isNull(name)) {
                    continue;
                }
                if (type == String.class) {
                    field.set(t, jsonObject.optString(name));
                } else if (type == int.class || type == Integer.class) {
                    field.set(t, jsonObject.optInt(name));
                } else if (type == long.class || type == Long.class) {
                    field.set(t, jsonObject.optLong(name));
                } else if (type == float.class || type == Float.class) {
                    field.set(t, (float) jsonObject.optDouble(name));
                } else if (type == double.class || type == Double.class) {
                    field.set(t, jsonObject.optDouble(name));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(t, jsonObject.getBoolean(name));
                } else if (type == byte.class || type == Byte.class) {
                    field.set(t, (byte) jsonObject.optInt(name));
                } else if (type == Date.class || type == java.sql.Date.class) {
                    long time = jsonObject.getLong(name);
                    field.set(t, type == Date.class ? new Date(time) : new java.sql.Date(time));
                } else if (type == List.class) {
                    Type genericType = field.getGenericType();
                    if (genericType instanceof ParameterizedType) {
                        ParameterizedType parameterizedType = (ParameterizedType) genericType;
                        Class<?> elementClass = (Class<?>) parameterizedType.getActualTypeArguments()[0];
                        if (elementClass == String.class) {
                            field.set(t, stringListFromJson(jsonObject.optString(name)));
                        } else {
                            //通过递归的调用获得object
                            field.set(t, listFromJson(jsonObject.optString(name), elementClass));
                        }
                    }
                } else {
                    field.set(t, fromJson(jsonObject.optString(name), type));
                }
            }
            tClass = (Class<T>) tClass.getSuperclass();
        }
        return t;
    }

    /**
     * 从json数组解析对象列表
     */
    public static <T> List<T> listFromJson(String json, Class<T> jsonClass) throws Exception {
        // getString on an object element gives its JSON text, which fromJson parses again, so an
        // element that is not an object makes that parse throw. An empty array gives an empty
        // list.
        JSONArray jsonArray = new JSONArray(json);
        List<T> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(fromJson(jsonArray.getString(i), jsonClass));
        }
        return list;
    }

    /**
     * 从json数组解析字符串列表
     */
    public static List<String> stringListFromJson(String json) throws JSONException {
        JSONArray jsonArray = new JSONArray(json);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(jsonArray.getString(i));

        }
        return list;
    }
}
