package app.utils;

/** Who shows an option chain (a chart, a table, a panel): its label names the chain for it. */
public interface Owner {
    /** The owner's name, as chain labels show it. */
    String getOwnerName();
}
