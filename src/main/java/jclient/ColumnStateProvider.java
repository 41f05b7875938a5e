package jclient;

import java.text.NumberFormat;

import torlerel.Sentinel;

/** A column that asks for extra market data ticks and formats its values with a settable format. */
public interface ColumnStateProvider {

    /** The generic ticks the column needs subscribed. */
    Sentinel[] getGenericTicks();

    void setFormat( NumberFormat format);
}
