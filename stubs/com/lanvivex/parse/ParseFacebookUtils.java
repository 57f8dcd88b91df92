// Stand-in for the app maker's com.lanvivex.parse.ParseFacebookUtils: reads a Parse user's linked
// social accounts (authData) as provider name -> that provider's auth data, e.g.
// "facebook" -> {id, access_token, ...}, "twitter" -> {id, screen_name, ...}.
package com.lanvivex.parse;

import com.parse.ParseUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ParseFacebookUtils {

    private ParseFacebookUtils() {
    }

    public static Map<String, Map<String, String>> getProviderDataMap(ParseUser user) {
        Map<String, Map<String, String>> answer = new HashMap<>();
        Map<String, Object> authData = user.getMap("authData");
        if (authData == null) {
            return answer;
        }
        for (Map.Entry<String, Object> provider : authData.entrySet()) {
            Map<String, String> data = toStringMap(provider.getValue());
            if (data != null) {
                answer.put(provider.getKey(), data);
            }
        }
        return answer;
    }

    private static Map<String, String> toStringMap(Object value) {
        Map<String, String> data = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (entry.getValue() != null) {
                    data.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            return data;
        }
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    if (!json.isNull(key)) {
                        data.put(key, String.valueOf(json.get(key)));
                    }
                } catch (JSONException e) {
                    // key listed by keys(), so present
                }
            }
            return data;
        }
        // null value: provider unlinked
        return null;
    }
}
