package jclient.record;

/** Something that shows market data records and says whether it keeps them alive while hidden. */
public interface RecordConsumer {

    /** True where the records it shows may be kept alive after it stops showing them. */
    boolean keepAliveAllowed();
}
