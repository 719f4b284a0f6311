package com.s2s.skil.model;

import java.io.Serializable;

/** One company token: a server suggestion or the typed text. */
public class Company_Model implements Serializable {

    private final String name;

    public Company_Model(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
