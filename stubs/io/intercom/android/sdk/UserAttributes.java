// Stand-in for Intercom's UserAttributes: the user's name, sign-up date and custom attributes as
// sent to Intercom; toMap() reads them back.
package io.intercom.android.sdk;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UserAttributes {
    private final Map<String, Object> attributes;

    private UserAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    /** Standard attributes under their Intercom names ("name", "signed_up_at" in Unix seconds);
     *  custom ones under "custom_attributes". */
    public Map<String, Object> toMap() {
        return Collections.unmodifiableMap(attributes);
    }

    public static final class Builder {
        private final Map<String, Object> attributes = new LinkedHashMap<>();
        private final Map<String, Object> customAttributes = new LinkedHashMap<>();

        public Builder withName(String name) {
            attributes.put("name", name);
            return this;
        }

        public Builder withSignedUpAt(Date signedUpAt) {
            attributes.put("signed_up_at", signedUpAt == null ? null : signedUpAt.getTime() / 1000L);
            return this;
        }

        public Builder withCustomAttribute(String key, Object attribute) {
            customAttributes.put(key, attribute);
            return this;
        }

        public UserAttributes build() {
            Map<String, Object> all = new LinkedHashMap<>(attributes);
            all.put("custom_attributes", Collections.unmodifiableMap(new HashMap<>(customAttributes)));
            return new UserAttributes(all);
        }
    }
}
