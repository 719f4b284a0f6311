package com.s2s.skil.model;

/** One role token. */
public class Role_Model extends Token_Model {

    public Role_Model(String name) {
        super(name);
    }
}
