/*
 * Adds nothing to Token_Model; its type alone marks the token as a company.
 */
package com.s2s.skil.model;

/** One company token. */
public class Company_Model extends Token_Model {

    public Company_Model(String name) {
        super(name);
    }
}
