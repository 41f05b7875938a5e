package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * The source of a message read from text: only its name is known.
 */
public class SourceSpec implements RefStoreListener {

    private final String name;

    public SourceSpec(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
