package com.ib.support.indicator.misc;

/**
 * Something known by a stable text id.
 */
public interface Identifiable
{
    String getId();
}
