/*
 * Turns objects and string maps into JSON text or key=value&key=value strings. The three object
 * methods read only the object's own declared fields by reflection, not inherited ones. They
 * branch only on fields declared as String or the Integer, Float, Boolean, Long, Short and Double
 * wrapper classes. toEncodedQuery hands its field map to sortedEncodedQuery, which orders keys
 * case-insensitively through KeyComparator and URL-encodes values. bitmapToBytes stands apart: it
 * JPEG-compresses a Bitmap and recycles it.
 */
package app.util2;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class ReflectionSerializer {

    /**
     * 通过反射将对象的各属性序列化为JSON字符串对象
     *
     * @param object 对象
     * @return 返回序列化的json字符串
     * @throws Exception
     */
    public static String toJsonString(Object object) throws Exception {
        // Null gives an empty string, and fields whose type matches no branch are left out of the
        // JSON.
        if (object == null)
            return "";
        Class<? extends Object> cls = object.getClass();
        Field[] fs = cls.getDeclaredFields();
        JSONObject jsonObject = new JSONObject();
        for (Field f : fs) {
            f.setAccessible(true);
            Class<?> type = f.getType();
            if (type == Integer.class) {
                jsonObject.put(f.getName(), f.getInt(object));
            } else if (type == String.class) {
                jsonObject.put(f.getName(), f.get(object));
            } else if (type == Float.class) {
                jsonObject.put(f.getName(), f.getFloat(object));
            } else if (type == Boolean.class) {
                jsonObject.put(f.getName(), f.getBoolean(object));
            } else if (type == Long.class) {
                jsonObject.put(f.getName(), f.getLong(object));
            } else if (type == Short.class) {
                jsonObject.put(f.getName(), f.getShort(object));
            } else if (type == Double.class) {
                jsonObject.put(f.getName(), f.getDouble(object));
            }
        }

        String string = jsonObject.toString();

        return string;
    }

    /**
     * 通过反射将对象的各属性序列化为键值对字符串
     *
     * @param object 对象
     * @return
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     */
    public static String toKeyValueString(Object object)
            throws IllegalAccessException, IllegalArgumentException {
        // Null gives null. Every declared field adds "name=", but a value only for the listed
        // types. Example: a String field a holding "x" and an int field b give "a=x&b=".
        if (object == null)
            return null;
        Class<? extends Object> cls = object.getClass();
        Field[] fs = cls.getDeclaredFields();
        StringBuffer buffer = new StringBuffer();
        for (Field f : fs) {
            f.setAccessible(true);
            Class<?> type = f.getType();
            buffer.append(f.getName());
            buffer.append("=");
            if (type == Integer.class) {
                buffer.append(f.getInt(object));
            } else if (type == String.class) {
                buffer.append(f.get(object));
            } else if (type == Float.class) {
                buffer.append(f.getFloat(object));
            } else if (type == Boolean.class) {
                buffer.append(f.getBoolean(object));
            } else if (type == Long.class) {
                buffer.append(f.getLong(object));
            } else if (type == Short.class) {
                buffer.append(f.getShort(object));
            } else if (type == Double.class) {
                buffer.append(f.getDouble(object));
            }
            buffer.append("&");
        }

        // Cuts from the final & onward, removing the separator added after the last field.
        int lastIndexOf = buffer.lastIndexOf("&");
        return buffer.substring(0, lastIndexOf);
    }

    /**
     * Null gives an empty string. The map is keyed by field name, so the output is sorted and
     * encoded by sortedEncodedQuery.
     */
    public static String toEncodedQuery(Object object) throws Exception {
        if (object == null)
            return "";

        Class<? extends Object> cls = object.getClass();
        Field[] fs = cls.getDeclaredFields();
        Map<String, String> map = new HashMap<String, String>();
        // 未匹配类型的属性沿用上一个属性的值
        String value = null;

        for (Field f : fs) {
            f.setAccessible(true);
            Class<?> type = f.getType();
            if (type == Integer.class) {
                value = f.getInt(object) + "";
            } else if (type == String.class) {
                value = (String) f.get(object);
            } else if (type == Float.class) {
                value = f.getFloat(object) + "";
            } else if (type == Boolean.class) {
                value = f.getBoolean(object) + "";
            } else if (type == Long.class) {
                value = f.getLong(object) + "";
            } else if (type == Short.class) {
                value = f.getShort(object) + "";
            } else if (type == Double.class) {
                value = f.getDouble(object) + "";
            }

            // Before any field has matched a branch, value is still null.
            map.put(f.getName(), value);
        }
        return sortedEncodedQuery(map);
    }

    /**
     * 将Bitmap以JPEG(质量80)压缩后以字节数组的形式返回,并回收该Bitmap
     *
     * @param image
     * @return
     */
    public static byte[] bitmapToBytes(Bitmap image) {
        // Null gives null. The bitmap is recycled in the finally block whether or not compress
        // succeeds, so callers must not use it after this call.
        if (image == null)
            return null;
        ByteArrayOutputStream baos = null;

        try {
            baos = new ByteArrayOutputStream();

            image.compress(Bitmap.CompressFormat.JPEG, 80, baos);

            // 将字节数组输出流转换成字节数组
            byte[] imagedata = baos.toByteArray();
            return imagedata;
        } finally {
            BitmapRecycler.recycleBitmap(image);
            try {
                baos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 将Map转换成JSON字符串
     *
     * @param map
     * @return
     * @throws JSONException
     */
    public static String mapToJson(Map<String, String> map)
            throws JSONException {
        // A null or empty map gives an empty string rather than "{}".
        if (map == null || map.size() == 0)
            return "";
        JSONObject jsonObject = new JSONObject();
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            jsonObject.put(entry.getKey(), entry.getValue());
        }

        String json = jsonObject.toString();
        return json;
    }

    /**
     * 将Map转换成字符串
     *
     * @param map
     * @return
     */
    public static String mapToQueryString(Map<String, String> map) {
        // Unlike mapToJson and sortedEncodedQuery, a null or empty map gives null here. Values are
        // joined without URL encoding, in the map's iteration order.
        if (map == null || map.size() == 0)
            return null;
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entity : entrySet) {
            builder.append(entity.getKey());
            builder.append("=");
            builder.append(entity.getValue());
            builder.append("&");
        }

        int lastIndexOf = builder.lastIndexOf("&");

        return builder.substring(0, lastIndexOf);
    }

    /**
     * 对Map集合按key(忽略大小写)字典序升序排序后进行utf-8编码返回成querystring
     *
     * @param map
     * @return
     */
    public static String sortedEncodedQuery(Map<String, String> map)
            throws UnsupportedEncodingException {
        // Entries go into a TreeSet ordered by KeyComparator, so keys that differ only in case
        // count as equal, and only the first one met in the map's iteration is kept. Example:
        // {"b": "x y", "A": "1"} gives A=1&b=x+y, as URLEncoder turns a space into +.
        if (map == null || map.size() == 0)
            return "";
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        Set<Map.Entry<String, String>> treeSet = new TreeSet<Map.Entry<String, String>>(
                new KeyComparator());
        treeSet.addAll(entrySet);
        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String, String> entry : treeSet) {
            String key = entry.getKey();
            String value = entry.getValue();
            value = URLEncoder.encode(value, "utf-8");
            buffer.append(key);
            buffer.append("=");
            buffer.append(value);
            buffer.append("&");
        }

        int lastIndexOf = buffer.lastIndexOf("&");

        return buffer.substring(0, lastIndexOf);
    }

    /**
     * Compares lower-cased keys with String.compareTo, so "Name" and "name" are equal and "a"
     * sorts before "B".
     */
    private static class KeyComparator implements Comparator<Map.Entry<String, String>> {
        @Override
        public int compare(Map.Entry<String, String> object1,
                           Map.Entry<String, String> object2) {
            return object1.getKey().toLowerCase()
                    .compareTo(object2.getKey().toLowerCase());
        }

    }
}
