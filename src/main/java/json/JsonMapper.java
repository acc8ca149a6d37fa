package json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import a6.b_2;

/**
 * Maps the server's JSON to the app's models. A field marked with b_2 takes its JSON key from it.
 */
public class JsonMapper {

    public final Gson gson = new GsonBuilder().setFieldNamingStrategy(field -> {
        b_2 key = field.getAnnotation(b_2.class);
        return key != null ? key.value() : field.getName();
    }).create();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T parse(String json, Class<T> type) { return fromJson(json, type); }
}
