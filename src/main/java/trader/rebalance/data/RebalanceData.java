/*
 * Holds the per-account figures a rebalance works from: net liquidation values in a cache keyed by
 * account, cash values by account and currency, group member accounts, and position ledgers.
 * requestPositions, requestLedgers and requestModelPositions start asynchronous queries behind a
 * progress dialog and pass this instance to their handler objects. The package-level setters near
 * the end let such classes store accountValues, groupAccounts and ledgers. Readers fall back to
 * the client's trading summaries when no loaded data covers an account, and Double.MAX_VALUE marks
 * an unknown amount. Listeners are static, so they are shared by every instance and fire each time
 * account data is stored.
 */
package trader.rebalance.data;

import feature.configure.panels.generic.IndexWaitDialog;
import feature.pnl.DailyPnLManager;
import feature.pnl.DailyPnLMgr$IncludeMode;

import jalrotor.AccountUpdate;
import jalrotor.def.AccountSpec;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.LedgerMap;

import talrenex.AccountTradingSummary;
import talrenex.ChameleonAccount;
import talrenex.ChameleonGroup;

import jfix.CashData;
import jfix.DateSpinnerConfig;
import jfix.LedgerData;

import ji18n.Language;

import jutils.Listener;
import jutils.ListenerSet;
import jutils.Quantity;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

public class RebalanceData {
    public static final String NET_LIQUIDATION = "NetLiquidation";
    private static final Logger log = LogManager.getFormatterLogger(RebalanceData.class);

    /**
     * Shared by all instances and read by other rebalance classes; it is null by default, and the
     * usual path of each branch below is taken only while it stays null.
     */
    private static int[] flags;
    static { setFlags((int[]) null); }
    
    private static ClientContext getClient(){ return ClientContext.getInstance(); }

	/**
	 * Net liquidation per account, read and written only through the static helpers of
	 * PatternMatch.
	 */
	private final PatternMatch positionCache = new PatternMatch(null);
    
    /**
     * Static, so a listener added through one instance also fires for data stored through any
     * other, and clearListeners empties the set for all of them.
     */
    private static final ListenerSet<Listener<String>> listeners = new ListenerSet<>();

    public void addListener(Listener<String> listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }
	
    public RendererShapeSelector getAccountDataByName(String account) {
        return getAccountData(new AccountSpec(account));
    }
    
    public RendererShapeSelector getAccountData(AccountSpec account) {
        return PatternMatch.get(positionCache, account);
    }

    public double getNetLiquidation(String account) {
        // Same as getNetLiq, but takes the account by name.
        return getAccountData(new AccountSpec(account)).getAmount();
    }

    /** The net liquidation of the account; Double.MAX_VALUE while none was received. */
    public double getNetLiq(AccountSpec account) {
        return getAccountData(account).getAmount();
    }

    /** Stores the net liquidation value received for the account. */
    public void setNetLiq(AccountSpec account, NetLiqValue value) {
        setAccountData(account, new RendererShapeSelector(value.getValue(), value.getCurrency()));
    }

    /** Drops every value, group account and ledger loaded so far. */
    public void clear() {
        // Listeners and the contract ids kept by update are not touched.
        PatternMatch.clear(positionCache);
        accountValues = null;
        groupAccounts = null;
        ledgers = null;
    }

    public List<String> getGroupAccounts() {
        // Null until a group query stores the list, and again after clear.
        return groupAccounts;
    }

    /** The net liquidation of the accounts given in the currency; Double.MAX_VALUE when none is known. */
    public double getAmount(String currency) {
        return PatternMatch.currencyTotal(positionCache, currency);
    }

    public double getPositionValue(ChameleonGroup group) {
        return PatternMatch.groupValue(positionCache, group);
    }

    /**
     * Cash value of the account in the currency. It comes from the loaded account values when they
     * hold the account, and from the account's trading summary when they do not. Double.MAX_VALUE
     * is returned when the loaded entry has no value for the currency. Example: values are loaded
     * but have no entry for U1, so the summary's cash value for U1 is returned.
     */
    public final double getAccountValue(String currency, AccountSpec account)
    {
    	int[] flags = getFlags();
        DateSpinnerConfig values = accountValues;
        if(flags == null) {
            if (values == null) return getAccountInfo(account).getCashValue(currency);
            values = accountValues;
        }
        CashData data = values.get(account);
        if(flags == null) {
            if (data == null) return getAccountInfo(account).getCashValue(currency);
        }
        Double valueNullable = data.getValue(currency);
        if(flags == null) {
            if (valueNullable == null) return Double.MAX_VALUE;
        }
        return valueNullable;
    }

    /**
     * Non-base cash by currency, then by account code, for real accounts only; keys that are not
     * accounts are skipped. A currency is kept only if it is neither the "BASE" entry nor the
     * client's base currency, and its value is a valid number. Example: with base USD and U1
     * holding USD 100, EUR 50 and BASE 150, the result is {EUR: {U1: 50}}. The result is empty
     * when no values are loaded.
     */
    public Map<String, Map<String, Double>> getAllValues() 
    {
    	Map<String, Map<String, Double>> map = new HashMap<>();
    	int[] flags = getFlags();
    	String baseCurrency = getClient().getAccountManager().getBaseCurrency();
        DateSpinnerConfig values = accountValues;
        if (values == null) return map;
        for(Map.Entry<AccountSpec, CashData> entry: values.entries()) {
        	if(flags == null) {
	            if (!entry.getKey().isAccount()) continue;
        	}
            CashData data = entry.getValue();
            
            // The collected map serves only for its key set; each value is read again from the
            // entry when stored below.
            for (String itemCurrency : data.getCurrencies().stream()
                    .filter(currency -> isMatchingAccount(baseCurrency, currency))
                    .filter(currency -> isValidValue(data, currency))
                    .collect(Collectors.toMap(Function.identity(), data::getValue)).keySet()) {
                // createMap ignores its argument, so each newly seen currency starts with an empty
                // HashMap.
                Map<String, Double> itemMap = map.computeIfAbsent(itemCurrency, RebalanceData::createMap);
                itemMap.put(entry.getKey().getAccountCode(), entry.getValue().getValue(itemCurrency));
            }

			if(flags != null) break;
	    }
    	return map;
    }
    
    /**
     * The non-base cash of each real account to transfer, by account then currency: getAllValues
     * turned round. Example: {EUR: {U1: 50}} gives {U1: {EUR: 50}}.
     */
    public Map<String, Map<String, Double>> getTransfers() {
        Map<String, Map<String, Double>> byAccount = new HashMap<>();
        for (Map.Entry<String, Map<String, Double>> byCurrency : getAllValues().entrySet()) {
            for (Map.Entry<String, Double> e : byCurrency.getValue().entrySet()) {
                byAccount.computeIfAbsent(e.getKey(), RebalanceData::createMap).put(byCurrency.getKey(), e.getValue());
            }
        }
        return byAccount;
    }

    /** The cash in the currency summed over the loaded accounts; Double.MAX_VALUE when none holds any. */
    public double getCashValue(String currency) {
        DateSpinnerConfig values = accountValues;
        if (values == null || currency == null) {
            return Double.MAX_VALUE;
        }
        double sum = 0;
        boolean any = false;
        for (Map.Entry<AccountSpec, CashData> entry : values.entries()) {
            Double value = entry.getValue() == null ? null : entry.getValue().getValue(currency);
            // An entry with no value for the currency, or with a value StringUtils.isValidNumber
            // rejects, is skipped; a sum of zero from valid entries still counts as known.
            if (value != null && StringUtils.isValidNumber(value.doubleValue())) {
                sum += value;
                any = true;
            }
        }
        return any ? sum : Double.MAX_VALUE;
    }

    /**
     * The account value times the client's exchange rate for the currency. An unknown value stays
     * Double.MAX_VALUE, and an unknown rate counts as 1. Example: 50 in EUR at a rate of 1.1 gives
     * 55.
     */
    public double getConvertedValue(String key, AccountSpec name) {
        double value = getAccountValue(key, name);
        int[] flags = getFlags();
        double rate = value;
        if(flags == null) {
	        if(value == Double.MAX_VALUE) return value;
	
	        rate = getClient().getAccountManager().getExchangeRate(key);
            if (rate == Double.MAX_VALUE) rate = 1;
	    }

        return value * rate;
    }
    
    public Quantity getPosition(int conId, AccountSpec account) {
        // Ledger-based accounts read the loaded ledgers; any other account asks its trading
        // summary.
        return (account.isLedgerBased()) ? findPosition(conId, account) : getPositionFromModel(conId, account);
    }

    /** The quantity the account's model holds of the contract. */
    public Quantity getModelQuantity(int conId, AccountSpec account) {
        return getPositionFromModel(conId, account);
    }

    /** The model quantity of the contract (id given as text) rounded down to whole lots of 100, so no odd lot is traded; Double.MAX_VALUE when unknown. */
    public double getRoundLotQuantity(String conId, AccountSpec account) {
        Quantity quantity;
        try {
            quantity = getModelQuantity(Integer.parseInt(conId.trim()), account);
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
        if (!Quantity.isValid(quantity)) {
            return Double.MAX_VALUE;
        }
        // The cast truncates toward zero. Example: 250 gives (long) 2.5 = 2, so 200.0; -250 gives
        // -200.0.
        return (long) (quantity.doubleValue() / 100) * 100.0;
    }
    
    /**
     * Returns null when no ledgers are loaded, and zero when the account has no ledger or its
     * ledger has no position for the contract.
     */
    private Quantity findPosition(int conId, AccountSpec account) {
        int[] flags = getFlags();
        LedgerData ledger = null;
        if(flags == null) {
	        if (ledgers == null) return null;       
	        
	        ledger = ledgers.get(account);
            if (ledger == null) return Quantity.ZERO;
	    }
               
        var position = ledger.getPosition(conId);
        if(flags != null) return position.getQuantity();
        if (position != null) {
	        return position.getQuantity();
	    }else {
	        return Quantity.ZERO;            
	    }
    }

    private Quantity getPositionFromModel(int conId, AccountSpec account) {
        return getAccountInfo(account).getPositionSize(conId);
    }

    /**
     * The selected account sets the scope: "All" for the all-accounts spec, otherwise its own
     * code. With PnL positions enabled, the daily PnL manager is asked for the trading day's
     * positions. Otherwise the member accounts of the code are listed, or its family accounts when
     * family groups are enabled and the spec is a family group, and their ledgers are requested.
     */
    public void requestPositions(Component component, final Runnable callback) {
        
        AccountSpec account = getClient().getAccountManager().getSelectedAccount();
        String familyCode = account.isAll() ? "All" : account.getAccountCode();
        
        if(getClient().getFeatures().isPnlPositionsEnabled()) {
            List<AccountSpec> accounts = DailyPnLManager.getAccounts(getClient(), account, DailyPnLMgr$IncludeMode.DEFAULT);
            log.debug("FARebalanceData: requesting positions for group %s accounts %s", familyCode, accounts);
            DailyPnLManager.requestPositions(
                        getClient(),
                        accounts,
                        getClient().getTradingDay().getDate(),
                        true,
                        new FixRequestEntry(this, familyCode, accounts, component, callback));
        }else {
            List<AccountSpec> accountsStr = new ArrayList<>();
            List<String> accounts = 
                    getClient().getFeatures().isFamilyGroupsEnabled() && account.isFamilyGroup()
                    ? getClient().getAccountGroups().getFamilyAccounts(familyCode)
                    : getClient().getAccountGroups().getMemberAccounts(familyCode);
            for (String accountName : accounts) {
                accountsStr.add(new AccountSpec(accountName));
            }
            
            log.debug("FARebalanceData: requesting ledgers for group %s accounts %s", familyCode, accountsStr);
            requestLedgers(component, familyCode, accountsStr, callback);
        }
    }

	public void requestLedgers(Component component, String familyCode, List<AccountSpec> accountsStr,
			final Runnable callback) {
		// The task is built before the dialog exists, so it receives the reference; the reference
		// is filled right after, letting the task and the summary handler reach the same dialog.
		AtomicReference<IndexWaitDialog> dialog = new AtomicReference<>();
		IndexWaitDialog indexWaitDialog = new IndexWaitDialog(
		        SwingUtilities.windowForComponent(component), 
		        new EdtTask(this, Tags.QUERY_PROGRESS, dialog)
			);
		dialog.set(indexWaitDialog);
		
		// The refresh starts and the title is set before the request goes out.
		indexWaitDialog.startRefresh();
		indexWaitDialog.setTitleText(Language.translate("Query_group_ledgers"));
		
		getClient().getAccountServices().getLedgerClient().request(accountsStr, new SummaryModel(this, dialog, familyCode, callback));
	}

	/**
	 * Uses the same dialog and reference pattern as requestLedgers, querying the model portfolio
	 * of the selected account's model code.
	 */
	public void requestModelPositions(Component component, final Runnable callback) {

	    String modelCode = getClient().getAccountManager().getSelectedAccount().getModelCode();
	    
        log.debug("FARebalanceData: querying model positions for model %s", modelCode);
        
        AtomicReference<IndexWaitDialog> dialog = new AtomicReference<>();
        IndexWaitDialog indexWaitDialog = new IndexWaitDialog(
                SwingUtilities.windowForComponent(component),
                new CellValueCalculator(this, Tags.QUERY_PROGRESS, dialog)
        );
        dialog.set(indexWaitDialog);
        
        indexWaitDialog.startRefresh();
        indexWaitDialog.setTitleText(Language.translate("Query_account_NLV"));
        
        getClient().getModelPortfolios().query(modelCode, new MouseHandler(this, dialog, modelCode, callback));
    }

    private AccountTradingSummary getAccountInfo(AccountSpec account)
    {
        int[] flags = getFlags();
        ClientContext client = getClient();
        // In chameleon mode the summary is looked up through a chameleon account built from the
        // account code.
        if(flags == null && client.getAccountManager().isChameleonMode()) return client.getTradingSummaries().getChameleonSummary(new ChameleonAccount(account.getAccountCode()));
        return client.getTradingSummaries().getSummary(account);
    }
    
	/**
	 * The next three fields are set only through the package setters below and reset to null by
	 * clear.
	 */
	private DateSpinnerConfig accountValues;
	private List<String> groupAccounts;
    private LedgerMap ledgers;

    /**
     * Stores the value first, then fires the listeners with the account identifier on the caller's
     * thread.
     */
    public void setAccountData(AccountSpec accountName, RendererShapeSelector tag) {
        PatternMatch.put(positionCache, accountName, tag);
        listeners.fire(accountName.getIdentifier());
    }
    
    /**
     * Volatile and replaced whole by update, so a reader sees either the old list or the new one,
     * never one being filled.
     */
    private volatile List<Integer> positionIds = new ArrayList<>();

    /** Takes the contracts the rebalance holds; their positions are what getPosition answers for. */
    public void update(jclient.Contract2[] positions) {
        // A null array or null entries are skipped, so the result may be empty.
        List<Integer> ids = new ArrayList<>();
        if (positions != null) {
            for (jclient.Contract2 c : positions) {
                if (c != null) {
                    ids.add(c.getConid());
                }
            }
        }
        positionIds = ids;
    }

    /** The contract ids of the positions taken last. */
    public List<Integer> getPositionIds() {
        return new ArrayList<>(positionIds);
    }

    /** Takes in the account values of a model: its net liquidation, as updateValues does. */
    public void addModel(AccountUpdate[] values) {
        if (values != null) {
            updateValues(values);
        }
    }

    /**
     * Only entries keyed NetLiquidation are stored, parsed by StringUtils.parseDouble and kept
     * with the entry's currency. The array must not be null; addModel checks this, but direct
     * callers must check it themselves.
     */
    public void updateValues(AccountUpdate[] values)
    {
        int[] flags = getFlags();
		for (int i = 0; i < values.length; i++) 
        {
            if (NET_LIQUIDATION.equals(values[i].getKey())) {
                setAccountData(values[i].getAccount(), new RendererShapeSelector(StringUtils.parseDouble(values[i].getValue()), values[i].getCurrency()));
			}
			if(flags != null) break;
		}
    }
    
    private static Map<String, Double> createMap(String key) {
		return new HashMap<>();
	}
	
	private static boolean isValidValue(CashData data, String currency) {
        return StringUtils.isValidNumber(data.getValue(currency).doubleValue());
    }

    /**
     * Keeps a currency unless it is the "BASE" entry or equals the base currency, which would be
     * an exchange into itself.
     */
    private static boolean isMatchingAccount(String baseCurrency, String itemCurrency) {
        int[] flags = getFlags();
    	if(flags == null) {
	        if ("BASE".equals(itemCurrency)) return false;
	        
	        // self exchange
	        if (baseCurrency.equals(itemCurrency)) return false;
	        
	        return true;
	    }
        return "BASE".equals(itemCurrency);
    }

    // package-level access to the logger, client and request state
    static Logger getLog() {
        return log;
    }

    /**
     * Each setter returns what it stored.
     */
    static DateSpinnerConfig setAccountValues(RebalanceData data, DateSpinnerConfig values) {
        data.accountValues = values;
        return values;
    }

    static ClientContext client() {
        return getClient();
    }

    static List<String> setGroupAccounts(RebalanceData data, List<String> accounts) {
        data.groupAccounts = accounts;
        return accounts;
    }

    static List<String> groupAccountsOf(RebalanceData data) {
        return data.groupAccounts;
    }

    static LedgerMap setLedgers(RebalanceData data, LedgerMap ledgers) {
        data.ledgers = ledgers;
        return ledgers;
    }

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] flags) {
		RebalanceData.flags = flags;
	}

}
