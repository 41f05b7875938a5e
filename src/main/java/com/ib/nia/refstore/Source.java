package com.ib.nia.refstore;

/**
 * Where a volatility curve was taken from: the automatic or the manual curve, or a source named
 * otherwise. The known names have shared instances.
 */
public class Source {

    public static final Source AUTO = new Source("AUTO");
    public static final Source MANUAL = new Source("MANUAL");

    private final String name;

    public Source(String name) {
        this.name = name;
    }

    /** The name, as messages carry it. */
    @Override
    public String toString() {
        return name;
    }
}
