package rallero;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.marketdata.MarketDataSnapshot;
import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.UniqueId;

import jfix.MessageSigner;
import jfix.ProxyMessage;

import jutils.Quantity;

import torlerel.MoveRangeDocumentHandler;

import twslaunch.jauthentication.crypt.Cryptor;
import twslaunch.jconnection.DisconnectReason;

/**
 * Reads the messages of one data farm connection and hands their data to the records registered
 * under the local tags: the recipients, contracts and generic tick documents of each tag are kept
 * here, the decoding of each message kind is left to the subclass.
 */
public abstract class BaseDispatcher {

    private final int id;
    private final String name;
    private final Object key;
    private final ThreadGroup group;
    private final MarketDataSettings feedConfig;
    private final Object lock = new Object();

    /** The min tick used where the farm gives no valid one. */
    protected final Quantity defaultMinTick = Quantity.DEFAULT;

    private final Map<Integer, ContractRecordBase> clearTargets = new ConcurrentHashMap<>();
    private final Map<Integer, Contract2> contracts = new ConcurrentHashMap<>();
    private final Map<Integer, MoveRangeDocumentHandler> documents = new ConcurrentHashMap<>();
    private final Map<Integer, MarketDataType> documentTypes = new ConcurrentHashMap<>();

    protected BaseDispatcher(int id, String name, Object key, ThreadGroup group, MarketDataSettings feedConfig) {
        this.id = id;
        this.name = name;
        this.key = key;
        this.group = group;
        this.feedConfig = feedConfig;
    }

    public int getId() {
        return id;
    }

    /** The name of the farm the dispatcher reads. */
    public String getName() {
        return name;
    }

    /** The id of the feed the dispatcher reads: the source its server tags belong to. */
    public int getFeedName() {
        return id;
    }

    public Object getKey() {
        return key;
    }

    public ThreadGroup getThreadGroup() {
        return group;
    }

    public MarketDataSettings getFeedConfig() {
        return feedConfig;
    }

    /** The lock dispatching to records runs under. */
    protected Object getLock() {
        return lock;
    }

    // ---- recipients by local tag

    /** The recipient registered under the local tag, or null. */
    protected ContractRecordBase getClearTarget(int localTag) {
        return clearTargets.get(localTag);
    }

    protected void setClearTarget(int localTag, ContractRecordBase target) {
        if (target == null) {
            clearTargets.remove(localTag);
        } else {
            clearTargets.put(localTag, target);
        }
    }

    /** Registers the contract as fed by the local tag. */
    protected void setContract(Contract2 contract, int localTag) {
        if (contract == null) {
            contracts.remove(localTag);
        } else {
            contracts.put(localTag, contract);
        }
    }

    /** The contract fed by the local tag, or null. */
    protected Contract2 getContract(int localTag) {
        return contracts.get(localTag);
    }

    /**
     * Registers the generic tick document as fed by the local tag with data of the secondary type;
     * true once it is registered.
     */
    protected boolean dispatchToHandler(int localTag, Quantity minTick, MoveRangeDocumentHandler document,
            MarketDataType secondaryType, boolean isPriceUpdate) {
        if (document == null) {
            return false;
        }
        documents.put(localTag, document);
        if (secondaryType != null) {
            documentTypes.put(localTag, secondaryType);
        }
        return true;
    }

    /** The generic tick document fed by the local tag, or null. */
    protected MoveRangeDocumentHandler getDocument(int localTag) {
        return documents.get(localTag);
    }

    // ---- requests

    /** Requests the data of a contract named in the last info. */
    protected void forwardRequest(int tag, Quantity minTick, ContractRecord record, Quantity volIncrement) {
        forwardRequest(Converter.forContractData(tag, minTick, record, volIncrement));
    }

    /** Subscribes the record under the local tag again, under its last request id. */
    protected void subscribeRecord(int serverTag, UniqueId localTag, Integer requestId) {
        forwardRequest(Converter.forRecord(serverTag, localTag, requestId));
    }

    /** Subscribes the record of the contract. */
    protected void subscribeRecord(Contract2 contract) {
        forwardRequest(Converter.forContract(contract));
    }

    /** Subscribes the generic tick entry. */
    protected void subscribeEntry(GenericTickSubscription entry) {
        forwardRequest(Converter.forEntry(entry));
    }

    // ---- what the subclass decodes and sends

    public abstract Cryptor getCryptor();

    public abstract MessageSigner getSigner();

    /** Whether the farm's protocol can be used. */
    public abstract boolean isUsable();

    public abstract boolean isPrimary();

    public abstract boolean isSecondary();

    /** Whether the session is active; while it is not, only session messages are taken. */
    public abstract boolean isSessionActive();

    protected abstract boolean isAvailable();

    protected abstract int getLoginVersion();

    public abstract void onDisconnect(DisconnectReason reason, Exception e);

    public abstract void handleAuthMsg(ProxyMessage msg, int offset, int msgLen);

    public abstract void handleFixMessage(ProxyMessage msg, int sequenceNumber);

    protected abstract void handleMessage(ProxyMessage msg);

    protected abstract void handleLastInfo(String lastInfo);

    protected abstract void handleMarketDataUpdate(FundamentalsStateMachine data);

    protected abstract void handleDeepUpdate(MarketDataSnapshot snapshot);

    protected abstract void handleSnapshot(ContractRecordBase recipient, byte[] payload);

    public abstract void onContractUpdate(ContractRecord record);

    protected abstract void forwardToService(MarketDataSnapshot snapshot);

    protected abstract void logRawText(byte[] buf, int pos, int len);

    protected abstract void logRawData(RawDataContract conids, byte[] payload);

    /** The session can go on: it is resumed. */
    protected abstract void onSessionReady();

    protected abstract void sendRaw(String rawBytes);

    /** Hands a request to the connection to send. */
    protected abstract void forwardRequest(Converter converter);
}
