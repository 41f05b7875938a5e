package feature.company;

import java.awt.Window;
import java.util.ArrayList;

import jclient.LookupMode;
import jclient.ResultMessage;
import jclient.WatchlistSource;

import jsecdef.OrderBatch;
import jsecdef.OrderSubmitter;
import jsecdef.Refreshable;

/**
 * Tries handlers in order and starts the first that accepts the key. If none accepts, it reports
 * EMPTY_RESULT. Tried handlers are removed, so refresh moves on to the next one and never retries.
 */
abstract class ContractRequestBase implements OrderSubmitter, Refreshable {
	  final ContractCache service;

	  private final String key;
	  private final Window window;
	  private final ArrayList<ClearingFlags> handlers;
	  
	  @Override
	  public Window getOwnerWindow() {
	    return window;
	  }
	  
	public ContractRequestBase(ContractCache service, String symbol, Window window) {
		super();
		this.service = service;
    	this.handlers = new ArrayList<>();
	    this.key = symbol;
	    this.window = window;
	    handlers.add(new ComboRequestOwner(this));
	    // The subclass starts the handlers with refresh() once its own fields are set.
	}

  /** Takes the contracts the started handler found, or EMPTY_RESULT when no handler accepts the key. */
  public abstract void onResult(WatchlistSource source, OrderBatch result, ResultMessage message);

  /** Contracts a handler submits come in here and go on as a result without a message. */
  @Override
  public void onPairsReceived(WatchlistSource source, OrderBatch result, LookupMode mode) {
    onResult(source, result, null);
  }

  @Override
  public void refresh() {
    processNext();
  }

  private void processNext() {
    ClearingFlags p = null;
    while (!handlers.isEmpty()) {
      p = handlers.remove(0);
      if (p.accepts(key)) {
        break;
      }
      p = null;
    }
    if (p == null) {
      onResult(null, ContractCache.EMPTY_RESULT, null);
    } else {
      p.start();
    }
  }

}
