package com.ib.support.gui;

/**
 * A choice with a stable key and a name shown in the user's language.
 */
public interface KeyedOption
{
    String key();

    String languageSpecificName();
}
