package com.zopim.android.sdk.api;

import com.zopim.android.sdk.prechat.PreChatForm;

/**
 * Stand-in for the support-chat SDK (served only by its maker's own repository; the chat itself
 * is a hosted service): the session settings that the chat screen is opened with.
 */
public class ZopimChat {

    public static class SessionConfig {
        private PreChatForm preChatForm;
        private String department;

        public SessionConfig preChatForm(PreChatForm form) {
            this.preChatForm = form;
            return this;
        }

        public SessionConfig department(String department) {
            this.department = department;
            return this;
        }

        public PreChatForm getPreChatForm() {
            return preChatForm;
        }

        public String getDepartment() {
            return department;
        }
    }
}
