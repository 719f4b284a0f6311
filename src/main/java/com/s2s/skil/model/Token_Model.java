package com.s2s.skil.model;

import java.io.Serializable;

/** A token of the completion views: a server suggestion or the typed text. */
public class Token_Model implements Serializable {

    private final String name;

    public Token_Model(String name) {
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
