package app.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtils {

    /**
     * listType is the list's full generic type, e.g. from a TypeToken.
     */
    public static <T> List<T> fromJsonList(String json, Type listType) {
        return new Gson().fromJson(json, listType);
    }

    public static String toJson(Object object, Type type) {
        return new Gson().toJson(object, type);
    }
}
