/*
 * Opens or requests the combo center and adjusts combo quantities and factors. The open methods
 * build a ComboSpec, fill its conid and filters from an optional contract and pass it to the
 * client with a ComboCenterCallback for the window; when the conid must be looked up first,
 * requestComboCenter fetches it and ComboCenterAcceptor completes the open.
 * getOrRequestComboCenter instead launches through a ComboLauncherStrategy and subscribes the
 * returned handle to a request.
 */
package jalrorio.data;

import jalrotor.def.AccountSpec;

import java.awt.Window;

import javax.swing.JFrame;

import jclient.ClientContext;
import jclient.ComboRequestHandle;
import jclient.ComboSpec;
import jclient.ContractUtils;
import jclient.Contract2;
import jclient.ExchangeProtocol;
import jclient.PortfolioTableListener;
import jclient.WatchlistSource;

import jalrorio.ComboCenterHandle;
import jalrorio.ComboDefinition;
import jalrorio.ComboLegDefinitionData.LegSimplifyAction;

import jalrorio.proxy.ComboCenterOptions;

import feature.combo.position.ComboPositionRules;

import jfix.ColumnFilter;
import jfix.ComboContract;
import jfix.RequestBase;

import jsecdef.OrderSubmitter;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.data.DataCallback;

public class ComboCenterLauncher {
	private static final Logger log = LogManager.getLogger(ComboCenterLauncher.class);
	static private ClientContext getClient() {
		return ClientContext.getInstance();
	}

	
	final public static ComboLauncherStrategy defaultLauncher=new DefaultComboLauncher();
	
	public static void openComboCenter(String symbol, String currency, String exchange, Window window, ComboCenterOptions options) {
		getOrRequestComboCenter(symbol, currency, exchange, window, options, defaultLauncher,null,null,0);
	}
	
	public static ComboCenterHandle getOrRequestComboCenter(String symbol, String currency, String exchange, Window window, ComboCenterOptions options, ComboLauncherStrategy launcher, ColumnFilter prim, ColumnFilter sec, int a_shortCode) {
		ComboSpec request = new ComboSpec(symbol, exchange, currency, 0, prim, sec, a_shortCode);
		ComboRequestHandle handle = launcher.launch(request, options, comboCenterCallback(window));
		log.trace("getOrRequestComboCenter: symbol={}, currency={}, exchange={}", symbol, currency, exchange);
		// subscribe to request
		if (exchange.equals("SMART")) {
		    getClient().symbolUtils().requestSymbol(getClient().symbolUtils().symbols().forCurrency(currency), null, ExchangeProtocol.COMBO_CENTER, handle);
		} else {
		    getClient().symbolUtils().sendRequest((RequestBase) request, (PortfolioTableListener) handle);
		}
		return null;
	}	
	
  public static void openComboCenterWith(String symbol, String currency, String exchange, WatchlistSource requester, JFrame frame, ComboLauncherStrategy lwc) {
    openComboCenterFrom(symbol, currency, exchange, requester, frame, lwc, null);
  }
  
  public static void openComboCenterFor(String symbol, String currency, String exchange, WatchlistSource requester, JFrame frame, Contract2 forContract) {
    openComboCenterFrom(symbol, currency, exchange, requester, frame, defaultLauncher, forContract);
  }

  public static void openComboCenterFrom( String symbol, String currency, String exchange, WatchlistSource requester, Window a_comboWindow, ComboLauncherStrategy a_launco, Contract2 forContract) {
        ComboCenterLinks a_summaryModel = getClient().symbolUtils().summaryModel();
        ComboSpec a_comboSpec = new ComboSpec(symbol, exchange, currency, 0);
        if (forContract != null) {
            // With an underlying, the spec takes its conid; a non-combo with a non-standalone
            // filter uses its own conid; other non-combos and vanilla combos need a lookup and
            // return early; remaining combos get filters but no conid.
            boolean activate = !forContract.isCombo();
            if (forContract.underlying() != null) {
                a_comboSpec.setConid(forContract.underlying().conid());
                a_summaryModel.link(forContract.conid(), forContract.underlying().conid());
            } else if(activate && !forContract.columnFilter().isStandalone()) {
                a_comboSpec.setConid(forContract.conid());
                a_summaryModel.link(forContract.conid(), forContract.conid());
            } else if (activate || forContract.comboDefinition().isVanilla()) {
                requestComboCenter(forContract, a_comboSpec, requester, a_comboWindow, a_launco);
                return;
            }
            ColumnFilter columnFilter = forContract.columnFilter();
            // LINKED becomes LINKED_PRIMARY and any other filter DEFAULT_PRIMARY; a secondary code
            // of 0 reuses the column filter as secondary.
            columnFilter = columnFilter == ColumnFilter.LINKED ? ColumnFilter.LINKED_PRIMARY : ColumnFilter.DEFAULT_PRIMARY;
            a_comboSpec.setPrimaryFilter(columnFilter);
            a_comboSpec.setSecondaryFilter(forContract.secondaryFilterCode() == 0 ? forContract.columnFilter() : forContract.secondaryFilter());
        }
        getClient().openComboCenter(requester, a_comboSpec, comboCenterCallback(a_comboWindow), a_launco);
    }
	
	/**
	 * Fetches from the first leg's key under FIRST_LEG when a definition exists, else from the
	 * contract's own utils if its filter is standalone; with neither, nothing opens.
	 */
	private static void requestComboCenter(Contract2 includeNumeraires, ComboSpec request, WatchlistSource what, Window forWindow, ComboLauncherStrategy clauncho) {
		ContractUtils sdm = null;
		if (includeNumeraires.comboDefinition() != null) {
			sdm = getClient().contracts().lookup(includeNumeraires.comboDefinition().leg(0).contractKey(), ColumnFilter.FIRST_LEG);
		} else if (includeNumeraires.columnFilter().isStandalone()) {
			sdm = includeNumeraires.contractUtils();
		}
		ComboCenterAcceptor acceptor = new ComboCenterAcceptor(what, request, forWindow, clauncho, includeNumeraires);
		if (sdm != null)
			sdm.fetch(acceptor);
	}
	
	// get the combo center submitter for a_win
	private static OrderSubmitter comboCenterCallback(Window a_win) {
		return new ComboCenterCallback(a_win);
	}

  // true when the combo quantity is not a whole number
  public static boolean hasWholeQuantity(Contract2 combo) {
    if (combo.isCombo()) {
      // The rounded value is compared within 0.000001: a quantity of 1.5 against 2 gives true, 2.0
      // against 2 gives false.
      return !StringUtils.approxEquals(combo.comboDefinition().quantity(), Math.round(combo.comboDefinition().quantity()), 0.000001);
    }
    
    return false;
  }

  public static void sendWithSimplifiedQuantity(Contract2 combo, DataCallback cb) {
    // Non-combos and whole quantities go to cb unchanged.
    if (! hasWholeQuantity(combo)) {
      cb.onContract(combo);
      return;
    }
    
    // Edits go to a clone: the quantity is scaled by wholeMultiplier and rounded, leg
    // simplification is switched off, and cb gets the submitted result.
    ComboDefinition defn = combo.comboDefinition().clone();
    double qty = StringUtils.wholeMultiplier(defn.quantity());
    defn.setQuantity(Math.round(defn.quantity() * qty));
    defn.setSimplifyAction(LegSimplifyAction.NONE);
    defn.submit(cb, false);
  }

  public static void adjustComboFactor(ComboContract ec) {
    // Divides the combo factor by the first positive leg ratio in legLabels order, then stops;
    // e.g. factor 10 with ratios -1, 2, 5 becomes 5. The flag logs a failure when no ratio is
    // positive.
    boolean printViability = false;
    for (String legLabel : ec.legLabels()) {
      double legR = ec.ratio(legLabel);
      if (legR > 0.0) {
        double comboFactor = ec.comboFactor();
        ec.setComboFactor((comboFactor / legR));
        StringUtils.log("" + ec + " adjusted combo factor for 'scaled' " + comboFactor + " -> " + ec.comboFactor());
        printViability = true;
        break;
      }
    }
    if (!printViability) {
      StringUtils.log("" + ec + " could not adjust combo factor for 'scaled'");
    }
  }

  public static boolean isComboCenterAllowed(Contract2 a_combo, AccountSpec a_accountSpec) {
    // Requires a supported combo and an enabled combo center; with position checks on, the
    // position rules must also not apply to this combo and account.
    return !Contract2.isUnsupported(a_combo) && a_combo.isCombo() &&
        !getClient().settings().isComboCenterDisabled() &&
        (!getClient().settings().checksPositions() || !ComboPositionRules.appliesTo(a_combo, a_accountSpec));
  }
  
  
  /**
   * Package accessors through which ComboCenterAcceptor reuses the window callback and client.
   */
  static OrderSubmitter comboCallbackFor(Window forWindow) {
    return comboCenterCallback(forWindow);
  }
  static ClientContext getClientHandle() {
    return getClient();
  }
}
