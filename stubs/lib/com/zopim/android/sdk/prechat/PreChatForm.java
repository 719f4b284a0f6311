package com.zopim.android.sdk.prechat;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the support-chat SDK's pre-chat form (the SDK is served only by its maker's own
 * repository): which visitor fields the chat asks for before it starts.
 */
public class PreChatForm {

    public enum Field { NOT_REQUIRED, OPTIONAL, REQUIRED }

    private final Map<String, Field> fields;

    private PreChatForm(Map<String, Field> fields) {
        this.fields = fields;
    }

    public Map<String, Field> getFields() {
        return fields;
    }

    public static class Builder {
        private final Map<String, Field> fields = new LinkedHashMap<>();

        public Builder name(Field field) {
            fields.put("name", field);
            return this;
        }

        public Builder email(Field field) {
            fields.put("email", field);
            return this;
        }

        public Builder phoneNumber(Field field) {
            fields.put("phone", field);
            return this;
        }

        public Builder message(Field field) {
            fields.put("message", field);
            return this;
        }

        public PreChatForm build() {
            return new PreChatForm(fields);
        }
    }
}
