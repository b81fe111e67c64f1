// Stand-in for the Intercom Android SDK (io.intercom.android.sdk), because no registry serves it in a
// usable form (the served versions lack this API or need unserved Compose artifacts). Only the members
// the app calls; state is kept in memory and the messenger is logged, not shown.
package io.intercom.android.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserAttributes {

    private final Map<String, Object> attributes;

    private UserAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        return "UserAttributes" + attributes;
    }

    public static class Builder {
        private final Map<String, Object> attributes = new LinkedHashMap<>();
        private final Map<String, Object> custom = new LinkedHashMap<>();

        public Builder withName(String name) {
            attributes.put("name", name);
            return this;
        }

        public Builder withLanguageOverride(String language) {
            attributes.put("language_override", language);
            return this;
        }

        public Builder withPhone(String phone) {
            attributes.put("phone", phone);
            return this;
        }

        public Builder withCustomAttribute(String key, Object value) {
            custom.put(key, value);
            return this;
        }

        public UserAttributes build() {
            Map<String, Object> all = new LinkedHashMap<>(attributes);
            all.put("custom_attributes", custom);
            return new UserAttributes(all);
        }
    }
}
