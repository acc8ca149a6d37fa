package json;

import com.google.gson.Gson;

/**
 * Maps the server's JSON to the app's models. A field marked with SerializedName takes its JSON key
 * from it.
 */
public class JsonMapper {

    public final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T parse(String json, Class<T> type) { return fromJson(json, type); }
}
