package cybezo.settings;

/** Which columns the tape (time and sales) window shows. */
public enum TapeColumnMode {
    /** Trade prints only. */
    TRADES,
    /** Trade prints together with the NBBO bid and ask prices at the time of each trade. */
    TRADES_AND_NBBO_PRICE;

    public boolean showsNbbo() {
        return this == TRADES_AND_NBBO_PRICE;
    }
}
