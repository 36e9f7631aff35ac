package app.net.sign;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util.CipherUtils;

/**
 * Builds a request's parameters and encodes them for the back end: the parameters as a JSON
 * object, encrypted with CipherUtils under the request key (or the key given) as Base64 text.
 */
public class RequestParams {

    public static final String KEY = "YOUR_API_KEY_16B";
    public static final String IV = "YOUR_API_IV_16B_";

    private final Map<String, String> params = new LinkedHashMap<>();

    public RequestParams addParam(String name, String value) {
        params.put(name, value);
        return this;
    }

    public RequestParams addParams(Map<String, String> values) {
        params.putAll(values);
        return this;
    }

    public String encode() {
        return encodeWithKey(KEY, IV);
    }

    /**
     * The tag names the operation for the back end; it travels as the parameter "tag".
     */
    public String encodeWithTag(String tag) {
        return addParam("tag", tag).encode();
    }

    public String encodeWithKey(String key, String iv) {
        return CipherUtils.encrypt(new Gson().toJson(params), key, iv);
    }
}
