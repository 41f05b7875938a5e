/*
 * Describes where a table row's contract comes from: either a conid and exchange pair plus an
 * inverted flag, or a cached derivative entry. load looks up a cached entry through the contract
 * service and, once the result is ready, builds the cell with AwayConnectionListener.create.
 * Without a cached entry it requests the contract by conid, passing an FxDataHandler as the
 * callback. The cell is handed to the given FxRefreshable.
 */
package feature.fx;

import feature.fx.cell.AwayConnectionListener;

import jclient.ContractUtils;
import jclient.Contract2;
import jclient.ClientContext;
import jclient.ExchangeProtocol;

import jfix.ConidExchangePair;

import jsecdef.DerivativeCacheEntry;

import jtable.row.TableRow;

import mivalia.DontObfuscate;

public class CellLoader implements DontObfuscate {
    /**
     * Exchange given to each pair built from a bare conid; the constructor that takes a conid
     * writes the same text as a literal.
     */
    public static final String IDEALPRO_EXCHANGE = "IDEALPRO";
    private ConidExchangePair m_pair;
    private boolean m_inverted;
    /**
     * Transient, so Java serialization skips it and writes only m_pair and m_inverted. When this
     * field is set, load prefers it over the conid.
     */
    private transient DerivativeCacheEntry contract;
    /**
     * Loader with conid -1, which load never requests, because load only requests conids greater
     * than 0.
     */
    public static final CellLoader EMPTY;

    /**
     * Factories for fixed conids, all on the fixed exchange; the last two build inverted loaders.
     */
    public static CellLoader forConid12087792() {
        return new CellLoader(12087792, false);
    }

    public static CellLoader forConid15016059() {
        return new CellLoader(15016059, false);
    }

    public static CellLoader forConid12087797() {
        return new CellLoader(12087797, false);
    }

    public static CellLoader forConid15016062() {
        return new CellLoader(15016062, false);
    }

    public static CellLoader forConid12087820() {
        return new CellLoader(12087820, false);
    }

    public static CellLoader forConid12087817() {
        return new CellLoader(12087817, false);
    }

    public static CellLoader invertedForConid12087807() {
        return new CellLoader(12087807, true);
    }

    public static CellLoader invertedForConid14321016() {
        return new CellLoader(14321016, true);
    }

    public boolean isValid() {
        return ContractUtils.isValidConid(this.m_pair.getConid());
    }

    private static ClientContext getClientInstance() {
        return ClientContext.getInstance();
    }

    /**
     * Copies the conid and inverted flag from an existing cell. The exchange is reset to the fixed
     * one, and no cached entry is kept.
     */
    public static CellLoader fromCell(AwayConnectionListener cell) {
        return new CellLoader(cell.getCell().getConid(), cell.getCell().isInverted());
    }

    private CellLoader() {
        this(-1, false);
    }

    public CellLoader(DerivativeCacheEntry contract) {
        this(contract.getConidExchangePair(), contract.isInverted());
        this.contract = contract;
    }

    private CellLoader(int conid, boolean inverted) {
        this(new ConidExchangePair(conid, "IDEALPRO"), inverted);
    }

    public CellLoader(ConidExchangePair pair, boolean inverted) {
        this.m_pair = pair;
        this.m_inverted = inverted;
    }

    /**
     * Returns true when a request was started; the cell arrives later through the callback, not
     * when this method returns. A cached entry is looked up directly. Otherwise only a conid
     * greater than 0 is requested, and any other case returns false.
     */
    public boolean load(FxRefreshable refreshable, TableRow row) {
        String[] flags = FxManager.probe();
        if(flags != null) {
            if(this.contract != null) {
                AwayConnectionListener.whenReady(getClientInstance().getContractService().lookup(this.contract), (future) -> {
                    this.applyCell(refreshable, row, future);
                });
                return true;
            }

            if(this.m_pair.hasConid()) {
                if(this.m_pair.getConid() > 0) {
                    getClientInstance().getContractService().requestContract(this.m_pair.getConid(), this.m_pair.getExchange(), ExchangeProtocol.STANDARD, new FxDataHandler(this, refreshable, row));
                    return true;
                }
            }

            return false;
        }

        return this.m_pair.hasConid();
    }

    @Override
    public String toString() {
        return "CellLoader: m_pair [" + this.m_pair + "], m_inverted [" + this.m_inverted + "]";
    }

    private void applyCell(FxRefreshable refreshable, TableRow row, Contract2 future) {
        refreshable.setCell(AwayConnectionListener.create(future, this.m_inverted, row));
    }

    static boolean isInverted(CellLoader loader) {
        return loader.m_inverted;
    }

    static {
        EMPTY = new CellLoader(-1, false);
    }
}
