/*
 * One index contract as shown in selection lists, built from a conid, from symbol, exchange and
 * name, or directly from a secdef cache entry. fetchDetails registers an IndexLoadListener and
 * issues at most one secdef request per entry: by conid when one is known, by symbol and exchange
 * otherwise. The response arrives in process, which copies the secdef fields through applySecDef
 * and finishes the inherited ProgressTracker so listeners get the status.
 */
package index;

import javax.swing.JCheckBox;

import jclient.ClientContext;
import jclient.ExchangeProtocol;
import jclient.PortfolioTableListener;

import jfix.ColumnFilter;
import jfix.RequestBase;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

import jutils.StringUtils;

public class IndexEntry extends ProgressTracker implements PortfolioTableListener {
  private static final int NO_CONID = -1;
  /** The entry that stands for no contract. */
  public static final IndexEntry SENTINEL = new IndexEntry(NO_CONID);
  private int conid = NO_CONID;
  private String symbol;
  private String exchange;
  private String longName;
  private DerivativeCacheEntry secDef;

  public int getConid() {
    return conid;
  }

  public String getExchange() {
    return exchange;
  }

  public String getSymbol() {
    return symbol;
  }

  public DerivativeCacheEntry getSecDef() {
    return secDef;
  }

  public boolean isSentinel() {
    return this == SENTINEL;
  }

  private static ClientContext getClient() {
    return ClientContext.get();
  }


  public IndexEntry(int conid) {
    this.conid = conid;
  }

  public IndexEntry(String symbol, String exchange, String name) {
    this.symbol = symbol;
    this.exchange = exchange;
    longName = name;
  }

  public IndexEntry(DerivativeCacheEntry e) {
    setStatus(applySecDef(e));
  }

  public void fetchDetails(IndexLoadListener listener) {
    boolean dbgMode = ProgressTracker.isInitialized();
    boolean needsFetch = false;
    // Setting fetched under the lock means concurrent callers all get their listener added, but
    // only the first one triggers a request.
    synchronized (this) {
      super.addListener(listener);
      if (dbgMode) {
        if (!fetched) {
          needsFetch = true;
          fetched = true;
        }
      }
    }
    if (dbgMode) {
      if (!needsFetch) {
        return;
      }
    }
    // With a known conid the request goes by conid on any exchange and returns here; only entries
    // built from symbol and exchange fall through to the symbol query.
    if (!dbgMode || this.conid != NO_CONID) {
      getClient().getSecDefManager().request(this.conid, "ANYEXCH", ExchangeProtocol.DEFAULT, this);
      if (dbgMode)
        return;
    }
    RequestBase request = RequestBase.create(this.symbol, this.exchange, ColumnFilter.INDEX);
    getClient().getSecDefManager().request(request, this);
  }

  @Override
  public void process(SecdefResponse response) {
      if (ProgressTracker.isInitialized()) {
          OrderBatch oBatch = response.getResults();
          // Anything but exactly one result is an error, since the request targets a single
          // contract.
          if (oBatch.size() != 1) {
              setStatus(IndexDataProcessor.STATUS.ERROR);
              StringUtils.log("failed to get sec def " + this);
          } else {
              DerivativeCacheEntry e = response.getResults().get(0);
              setStatus(applySecDef(e));
          }
      } else {
          Object batch = response.getResults();
          DerivativeCacheEntry e = (DerivativeCacheEntry) batch;
          setStatus(applySecDef(e));
      }
    finish();
  }
  
  private IndexDataProcessor.STATUS applySecDef(DerivativeCacheEntry e) {
    boolean initialized = ProgressTracker.isInitialized();
    secDef = e;
    if (initialized) {
      // Only INDEX sec types on exchanges other than BASKET are accepted; others keep the secdef
      // but report ERROR.
      if (e.getSecType() != ColumnFilter.INDEX || "BASKET".equals(e.getExchange())) {
        StringUtils.log("ignore non-index and basket exchange; " + this);
        return IndexDataProcessor.STATUS.ERROR;
      }
    }
    
    IndexDataProcessor.STATUS status = IndexDataProcessor.STATUS.SUCCESS;
    if (initialized) {
      // Values already given to the constructor win over the secdef, except the symbol, which is
      // replaced whenever the secdef has a non-empty one.
      if (conid == NO_CONID) {
        conid = secDef.getConid();
      }
      boolean hasSymbol = StringUtils.notEmpty(secDef.getSymbol());
      if (hasSymbol) {
        symbol = secDef.getSymbol();
      }
      if (exchange == null) {
        exchange = secDef.getExchange();
      }
      if (secDef.getDescription() != null) {
        longName = StringUtils.normalize(secDef.getDescription());
        return status;
      }
    } else if (conid != 0) {
      symbol = secDef.getSymbol();
    }
    // Without a description the long name falls back to symbol@exchange taken from the secdef, for
    // example ABC@XYZ.
    longName = (secDef.getSymbol() + "@" + secDef.getExchange());
    StringUtils.log("Index has no long name, use default form; " + this);
    
    return status;
  }

  public JCheckBox createCheckBox() {
    return new JCheckBox(toString());
  }

  @Override
  public String toString() {
    if (ProgressTracker.isInitialized()) {
      if ((this.symbol != null) &&
              (this.longName != null)) {
        // The label is the symbol, four spaces, then the long name; without both it is the bare
        // conid, which is -1 for an unresolved entry.
        return this.symbol + "    " + this.longName;
      }
      return Integer.toString(this.conid);
    }

    return this.symbol;
  }

  private boolean fetched;
}
