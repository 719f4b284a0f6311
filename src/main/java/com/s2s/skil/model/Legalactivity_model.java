package com.s2s.skil.model;

/** One legal document: its title and the page that shows it. */
public class Legalactivity_model {

    private final String name;
    private final String link;

    public Legalactivity_model(String name, String link) {
        this.name = name;
        this.link = link;
    }

    public String getname() {
        return name;
    }

    public String getlink() {
        return link;
    }
}
