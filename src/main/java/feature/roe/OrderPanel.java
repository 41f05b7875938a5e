package feature.roe;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import feature.group.GroupManager;

import jclient.Contract2;
import jclient.Order;

import jsecdef.DerivativeCacheEntry;

import jutils.StringUtils;

import ji18n.Language;

import syvivio.OrderPriceProvider;
import syvivio.OrderType;

import trader.order.entry.AccountField;

/**
 * One line of rapid order entry: the symbol, a choice among the symbol's entries, the trading class
 * and multiplier of the symbol's definition, the account and allocation, the side and the limit and
 * aux prices. It follows the clearing rules of its speed type and the contract of its window group.
 */
public class OrderPanel extends JPanel {

    /** Switch tested before the panel applies definitions, allocations and fallback prices; on. */
    private static volatile boolean active = true;
    /** Switch that suspends the panel's checks on its editors; off. */
    private static volatile boolean suspended;

    /** The allocation box entry that stands for the account's own allocation. */
    private static final String DEFAULT_ALLOCATION = Language.translate("Default");

    private final SpeedType speedType;
    private final SpeedSettings settings;
    private final SpeedPanelAttributeCollection attributes;
    private final WatermarkComboBox<String> symbolBox = new WatermarkComboBox<>();
    private final SearchComboBox selectionBox = new SearchComboBox();
    private final JTextField tradingClassField = new JTextField(6);
    private final JTextField multiplierField = new JTextField(4);
    private final JComboBox<Object> allocationBox = new JComboBox<>();
    private final OrderPriceField limitPrice = new OrderPriceField();
    private final OrderPriceField auxPrice = new OrderPriceField();
    private final DefinitionModel definitionModel = new DefinitionModel();
    private final GroupChangeListener groupListener = new GroupChangeListener(this);
    private final ClearingController clearingController;
    private Order order;
    private AccountField accountSource;
    /** The side chosen for the order; null while none is. */
    private Character side;
    private String pendingValue;
    private boolean clearingPending = true;

    public OrderPanel(SpeedType speedType, SpeedSettings settings, SpeedPanelAttributeCollection attributes) {
        super(new FlowLayout(FlowLayout.LEFT, 4, 2));
        this.speedType = speedType;
        this.settings = settings != null ? settings : new SpeedSettings();
        this.attributes = attributes != null ? attributes : new SpeedPanelAttributeCollection();
        tradingClassField.setEditable(false);
        multiplierField.setEditable(false);
        symbolBox.setEditable(true);
        add(new JLabel(Language.translate("Symbol")));
        add(symbolBox);
        add(selectionBox);
        add(tradingClassField);
        add(multiplierField);
        add(allocationBox);
        add(new JLabel(Language.translate("Lmt_Price")));
        add(limitPrice);
        add(new JLabel(Language.translate("Aux_Price")));
        add(auxPrice);
        definitionModel.addChangeListener(e -> StringUtils.invokeLater(new SecurityDefinitionApplier(this)));
        GroupManager.getInstance().addGroupListener(groupListener);
        clearingController = new ClearingController(this, speedType);
    }

    static boolean isActive() {
        return active;
    }

    static boolean isSuspended() {
        return suspended;
    }

    public SpeedType getSpeedType() {
        return speedType;
    }

    public SpeedSettings getSettings() {
        return settings;
    }

    /** The order the line builds; its account feeds the allocation. */
    public void setOrder(Order order) {
        this.order = order;
        this.accountSource = order != null ? new AccountField(order) : null;
        StringUtils.invokeLater(new PanelRefreshTask(this));
    }

    public Order getOrder() {
        return order;
    }

    /** The definition the symbol resolved to; null clears the definition fields. */
    public void setDefinition(DerivativeCacheEntry definition) {
        definitionModel.setDefinition(definition);
    }

    /** Chooses the side as a FIX side code ('1' buy, '2' sell, ...); null for none. */
    public void setSide(Character side) {
        this.side = side;
    }

    OrderPriceField getLimitPrice() {
        return limitPrice;
    }

    OrderPriceField getAuxPrice() {
        return auxPrice;
    }

    /** Prices of an order of the type for the contract, as this line gives them. */
    public OrderPriceProvider priceProvider(OrderType type, Contract2 contract) {
        return new PositionAdapter(this, type, contract);
    }

    /** Keeps the value to select once the panel is refreshed and gives the one kept before. */
    static String setPendingValue(OrderPanel panel, String value) {
        String previous = panel.pendingValue;
        panel.pendingValue = value;
        return previous;
    }

    static Character getRouting(OrderPanel panel) {
        return panel.side;
    }

    static DefinitionModel getDefinitionModel(OrderPanel panel) {
        return panel.definitionModel;
    }

    static SpeedPanelAttributeCollection getAttributes(OrderPanel panel) {
        return panel.attributes;
    }

    /** The account of the order; an empty one while the panel has no order. */
    static AccountField getAccountSource(OrderPanel panel) {
        if (panel.accountSource == null) {
            panel.accountSource = new AccountField(panel.order);
        }
        return panel.accountSource;
    }

    static JComboBox<Object> getAllocationBox(OrderPanel panel) {
        return panel.allocationBox;
    }

    static String defaultAllocationItem() {
        return DEFAULT_ALLOCATION;
    }

    /** Writes the chosen allocation to the order; the default entry leaves the account's own. */
    static void updateAllocationState(OrderPanel panel) {
        Object selected = panel.allocationBox.getSelectedItem();
        if (panel.order == null) {
            return;
        }
        String allocation = selected == null || DEFAULT_ALLOCATION.equals(selected) ? null : selected.toString();
        panel.order.getAttributes().setAllocation(allocation);
    }

    static SearchComboBox getSelectionBox(OrderPanel panel) {
        return panel.selectionBox;
    }

    static WatermarkComboBox<String> getSymbolBox(OrderPanel panel) {
        return panel.symbolBox;
    }

    /** Any change of the window groups shows the line again with its defaults. */
    static void refreshGroups(OrderPanel panel) {
        StringUtils.invokeLater(new PanelRefreshTask(panel));
        panel.revalidate();
        panel.repaint();
    }

    /** Blanks the definition fields. */
    static void clearDefinition(OrderPanel panel) {
        panel.tradingClassField.setText(null);
        panel.multiplierField.setText(null);
        panel.definitionModel.setTradingClass(null);
        panel.definitionModel.setMultiplier(null);
    }

    /** Shows the trading class and multiplier of the definition. */
    static void applyDefinition(OrderPanel panel, DerivativeCacheEntry definition) {
        String tradingClass = definition.getTradingClass();
        String multiplier = StringUtils.isValid(definition.getMultiplier()) ? String.valueOf(definition.getMultiplier()) : null;
        panel.tradingClassField.setText(tradingClass);
        panel.multiplierField.setText(multiplier);
        panel.definitionModel.setTradingClass(tradingClass);
        panel.definitionModel.setMultiplier(multiplier);
    }

    /** The clearing rules have been applied: the line no longer waits for them. */
    static void updateClearing(OrderPanel panel) {
        panel.clearingPending = false;
        panel.symbolBox.setEnabled(true);
        panel.revalidate();
    }

    /** Whether the line still waits for the clearing rules of its speed type. */
    public boolean isClearingPending() {
        return clearingPending;
    }

    /** Stops following the window groups. */
    public void destroy() {
        GroupManager.getInstance().removeGroupListener(groupListener);
    }
}
