package feature.roe;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import feature.group.GroupManager;

import jclient.ClientContext;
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
    private final ExpiryLabel expiryLabel = new ExpiryLabel();
    private final WatermarkComboBox<String> expiryBox = new WatermarkComboBox<>();
    private final WatermarkComboBox<String> strikeBox = new WatermarkComboBox<>();
    /** Any choice of an expiry or a strike checks again whether the selection is complete. */
    private final ActionListener expiryListener = e -> checkSelection(this);
    private final ActionListener strikeListener = e -> checkSelection(this);
    private boolean selectionValid;
    private boolean clearingConfirmed;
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
        // The settings describe the line they are used for: its instruments decide the option fields.
        if (speedType != null) {
            this.settings.setSpeedType(speedType);
        }
        this.attributes = attributes != null ? attributes : new SpeedPanelAttributeCollection();
        tradingClassField.setEditable(false);
        multiplierField.setEditable(false);
        symbolBox.setEditable(true);
        add(new JLabel(Language.translate("Symbol")));
        add(symbolBox);
        add(selectionBox);
        add(tradingClassField);
        add(multiplierField);
        expiryBox.setEditable(true);
        strikeBox.setEditable(true);
        expiryBox.addActionListener(expiryListener);
        strikeBox.addActionListener(strikeListener);
        add(expiryLabel);
        add(expiryBox);
        add(strikeBox);
        updateFields(this);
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

    /** The session the line enters orders in. */
    static ClientContext getClient() {
        return ClientContext.instance();
    }

    static JTextField getTradingClassField(OrderPanel panel) {
        return panel.tradingClassField;
    }

    static JTextField getMultiplierField(OrderPanel panel) {
        return panel.multiplierField;
    }

    static WatermarkComboBox<String> getExpiryBox(OrderPanel panel) {
        return panel.expiryBox;
    }

    static WatermarkComboBox<String> getStrikeBox(OrderPanel panel) {
        return panel.strikeBox;
    }

    static ExpiryLabel getExpiryLabel(OrderPanel panel) {
        return panel.expiryLabel;
    }

    static ActionListener getExpiryListener(OrderPanel panel) {
        return panel.expiryListener;
    }

    static ActionListener getStrikeListener(OrderPanel panel) {
        return panel.strikeListener;
    }

    /** How expiries are listed: contract months (e.g. MAR25) when monthly, else days (e.g. 21MAR25). */
    static DateFormat getExpiryFormat(OrderPanel panel) {
        return new SimpleDateFormat(panel.settings.isMonthly() ? "MMMyy" : "ddMMMyy", Locale.US);
    }

    /** A strike as the strike box lists it: up to four decimals, without trailing zeros. */
    static String formatStrike(OrderPanel panel, double strike) {
        return new DecimalFormat("0.####").format(strike);
    }

    /** Whether an order of the line needs an expiry: the settings offer expiries for option orders. */
    static boolean isExpiryRequired(OrderPanel panel) {
        return panel.speedType != null && panel.speedType.hasOptions() && panel.settings.hasExpiries();
    }

    static void setSelectionValid(OrderPanel panel, boolean valid) {
        boolean old = panel.selectionValid;
        panel.selectionValid = valid;
        panel.firePropertyChange("selectionValid", old, valid);
    }

    /** Whether the expiry and strike the order needs are chosen. */
    public boolean isSelectionValid() {
        return selectionValid;
    }

    /** Marks the expiry and strike boxes valid or not as the selection is, and shows them again. */
    static void updateValidity(OrderPanel panel) {
        boolean expiryMissing = isExpiryRequired(panel) && StringUtils.isEmpty(panel.expiryBox.getText());
        boolean strikeMissing = panel.settings.hasStrikes() && StringUtils.isEmpty(panel.strikeBox.getEditorText());
        panel.expiryBox.setValidField(!expiryMissing);
        panel.strikeBox.setValidField(panel.selectionValid || !strikeMissing);
        panel.repaint();
    }

    private static void checkSelection(OrderPanel panel) {
        boolean expiryChosen = !isExpiryRequired(panel) || StringUtils.isNotEmpty(panel.expiryBox.getText());
        boolean strikeChosen = !panel.settings.hasStrikes() || StringUtils.isNotEmpty(panel.strikeBox.getEditorText());
        setSelectionValid(panel, expiryChosen && strikeChosen);
        updateValidity(panel);
    }

    /** Shows the expiry and strike fields where the speed type and settings offer them. */
    static void updateFields(OrderPanel panel) {
        boolean options = panel.speedType != null && panel.speedType.hasOptions();
        panel.expiryLabel.setVisible(options && panel.settings.hasExpiries());
        panel.expiryBox.setVisible(options && panel.settings.hasExpiries());
        panel.strikeBox.setVisible(options && panel.settings.hasStrikes());
        panel.revalidate();
        panel.repaint();
    }

    static void setClearingPending(OrderPanel panel, boolean pending) {
        panel.clearingPending = pending;
    }

    /** Whether the user confirmed the clearing choice the line asked for. */
    static void setClearingConfirmed(OrderPanel panel, boolean confirmed) {
        panel.clearingConfirmed = confirmed;
    }

    public boolean isClearingConfirmed() {
        return clearingConfirmed;
    }

    static Window getOwnerWindow(OrderPanel panel) {
        return SwingUtilities.getWindowAncestor(panel);
    }

    /** The account of the line's order; null while it has none. */
    static String getSelectedAccount(OrderPanel panel) {
        return panel.order == null ? null : panel.order.getAccount();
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
