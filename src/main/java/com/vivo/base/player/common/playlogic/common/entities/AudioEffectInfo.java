/*
 * Holds one option for the player in three fields fixed at construction and read back through the
 * getters; nothing here checks or interprets the category, key or value.
 */
package com.vivo.base.player.common.playlogic.common.entities;

/**
 * One player option to apply: its category, key and value.
 */
public class AudioEffectInfo {
    private final int category;
    private final String key;
    private final String value;

    public AudioEffectInfo(int category, String key, String value) {
        this.category = category;
        this.key = key;
        this.value = value;
    }

    public int getCategory() {
        return category;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
