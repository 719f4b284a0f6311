/*
 * Adds nothing to Token_Model; its type alone marks the token as a skill.
 */
package com.s2s.skil.model;

/** One skill token. */
public class Skill_Model extends Token_Model {

    public Skill_Model(String name) {
        super(name);
    }
}
