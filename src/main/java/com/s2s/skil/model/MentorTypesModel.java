package com.s2s.skil.model;

import java.util.List;

/** Gson reply {"status": ..., "data": {"types": [...]}}. */
public class MentorTypesModel {

    private String status;
    private Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<String> types;

        public List<String> getTypes() {
            return types;
        }
    }
}
