/*
 * Keeps a combo box of order types in a fixed order and builds the algorithm popup from exchange
 * data. Items added through addItem go through insertSorted: non-algo types go before the first
 * algo or routed entry, algo types go in sort-key order inside the algo block, and routed types go
 * at the end. createPopup resets the shared AlgoSelection to a header and asks the IB types
 * service for the order's exchange and security type; the callback then adds each exchange's
 * visible algorithms in ALGO_ORDER. collectAlgorithms later reads that selection to mark and
 * report usable algorithms. The data source must be set through setDataSource before setPanel,
 * createPopup, reloadModel or toggleItem run, since each of them dereferences it.
 */
package veldaren;

import norrivio.algo.AlgoExchange;
import norrivio.algo.AlgoExchangeMap;
import norrivio.algo.AlgoExchanges;
import norrivio.algo.Algorithm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import feature.destination.AlgoEntry;
import feature.xmlalgo.AlgoConfig;
import jalrotor.models.Callback;
import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;
import jcolumn.AlgorithmComboPopup;
import jfix.LinkParser;
import syvivio.IbTypes;
import syvivio.OrderType;
import jtscomponent.cascadinglists.CascadingItem;
import jutils.IntPair;
import twslaunch.jutils.CollectionUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AlgorithmComboBox extends BaseComboBox implements ItemList {
    private static final Logger LOGGER = LogManager.getLogger(AlgorithmComboBox.class);
    /**
     * Sorts each exchange's visible algorithms before they enter the selection, so the popup lists
     * them in this order within each exchange.
     */
    public static final Comparator<Algorithm> ALGO_ORDER = new AlgorithmOrder();

    private TableRow panel;
    private AlgorithmComboPopup dataSource;
    /**
     * Shared state: createPopup fills it, isExcluded and collectAlgorithms read it, and
     * removeNamedItem unselects from it. The same instance is handed to every AlgoPopup.
     */
    private final AlgoSelection selection = new AlgoSelection();
    private Callback<OrderType> primaryModel;
    private Callback<OrderType> secondaryModel;
    private Callback<Void> refreshTask;
    private Callback<CascadingItem> cascadingModel;
    private final boolean enabled;
    private int expandedIndex = -1;

    public TableRow getPanel() {
        return panel;
    }

    public AlgoSelection getSelection() {
        return selection;
    }

    /**
     * refreshTask may be null, in which case reloadModel reports false. dataSource stays unset
     * until setDataSource is called.
     */
    public AlgorithmComboBox(boolean enabled, Callback<Void> refreshTask) {
        this.refreshTask = refreshTask;
        addKeyListener(new KeyHandler2(this));
        this.enabled = enabled;
    }

    @Override
    public int getEntryCount() {
        // getEntryCount, getItem, insertItem and addItemDirect expose this combo as an ItemList,
        // so insertSorted can work on it or on any other list.
        return dataModel.getSize();
    }

    @Override
    public Object getItem(int index) {
        return dataModel.getElementAt(index);
    }

    @Override
    public void insertItem(int index, Object item) {
        // ItemList takes the index first, while the combo's insertItemAt takes the item first.
        insertItemAt(item, index);
    }

    @Override
    public void addItemDirect(Object item) {
        // Calls the superclass addItem on purpose. The overridden addItem calls insertSorted,
        // which calls addItemDirect on an empty list, so routing through this.addItem would
        // recurse without end.
        super.addItem(item);
    }

    @Override
    protected OrderTypeCombo$OrderTypeComboUI createOrderTypeUI() {
        return new AdvancedOrderTypeComboUI(this);
    }

    private void loadExchanges(AlgoExchanges exchanges) {
        AlgoExchangeMap map = exchanges.getAlgoExchangeMap();
        Order order = panel.getOrder();
        // The selection is filled inside the callback, where the second element of the returned
        // pair is read as the IbTypes for this exchange and security type.
        getSession().getServices().ibTypesManager().request(order.getExchange(), order.getSecType().toString(),
            pair -> addFilteredAlgorithms(map, order, pair));
    }

    private void addAlgorithm(Order order, ArrayList<Algorithm> list, int index, IbTypes ibTypes) {
        Algorithm algo = list.get(index);
        // Prefix-match algorithms are stored with the IB types so that the selection can derive
        // variants from them; every other algorithm becomes a plain entry bound to the order's
        // contract.
        if (algo.isPrefixMatch()) {
            selection.addPrefixAlgorithm(order.getContract(), algo, ibTypes);
        }
        else {
            selection.addElement(AlgoEntry.of(algo, order.getContract()));
        }
    }

    private static boolean isVisibleAlgorithm(Algorithm algo) {
        return !algo.isHidden();
    }

    /**
     * Runs once per exchange in the map's iteration order, so the final selection is grouped by
     * exchange and sorted by ALGO_ORDER within each group.
     */
    private void addFilteredAlgorithms(AlgoExchangeMap map, Order order, IntPair pair) {
        for (AlgoExchange exchange : map.values()) {
            List<Algorithm> list = exchange.getAlgorithmsMap().values().stream().
                    filter(AlgorithmComboBox::isVisibleAlgorithm).
                    collect(Collectors.toList());
            // The collected list is copied into an ArrayList because Collectors.toList does not
            // guarantee a mutable list, and Collections.sort needs one.
            ArrayList<Algorithm> algos = new ArrayList<>(list);
            Collections.sort(algos, ALGO_ORDER);
            for (int i = 0; i < algos.size(); i++) {
                addAlgorithm(order, algos, i, (IbTypes) pair.getValue());
            }
        }
    }

    /**
     * The selection is cleared first and the header is added before loadExchanges, so the header
     * is always the first entry. The footer is added only after the popup is built, and only when
     * the EXTRA_ALGO_ENTRY link flag is true.
     */
    public AlgoPopup createPopup(AlgoExchanges exchanges) {
        selection.clear();
        selection.addElement(AlgoEntry.HEADER);
        loadExchanges(exchanges);
        AlgoPopup algoPopup = new AlgoPopup(dataSource.getListModel().lookup(OrderType.ALGO), selection, getFont(),
            getCascadingModel());

        // The popup's initial choice is the algorithm the algo manager's configuration has
        // selected for the panel's order, together with the order's details.
        Algorithm algorithm = getSession().getServices().getAlgoManager().getConfig().getSelectedAlgorithm(panel.getOrder());
        algoPopup.setSelected(algorithm, panel.getOrder().getDetails());
        if (CollectionUtils.isTrue(LinkParser.getFlag(LinkParser.EXTRA_ALGO_ENTRY))) {
            selection.addElement(AlgoEntry.FOOTER);
        }

        return algoPopup;
    }

    private boolean reloadModel() {
        // The data source is deactivated even when no refresh task exists. A true result means
        // only that the task was run, with a null argument.
        dataSource.setActive(false);
        if (refreshTask == null) {
            return false;
        }
        refreshTask.execute(null);
        return true;
    }

    private void repaintLater() {
        // Defers the repaint through runLater instead of rebuilding immediately.
        CollectionUtils.runLater(this::repaintPopup);
    }

    private void repaintPopup() {
        // The popup is hidden and shown again to rebuild it, for example after setExpandedIndex. A
        // closed popup stays closed.
        if (isPopupVisible()) {
            hidePopup();
            showPopup();
            repaint();
        }
    }

    /**
     * Consumes the iterator and returns the first match. A prefix algorithm with key "AB" matches
     * the name "ABX" and yields an algorithm derived with the suffix from AlgoSelection.suffixOf.
     * Any other algorithm must match the whole name through CollectionUtils.matches. Returns null
     * when the iterator runs out.
     */
    private Algorithm findMatchingAlgorithm(String name, Iterator<Algorithm> iterator) {
        while (iterator.hasNext()) {
            Algorithm algorithm = iterator.next();
            if (algorithm.isPrefixMatch() && name.startsWith(algorithm.getKey())) {
                return Algorithm.derive(algorithm, name, AlgoSelection.suffixOf(name));
            }

            if (CollectionUtils.matches(algorithm.getKey(), name)) {
                return algorithm;
            }
        }

        return null;
    }

    // True only for keys that are present in the selection and marked as not selected
    private boolean isExcluded(String key) {
        // Null means the key is absent; absent keys count as not excluded.
        Boolean result = selection.getEntries().get(key);
        return result != null && !result;
    }

    @Override
    public boolean isSelectable(Object item) {
        // AlgoConfig entries are allowed under the ALGO order type. Any other item is cast to
        // OrderType, so an item of another class throws ClassCastException.
        if (item instanceof AlgoConfig) {
            return ClientContext.getInstance().getFeatures().getOrderTypes().isAllowed(OrderType.ALGO);
        }

        return ClientContext.getInstance().getFeatures().getOrderTypes().isAllowed((OrderType) item);
    }

    @Override
    public void populate(List list) {
        Order order = panel.getOrder();
        // Read-only orders leave the list untouched, and no update is requested for them.
        boolean source = Order.isReadOnly(order);
        if (source) {
            return;
        }
        super.populate(list);
        // A contract update is requested only when the populated list now holds a routed order
        // type.
        if (containsItem(this)) {
            order.requestUpdate(order.getContract(), new OrderRefreshCallback(this, order));
        }
    }

    /**
     * Selects every enabled algorithm unless its key is stored as false. Keys missing from the
     * selection are selected too. Returns true if at least one algorithm was selected.
     */
    private boolean selectEnabledAlgorithms(AlgoExchange exchange) {
        boolean flag = false;
        Iterator<Algorithm> iterator = exchange.getAlgorithmsMap().algorithmIterator();
        while (iterator.hasNext()) {
            Algorithm algo = iterator.next();
            if (algo.isEnabled() && !isExcluded(algo.getKey())) {
                selection.select(algo.getKey());
                flag = true;
            }
        }

        return flag;
    }

    /**
     * A null exchanges argument returns false at once. The result is true when any algorithm was
     * selected or any was passed to the callback.
     */
    private boolean collectAlgorithms(IbTypes ibTypes, AlgoExchanges exchanges, Callback<Algorithm> callback) {
        if (exchanges == null) {
            return false;
        }

        boolean flag = false;
        for (AlgoExchange exchange : exchanges.getAlgoExchangeMap().values()) {
            flag |= selectEnabledAlgorithms(exchange);
            for (Map.Entry<String, Boolean> entry : selection.getEntries().entrySet()) {
                // A fresh iterator is needed for each entry because findMatchingAlgorithm consumes
                // the iterator it is given.
                Iterator<Algorithm> algorithmIterator = exchange.getAlgorithmsMap().algorithmIterator();
                Algorithm algo = findMatchingAlgorithm(entry.getKey(), algorithmIterator);
                if (entry.getValue() && (algo != null)) {
                    // An algorithm without a spec is always reported; one with a spec is reported
                    // only when the IB types contain the spec's id.
                    if ((algo.getSpec() == null) || ibTypes.hasType(algo.getSpec().getId())) {
                        callback.execute(algo);
                        flag = true;
                    }
                }
            }
        }

        return flag;
    }

    public boolean containsItem(ItemList itemList) {
        int index = findRoutedIndex(itemList);
        return index != -1;
    }

    /**
     * Returns the index of the first routed OrderType, or -1 when there is none. Items that are
     * not OrderType are skipped.
     */
    private int findRoutedIndex(ItemList itemList) {
        for (int i = 0; i < itemList.getEntryCount(); i++) {
            Object item = itemList.getItem(i);
            if (item instanceof OrderType) {
                if (OrderType.isRouted((OrderType) item)) {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public void addItem(Object item) {
        insertSorted(item, this);
    }

    /**
     * Example: the list is [LMT, MKT, A1, R], where A1 is an algo with sort key k2 and R is
     * routed. Inserting an algo with key k1 < k2 gives insertIndex 2 and routedIndex 3; at index
     * 2, k2 > k1, so it goes in at 2. With key k3 > k2 the loop stops at 3, and the algo is
     * inserted at 3, before R.
     */
    public void insertSorted(Object item, ItemList itemList) {
        int index = itemList.getEntryCount();
        if (item instanceof OrderType) {
            OrderType orderType = (OrderType) item;
            // An empty list takes an OrderType directly through addItemDirect.
            if (index == 0) {
                itemList.addItemDirect(item);
                return;
            }

            int routedIndex = findRoutedIndex(itemList);
            if (OrderType.isRouted(orderType)) {
                // Routed types are always appended, after any routed types already in the list.
                itemList.insertItem(itemList.getEntryCount(), orderType);
                return;
            }

            if (!OrderType.isAlgo(orderType)) {
                // Non-algo types go before the first algo or routed type, or at the end when there
                // is none.
                int insertIndex = findInsertIndex(itemList);
                itemList.insertItem(insertIndex, orderType);
                return;
            }

            int insertIndex = findInsertIndex(itemList);
            // The scan stays inside the algo block, which ends at the first routed entry or at the
            // end of the list.
            for (index = insertIndex; index < ((routedIndex != -1) ? routedIndex : itemList.getEntryCount()); index++) {
                Object elementAt = itemList.getItem(index);
                if ((elementAt instanceof OrderType) && OrderType.isAlgo((OrderType) elementAt)) {
                    if (((OrderType) elementAt).getSortKey().compareTo(orderType.getSortKey()) > 0) {
                        itemList.insertItem(index, item);
                        return;
                    }
                }
            }
        }

        // Reached for items that are not OrderType, where index is still the count so the item is
        // appended. Also reached for an algo that sorts after every algo in the block, where index
        // has stopped at the routed index or at the count.
        itemList.insertItem(index, item);
    }

    /**
     * First algo or routed type index, or the count when the list has neither.
     */
    private int findInsertIndex(ItemList itemList) {
        for (int i = 0; i < itemList.getEntryCount(); i++) {
            Object elementAt = itemList.getItem(i);
            if ((elementAt instanceof OrderType)
                    && (OrderType.isAlgo((OrderType) elementAt) || OrderType.isRouted((OrderType) elementAt))) {
                return i;
            }
        }

        return itemList.getEntryCount();
    }

    public void setPanel(TableRow panel) {
        // dataSource must already be set here, because the helper is cleared on every panel
        // change.
        this.panel = panel;
        dataSource.clearHelper();
    }

    public void setSecondaryModel(Callback<OrderType> secondaryModel) {
        this.secondaryModel = secondaryModel;
    }

    public void setPrimaryModel(Callback<OrderType> primaryModel) {
        this.primaryModel = primaryModel;
    }

    private int indexOfName(String name) {
        int index = -1;
        // Only algo order types are compared, by exact name. Returns the first match, or -1 when
        // none matches.
        for (int i = 0; i < getItemCount(); i++) {
            Object item = dataModel.getElementAt(i);
            if (!(item instanceof OrderType)) {
                continue;
            }

            if (OrderType.isAlgo((OrderType) item)) {
                if (((OrderType) item).getName().equals(name)) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    public void removeNamedItem(int index, String name) {
        // The name is unselected before the row is removed, so the selection does not keep a key
        // for a row that is gone.
        selection.unselect(name);
        removeItemAt(index);
    }

    public void toggleItem(int index) {
        // The index is read from the popup's list model but removed from this combo's model, so
        // both must list the same items in the same order.
        Object item = dataSource.getListModel().getElementAt(index);
        if (!(item instanceof OrderType)) {
            return;
        }

        if (!OrderType.isAlgo((OrderType) item)) {
            return;
        }

        // Only non-routed algo types can be removed; every other item is ignored.
        if (OrderType.isRouted((OrderType) item)) {
            return;
        }

        removeNamedItem(index, AlgoSelection.keyOf((OrderType) item));
    }

    public boolean hasSelection() {
        return selection.hasSelection();
    }

    private Callback<CascadingItem> getCascadingModel() {
        // Created lazily, and only while the layout flag is non-zero. Otherwise the method returns
        // whatever was created before, which is null if nothing has been created yet.
        if (ModernDialog.getLayoutFlag() != 0) {
            if (cascadingModel == null) {
                cascadingModel = new CascadingModel(this);
            }
        }

        return this.cascadingModel;
    }

    /** Shows the popup again so that a row expanded with setExpandedIndex shows its details. */
    public void refresh() {
        repaintLater();
    }

    /** The row whose order the combo edits. */
    public TableRow getOrderContext() {
        return panel;
    }

    /** The same as createPopup. */
    public AlgoPopup createAlgoPopup(AlgoExchanges exchanges) {
        return createPopup(exchanges);
    }

    /** The popup row that shows its details; -1 for none. */
    public int getExpandedIndex() {
        return expandedIndex;
    }

    /** Makes the popup row show its details; takes effect at the next refresh. */
    public void setExpandedIndex(int index) {
        this.expandedIndex = index;
    }

    /** The session the combo reads its algorithms from. */
    private static ClientContext getSession() {
        return ClientContext.getInstance();
    }

    /**
     * Package-level static accessors give other classes in this package access to the private
     * state and helpers above.
     */
    static AlgoSelection selectionOf(AlgorithmComboBox combo) {
        return combo.selection;
    }

    static Callback getSecondaryModel(AlgorithmComboBox combo) {
        return combo.secondaryModel;
    }

    static int indexOfNameIn(AlgorithmComboBox combo, String name) {
        return combo.indexOfName(name);
    }

    /** Reloads the combo's items; false when it has no reload task. */
    public static boolean reloadStatic(AlgorithmComboBox combo) {
        return combo.reloadModel();
    }

    static Callback getPrimaryModel(AlgorithmComboBox combo) {
        return combo.primaryModel;
    }

    static Logger getLogger() {
        return LOGGER;
    }

    static AlgorithmComboPopup getDataSource(AlgorithmComboBox combo) {
        return combo.dataSource;
    }

    /**
     * Returns the value it stores, so a caller can assign and use the result in one step.
     */
    static AlgorithmComboPopup setDataSource(AlgorithmComboBox combo, AlgorithmComboPopup dataSource) {
        combo.dataSource = dataSource;
        return dataSource;
    }

    static Callback getCascadingModelOf(AlgorithmComboBox combo) {
        return combo.getCascadingModel();
    }

    static boolean enabledOf(AlgorithmComboBox combo) {
        return combo.enabled;
    }

    static boolean collectAlgorithmsOf(AlgorithmComboBox combo, IbTypes ibTypes, AlgoExchanges exchanges, Callback callback) {
        return combo.collectAlgorithms(ibTypes, exchanges, callback);
    }

    static void repaintLaterOf(AlgorithmComboBox combo) {
        combo.repaintLater();
    }
}
