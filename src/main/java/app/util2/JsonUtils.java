/*
 * Maps JSON text onto plain Java objects by reflection, matching each field name to a JSON key.
 * fromJsonObject creates the target with its no-argument constructor and fills fields by type,
 * sending list fields to toStringList or fromJsonArray and other object fields back through
 * fromJson on their JSON text, so nesting recurses through the same methods.
 * fromJsonObjectWithSuper repeats this for each class up the hierarchy, and fromJsonKey and
 * fromJsonArray turn an array of objects into a list.
 */
package app.util2;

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

public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> classOfT) throws Exception {
        return fromJsonObject(new JSONObject(json), classOfT);
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJsonObject(JSONObject jsonObject, Class<T> classOfT) throws Exception {
        // Needs an accessible no-argument constructor; otherwise newInstance throws and parsing
        // stops.
        T t = classOfT.newInstance();
        // Only fields declared on classOfT itself are read; inherited fields are filled only by
        // fromJsonObjectWithSuper.
        Field fields[] = classOfT.getDeclaredFields();

        for (Field field : fields) {
            field.setAccessible(true);

            final String fieldName = field.getName();
            final Class<?> fieldClass = field.getType();

            // isNull is true both for a missing key and for JSON null, so such fields keep
            // whatever value the constructor set.
            if (jsonObject.isNull(fieldName)) {
                continue;
            }

            if (fieldClass == String.class) {
                field.set(t, jsonObject.optString(fieldName));
            } else if (fieldClass == int.class || fieldClass == Integer.class) {
                field.setInt(t, jsonObject.optInt(fieldName));
            } else if (fieldClass == long.class || fieldClass == Long.class) {
                field.setLong(t, jsonObject.optLong(fieldName));
            } else if (fieldClass == float.class || fieldClass == Float.class) {
                field.setFloat(t, (float) jsonObject.optDouble(fieldName));
            } else if (fieldClass == double.class || fieldClass == Double.class) {
                field.setDouble(t, jsonObject.optDouble(fieldName));
            } else if (fieldClass == boolean.class || fieldClass == Boolean.class) {
                // Unlike the opt reads, getBoolean throws JSONException when the value cannot be
                // read as a boolean, ending the whole parse.
                field.setBoolean(t, jsonObject.getBoolean(fieldName));
            } else if (fieldClass == byte.class || fieldClass == Byte.class) {
                // The int is narrowed to a byte, so 300 in the JSON is stored as 44.
                field.setByte(t, (byte) jsonObject.optInt(fieldName));
            } else if (fieldClass == Date.class || fieldClass == java.sql.Date.class) {
                // The number is taken as epoch milliseconds, and getLong throws if the value is
                // not numeric.
                long time = jsonObject.getLong(fieldName);
                field.set(t, fieldClass == Date.class ? new Date(time) : new java.sql.Date(time));
            }
            else if (fieldClass == List.class || fieldClass == ArrayList.class) {
                Type type = field.getGenericType();
                // A raw List with no type argument is left unset.
                if (type instanceof ParameterizedType) {
                    ParameterizedType pt = (ParameterizedType) type;
                    // The first type argument picks the element handling: List<String> is read as
                    // plain strings, any other class as an array of objects of that class.
                    Class<?> genericClass = (Class<?>) pt.getActualTypeArguments()[0];

                    if (genericClass == String.class) {
                        field.set(t, toStringList(jsonObject.optString(fieldName)));
                    } else {
                        field.set(t, fromJsonArray(jsonObject.optString(fieldName), genericClass));
                    }
                }
            } else {
                // nested object: parse its JSON text recursively
                field.set(t, fromJson(jsonObject.optString(fieldName), fieldClass));
            }
        }

        return t;
    }

    public static <T> List<T> fromJsonKey(String json, String key, Class<T> classOfT) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        String data = jsonObject.optString(key);
        // optString returns an empty string for a missing key, so a missing or empty value ends in
        // the JSONException below.
        if (!TextUtils.isEmpty(data)) {
            return fromJsonArray(data, classOfT);
        } else {
            throw new JSONException("找不到相应的标签key");
        }

    }

    public static <T> T fromJsonWithSuper(String json, Class<T> classOfT) throws Exception {
        return fromJsonObjectWithSuper(new JSONObject(json), classOfT);
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJsonObjectWithSuper(JSONObject jsonObject, Class<T> classOfT) throws Exception {
        T t = classOfT.newInstance();
        // Walks from classOfT up its superclass chain, stopping before Object, so fields declared
        // at every level are filled on the same instance.
        while (!classOfT.equals(Object.class)) {
            Field fields[] = classOfT.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);

                final String fieldName = field.getName();
                final Class<?> fieldClass = field.getType();

                if (jsonObject.isNull(fieldName)) {
                    continue;
                }

                if (fieldClass == String.class) {
                    field.set(t, jsonObject.optString(fieldName));
                } else if (fieldClass == int.class || fieldClass == Integer.class) {
                    field.setInt(t, jsonObject.optInt(fieldName));
                } else if (fieldClass == long.class || fieldClass == Long.class) {
                    field.setLong(t, jsonObject.optLong(fieldName));
                } else if (fieldClass == float.class || fieldClass == Float.class) {
                    field.setFloat(t, (float) jsonObject.optDouble(fieldName));
                } else if (fieldClass == double.class || fieldClass == Double.class) {
                    field.setDouble(t, jsonObject.optDouble(fieldName));
                } else if (fieldClass == boolean.class || fieldClass == Boolean.class) {
                    field.setBoolean(t, jsonObject.getBoolean(fieldName));
                } else if (fieldClass == byte.class || fieldClass == Byte.class) {
                    field.setByte(t, (byte) jsonObject.optInt(fieldName));
                } else if (fieldClass == Date.class || fieldClass == java.sql.Date.class) {
                    long time = jsonObject.getLong(fieldName);
                    field.set(t, fieldClass == Date.class ? new Date(time) : new java.sql.Date(time));
                } else if (fieldClass == List.class) {
                    Type type = field.getGenericType();
                    if (type instanceof ParameterizedType) {
                        ParameterizedType pt = (ParameterizedType) type;
                        Class<?> genericClass = (Class<?>) pt.getActualTypeArguments()[0];

                        if (genericClass == String.class) {
                            field.set(t, toStringList(jsonObject.optString(fieldName)));
                        } else {
                            field.set(t, fromJsonArray(jsonObject.optString(fieldName), genericClass));
                        }
                    }
                } else {
                    field.set(t, fromJson(jsonObject.optString(fieldName), fieldClass));
                }
            }
            classOfT = (Class<T>) classOfT.getSuperclass();
        }
        return t;
    }

    public static <T> List<T> fromJsonArray(String json, Class<T> classOfT) throws Exception {
        JSONArray jsonArray = new JSONArray(json);

        List<T> list = new ArrayList<T>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // getString yields each element's JSON text, which fromJson parses again, so every
            // element must be an object: [{"id":1},{"id":2}] gives two instances.
            String jsonObject = jsonArray.getString(i);

            list.add(fromJson(jsonObject, classOfT));
        }

        return list;
    }

    public static List<String> toStringList(String json) throws JSONException {
        JSONArray jsonArray = new JSONArray(json);
        List<String> list = new ArrayList<String>();

        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element is converted with getString, so [1,"a"] becomes the strings "1" and
            // "a".
            list.add(jsonArray.getString(i));
        }

        return list;
    }
}
