package rallero;

import jclient.Contract2;
import jclient.UniqueId;

import jutils.Quantity;

/**
 * A request a dispatcher hands its connection to send to the farm: what is asked for and the
 * values the request carries. Fields a kind does not use are null.
 */
public class Converter {

    /** What the request asks for. */
    public enum Kind {
        /** Data of a contract the last info named, with its tag, min tick and volume increment. */
        CONTRACT_DATA,
        /** A record again, under its server tag and last request id. */
        RECORD,
        /** The record of a contract. */
        CONTRACT,
        /** A generic tick subscription. */
        GENERIC_TICK
    }

    private final Kind kind;
    private final Integer tag;
    private final Quantity minTick;
    private final ContractRecord record;
    private final Quantity volIncrement;
    private final Integer serverTag;
    private final UniqueId localTag;
    private final Integer requestId;
    private final Contract2 contract;
    private final GenericTickSubscription entry;

    private Converter(Kind kind, Integer tag, Quantity minTick, ContractRecord record, Quantity volIncrement,
            Integer serverTag, UniqueId localTag, Integer requestId, Contract2 contract, GenericTickSubscription entry) {
        this.kind = kind;
        this.tag = tag;
        this.minTick = minTick;
        this.record = record;
        this.volIncrement = volIncrement;
        this.serverTag = serverTag;
        this.localTag = localTag;
        this.requestId = requestId;
        this.contract = contract;
        this.entry = entry;
    }

    /** A request for the data of the contract record named in the last info. */
    public static Converter forContractData(int tag, Quantity minTick, ContractRecord record, Quantity volIncrement) {
        return new Converter(Kind.CONTRACT_DATA, tag, minTick, record, volIncrement, null, null, null,
                record == null ? null : record.getContract(), null);
    }

    /** A request subscribing the record under the local tag again. */
    public static Converter forRecord(int serverTag, UniqueId localTag, Integer requestId) {
        return new Converter(Kind.RECORD, null, null, null, null, serverTag, localTag, requestId, null, null);
    }

    /** A request subscribing the record of the contract. */
    public static Converter forContract(Contract2 contract) {
        return new Converter(Kind.CONTRACT, null, null, null, null, null, null, null, contract, null);
    }

    /** A request subscribing the generic tick entry. */
    public static Converter forEntry(GenericTickSubscription entry) {
        return new Converter(Kind.GENERIC_TICK, null, null, null, null, null, null, null, null, entry);
    }

    public Kind getKind() {
        return kind;
    }

    public Integer getTag() {
        return tag;
    }

    public Quantity getMinTick() {
        return minTick;
    }

    public ContractRecord getRecord() {
        return record;
    }

    public Quantity getVolIncrement() {
        return volIncrement;
    }

    public Integer getServerTag() {
        return serverTag;
    }

    public UniqueId getLocalTag() {
        return localTag;
    }

    public Integer getRequestId() {
        return requestId;
    }

    public Contract2 getContract() {
        return contract;
    }

    public GenericTickSubscription getEntry() {
        return entry;
    }

    @Override
    public String toString() {
        return "Converter[" + kind + ", tag=" + tag + ", serverTag=" + serverTag + ", localTag=" + localTag //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + ", requestId=" + requestId + ", contract=" + contract + ']'; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
