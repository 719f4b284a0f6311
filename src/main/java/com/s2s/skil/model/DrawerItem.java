/*
 * Immutable label of one drawer entry, fixed by the constructor and only read afterwards.
 */
package com.s2s.skil.model;

public class DrawerItem {

    private final String itemName;

    public DrawerItem(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }
}
