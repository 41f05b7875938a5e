package feature.physicaldelivery;

import feature.json.JsonMapper;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderListener;

import jfix.ColumnFilter;
import jfix.ContractInfoSimple;
import jfix.IndicativeDataColumn;
import jfix.RequestBase;

import jsecdef.DerivativeCacheEntry;

import jutils.StringUtils;

import norrivio.attribs.physicaldelivery.FixPhysicalDeliveryType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

import trader.common.data.DataCallback;
import trader.common.tag.Tags;

/**
 * Physical delivery of futures for one account. It lists the account's deliverable futures with
 * the delivery instructions it has pending, searches the futures of a symbol for the web app and
 * sends the user's delivery instructions as orders. Everything it loads goes to the sink given to
 * {@link #requestStandards}, together with a status naming what the data is.
 */
public class PhysicalDeliveryController {

    private static final Logger LOG = LogManager.getLogger(PhysicalDeliveryController.class);

    /** Status of the account's standards: the deliverable contracts and their instructions. */
    public static final String STATUS_STANDARDS = "standards";
    /** Status of the contracts a search found. */
    public static final String STATUS_SEARCH = "search";
    /** Status of a failed load or search; the data holds the message. */
    public static final String STATUS_ERROR = "error";

    private static final String ID_KEY = "id";
    private static final String SYMBOL_KEY = "symbol";
    private static final String CONID_KEY = "conid";
    private static final String MESSAGE_KEY = "message";
    private static final String STANDARDS_KEY = "standards";
    private static final String INTENT_TO_DELIVER_KEY = "intent_to_deliver";
    private static final String INTENT_TO_RECEIVE_KEY = "intent_to_receive";
    private static final String REQUEST_TO_DELIVER_KEY = "request_to_deliver";

    private final ClientContext client;
    /** Definitions of the contracts the last search found. */
    private final Set<DerivativeCacheEntry> secdefs = Collections.synchronizedSet(new LinkedHashSet<>());
    /** The account's delivery orders that are still working. */
    private final Set<Order> pendingOrders = Collections.synchronizedSet(new LinkedHashSet<>());
    /** Symbols whose definitions were asked for and have not been answered. */
    private final Set<String> pendingSymbols = ConcurrentHashMap.newKeySet();
    private final Observer orderObserver = new PhysicalDeliveryOrderObserver(this);
    private final PhysicalDeliveryOrderListener orderListener = new PhysicalDeliveryOrderListener(this);
    /** Passes the order registry's additions and removals on to the order listener. */
    private final OrderListener registryListener = new OrderListener() {
        @Override
        public void onOrderAdded(Order order, boolean outside) {
            orderListener.orderAdded(order, false);
        }

        @Override
        public void onOrderRemoved(Order order) {
            orderListener.orderRemoved(order);
        }
    };
    private final PhysicalDeliverySymbolListener symbolListener = new PhysicalDeliverySymbolListener(this);
    private final PhysicalDeliverySearchCallback searchCallback = new SearchSink(this);

    private volatile String account = "";
    private volatile String requestedSymbol;
    /** The list that collects the contracts of the current search. */
    private volatile List<PhysicalDeliveryContract> searchFound;
    private volatile int selectedConid = Integer.MAX_VALUE;
    private volatile BiConsumer<JSONObject, String> sink;
    private boolean listening;

    public PhysicalDeliveryController(ClientContext client) {
        this.client = client;
    }

    public PhysicalDeliveryController() {
        this(ClientContext.getInstance());
    }

    /**
     * Loads the standards of the account and sends them to the callback with their status. The
     * contract of the id is marked selected (Integer.MAX_VALUE selects none). Later order changes
     * and search results go to the same callback.
     */
    public void requestStandards(AccountSpec spec, BiConsumer<JSONObject, String> callback, int selectedId) {
        this.sink = callback;
        this.selectedConid = selectedId;
        String newAccount = spec == null || spec.getAccount() == null ? "" : spec.getAccount();
        if (!newAccount.equals(account)) {
            // Orders of the previous account are no longer followed.
            stopObservingOrders();
        }
        this.account = newAccount;
        startListening();
        sendStandards();
    }

    /** Starts a search for the futures of the symbol the web app sends. */
    public void search(JSONObject data) {
        String symbol = data == null ? null : data.optString(SYMBOL_KEY, null);
        if (StringUtils.isEmpty(symbol)) {
            send(errorJson(null, Tags.Error_.getText()), STATUS_ERROR);
            return;
        }
        requestedSymbol = symbol.trim().toUpperCase();
        searchFound = null;
        secdefs.clear();
        int conid = data.optInt(CONID_KEY, 0);
        if (conid > 0) {
            // A contract picked in the app is loaded first, so its exchange is known before the
            // search runs; the search runs whether or not it loads.
            client.getSecDefService().requestSecDef(conid, "", new PhysicalDeliveryPreferredEcCallback(this, searchCallback));
        } else {
            runSearch(this, searchCallback);
        }
    }

    /**
     * Sends the delivery instructions the user entered for one contract: one order per non-zero
     * quantity of intent to deliver, intent to receive or request to deliver.
     */
    public void handleUserInput(JSONObject data) {
        if (data == null) {
            return;
        }
        int conid = data.optInt(ID_KEY, Integer.MAX_VALUE);
        if (StringUtils.isEmpty(account)) {
            LOG.error("No account for physical delivery instruction on {}", conid);
            send(errorJson(null, Tags.Error_.getText()), STATUS_ERROR);
            return;
        }
        selectedConid = conid;
        Contract2 contract = client.getContractRegistry().find(conid);
        if (!Contract2.isEmpty(contract)) {
            sendInstructions(contract, data);
            return;
        }
        // A contract only found by a search is loaded before its instructions go out.
        DerivativeCacheEntry secdef = findSecdef(conid);
        if (secdef == null) {
            LOG.error("No contract {} for physical delivery instruction", conid);
            send(errorJson(null, Tags.Error_.getText()), STATUS_ERROR);
            return;
        }
        client.getSecDefService().requestSecDef(conid, secdef.getExchange(), new DataCallback() {
            @Override
            public void onContract(Contract2 loaded) {
                sendInstructions(loaded, data);
            }

            @Override
            public void onError(String message) {
                LOG.error("Unable to load contract {} for physical delivery instruction: {}", conid, message);
                send(errorJson(null, message), STATUS_ERROR);
            }
        });
    }

    private void sendInstructions(Contract2 contract, JSONObject data) {
        sendInstruction(contract, FixPhysicalDeliveryType.INTENT, '1', data.optInt(INTENT_TO_DELIVER_KEY, 0));
        sendInstruction(contract, FixPhysicalDeliveryType.INTENT, '2', data.optInt(INTENT_TO_RECEIVE_KEY, 0));
        sendInstruction(contract, FixPhysicalDeliveryType.REQUEST_TO_DELIVER, '1', data.optInt(REQUEST_TO_DELIVER_KEY, 0));
    }

    private DerivativeCacheEntry findSecdef(int conid) {
        synchronized (secdefs) {
            for (DerivativeCacheEntry secdef : secdefs) {
                if (secdef != null && secdef.getConid() == conid) {
                    return secdef;
                }
            }
        }
        return null;
    }

    /** Stops following the account's orders; the callback gets nothing more. */
    public void destroy() {
        sink = null;
        stopObservingOrders();
        synchronized (this) {
            if (listening) {
                client.getOrders().removeListener(registryListener);
                listening = false;
            }
        }
    }

    /** The message for the web app: the data and what it is. */
    public static PhysicalDeliveryResult buildResult(String status, JSONObject json) {
        return new PhysicalDeliveryResult(StringUtils.isEmpty(status) ? STATUS_ERROR : status, json);
    }

    private void sendInstruction(Contract2 contract, FixPhysicalDeliveryType type, char side, int quantity) {
        if (quantity <= 0) {
            return;
        }
        Order order = new Order(contract, account);
        order.setSide(side);
        order.setQuantity(quantity);
        order.getAttributes().setPhysicalDeliveryType(type);
        if (!client.getOrderSender().send(order)) {
            LOG.error("Physical delivery instruction not sent: " + order);
            send(errorJson(null, Tags.Error_.getText()), STATUS_ERROR);
        }
    }

    private synchronized void startListening() {
        if (!listening) {
            client.getOrders().addListener(registryListener);
            listening = true;
        }
        // Orders that were placed before the listener came are taken up as if just added.
        for (Order order : client.getOrders().getOrders()) {
            orderListener.orderAdded(order, false);
        }
    }

    private void stopObservingOrders() {
        List<Order> orders;
        synchronized (pendingOrders) {
            orders = new ArrayList<>(pendingOrders);
            pendingOrders.clear();
        }
        for (Order order : orders) {
            order.removeOrderObserver(orderObserver);
        }
    }

    /**
     * Sends the account's standards: its held deliverable futures, merged with the contracts of
     * its pending delivery orders. Held positions whose contract is not loaded yet are asked for,
     * and the standards are sent again as each arrives.
     */
    private void sendStandards() {
        // Contracts loaded later are added to the same list, so each later send holds them all.
        List<PhysicalDeliveryContract> standards = Collections.synchronizedList(new ArrayList<>());
        for (ia.ExerciseRules position : client.getPortfolio().getPositions().getAll()) {
            if (!account.equals(position.getAccount()) || position.getQuantity() == null
                    || position.getQuantity().doubleValue() == 0) {
                continue;
            }
            Contract2 contract = client.getContractRegistry().find(position.getConid());
            if (Contract2.isEmpty(contract)) {
                client.getSecDefService().requestContractDetails(position.getConid(), "",
                        new PhysicalDeliveryContractCollector(this, standards, false));
            } else if (ColumnFilter.FUTURES == contract.getSecType() && !contract.isExpired()) {
                standards.add(new PhysicalDeliveryContract(contract.getSecdef()));
            }
        }
        send(standardsJson(standards), STATUS_STANDARDS);
    }

    private JSONObject standardsJson(List<PhysicalDeliveryContract> contracts) {
        List<PhysicalDeliveryContract> rows = new ArrayList<>(contracts);
        List<Order> orders;
        synchronized (pendingOrders) {
            orders = new ArrayList<>(pendingOrders);
        }
        for (Order order : orders) {
            PhysicalDeliveryContract row = findRow(rows, order.getContract().getConid());
            if (row == null) {
                rows.add(new PhysicalDeliveryContract(order));
            } else {
                row.updateFrom(order);
            }
        }
        for (PhysicalDeliveryContract row : rows) {
            PhysicalDeliveryContract.setSelected(row, PhysicalDeliveryContract.getContractId(row) == selectedConid);
        }
        PhysicalDeliveryStandards standards = new PhysicalDeliveryStandards(rows);
        // Instructions can be sent only for an account.
        PhysicalDeliveryStandards.setAllowOrders(standards, !StringUtils.isEmpty(account));
        return JsonMapper.toJson(standards);
    }

    private static PhysicalDeliveryContract findRow(List<PhysicalDeliveryContract> rows, int conid) {
        for (PhysicalDeliveryContract row : rows) {
            if (PhysicalDeliveryContract.getContractId(row) == conid) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject errorJson(String symbol, String message) {
        JSONObject json = new JSONObject();
        if (symbol != null) {
            json.put(SYMBOL_KEY, symbol);
        }
        json.put(MESSAGE_KEY, message == null ? "" : message);
        return json;
    }

    private void send(JSONObject json, String status) {
        BiConsumer<JSONObject, String> target = sink;
        if (target == null) {
            LOG.debug("Physical delivery {} dropped, nothing to send it to", status);
            return;
        }
        target.accept(json, status);
    }

    static Logger log() {
        return LOG;
    }

    static Set<DerivativeCacheEntry> getSecdefs(PhysicalDeliveryController controller) {
        return controller.secdefs;
    }

    static Set<Order> getPendingOrders(PhysicalDeliveryController controller) {
        return controller.pendingOrders;
    }

    static Set<String> getPendingSymbols(PhysicalDeliveryController controller) {
        return controller.pendingSymbols;
    }

    static String getAccount(PhysicalDeliveryController controller) {
        return controller.account;
    }

    static Observer getOrderObserver(PhysicalDeliveryController controller) {
        return controller.orderObserver;
    }

    static String getRequestedSymbol(PhysicalDeliveryController controller) {
        return controller.requestedSymbol;
    }

    /** A delivery order of the account was added, changed or removed: the standards are sent again. */
    static void onOrderUpdate(PhysicalDeliveryController controller, Order order) {
        LOG.debug("Physical delivery order update: {}", order);
        controller.sendStandards();
    }

    /**
     * Contracts arrived: for a search they go to the search callback, otherwise they are held
     * positions whose contracts were loaded, and the standards are sent with them.
     */
    static void onContractsLoaded(PhysicalDeliveryController controller, boolean search, List contracts) {
        if (search && contracts != controller.searchFound) {
            // Contracts of an older search are dropped.
            return;
        }
        List<PhysicalDeliveryContract> copy;
        synchronized (contracts) {
            copy = new ArrayList<PhysicalDeliveryContract>(contracts);
        }
        if (search) {
            controller.searchCallback.onContracts(controller.requestedSymbol, copy);
        } else {
            controller.send(controller.standardsJson(copy), STATUS_STANDARDS);
        }
    }

    /** Asks the server for the futures definitions of the requested symbol. */
    static void runSearch(PhysicalDeliveryController controller, PhysicalDeliverySearchCallback callback) {
        String symbol = controller.requestedSymbol;
        if (StringUtils.isEmpty(symbol)) {
            callback.onError(symbol, Tags.Error_.getText());
            return;
        }
        controller.symbolListener.onRequested(symbol);
        controller.client.symbolUtils().sendRequest(RequestBase.create(symbol, "", ColumnFilter.FUTURES),
                controller.symbolListener);
    }

    /** The definition of the searched symbol arrived: its contracts are loaded one by one. */
    static void onSecdefResult(PhysicalDeliveryController controller, DerivativeCacheEntry entry) {
        if (entry == null || entry == DerivativeCacheEntry.EMPTY || entry.getConid() <= 0) {
            onSearchError(controller, Tags.Error_.getText());
            return;
        }
        List<PhysicalDeliveryContract> found = Collections.synchronizedList(new ArrayList<>());
        controller.searchFound = found;
        controller.client.getSecDefService().requestContracts(entry.getSymbol()).whenComplete((pairs, error) -> {
            if (error != null || pairs == null || pairs.isEmpty()) {
                // Without the list, the one contract the definition names is loaded.
                controller.client.getSecDefService().requestContractDetails(entry.getConid(), entry.getExchange(),
                        new PhysicalDeliveryContractCollector(controller, found, true));
                return;
            }
            for (jfix.ConidExchangePair pair : pairs) {
                controller.client.getSecDefService().requestContractDetails(pair.getConid(), pair.getExchange(),
                        new PhysicalDeliveryContractCollector(controller, found, true));
            }
        });
    }

    /** Contract info of the searched symbol arrived: each contract it lists is loaded. */
    static void onContractInfo(PhysicalDeliveryController controller, IndicativeDataColumn contractInfo) {
        ContractInfoSimple[] contracts = contractInfo.getContracts();
        if (contracts == null || contracts.length == 0) {
            onSearchError(controller, Tags.Error_.getText());
            return;
        }
        List<PhysicalDeliveryContract> found = Collections.synchronizedList(new ArrayList<>());
        controller.searchFound = found;
        for (ContractInfoSimple info : contracts) {
            controller.client.getSecDefService().requestContractDetails(info.getConid(), "",
                    new PhysicalDeliveryContractCollector(controller, found, true));
        }
    }

    static void onSearchError(PhysicalDeliveryController controller, String message) {
        controller.searchCallback.onError(controller.requestedSymbol, message);
    }

    /** Passes search results and errors on to the web app. */
    private static final class SearchSink implements PhysicalDeliverySearchCallback {
        private final PhysicalDeliveryController controller;

        SearchSink(PhysicalDeliveryController controller) {
            this.controller = controller;
        }

        @Override
        public void onContracts(String symbol, List<PhysicalDeliveryContract> contracts) {
            // An answer to an older search is dropped.
            if (!StringUtils.equals(symbol, controller.requestedSymbol)) {
                return;
            }
            JSONObject json = new JSONObject();
            json.put(SYMBOL_KEY, symbol);
            JSONArray rows = new JSONArray();
            for (PhysicalDeliveryContract contract : contracts) {
                rows.put(JsonMapper.toJson(contract));
            }
            json.put(STANDARDS_KEY, rows);
            controller.send(json, STATUS_SEARCH);
        }

        @Override
        public void onError(String symbol, String message) {
            controller.send(errorJson(symbol, message), STATUS_ERROR);
        }
    }
}
