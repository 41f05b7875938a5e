package com.ib.nia.refstore;

/**
 * A channel of reference data (interest rates, dividends, prices): chosen automatically, entered
 * by the user, derived from other data, or taken from the primary source. Like every channel it
 * is equal to any channel of the same name.
 */
public class DataChannel extends Channel {
    /** Data from the source chosen automatically. */
    public static final DataChannel AUTO = new DataChannel("AUTO");
    /** Data the user entered. */
    public static final DataChannel MANUAL = new DataChannel("MANUAL");
    /** Data derived from other data, e.g. an implied rate. */
    public static final DataChannel DERIVED = new DataChannel("DERIVED");
    /** Data of the primary source. */
    public static final DataChannel PRIMARY = new DataChannel("PRIMARY");

    public DataChannel(String name) {
        super(name);
    }

    /** The data channel of the channel's name; one of the constants where the name is theirs. */
    public static DataChannel of(Channel channel) {
        if (channel instanceof DataChannel) {
            return (DataChannel) channel;
        }
        for (DataChannel known : new DataChannel[] {AUTO, MANUAL, DERIVED, PRIMARY}) {
            if (known.getName().equals(channel.getName())) {
                return known;
            }
        }
        return new DataChannel(channel.getName());
    }

    /** The data channel of the name, as written by toString; one of the constants where the name is theirs. */
    public static DataChannel of(String name) {
        return of(new Channel(name));
    }
}
