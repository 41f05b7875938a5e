package jfa.allocations.tool.win;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import feature.font.FontSupport;
import feature.font.FontType;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import feature.rest.caplossharvest.request.TaxHrvRequestHolder;

import jfa.allocations.tool.AllocationToolRequest;
import jfa.allocations.tool.AllocationToolSupport;

import jutils.StringUtils;

/**
 * Content of the allocation tool window: a header with the model's label, the allocation table
 * and the method controls the rows register. Per-panel state is read by the helper classes of
 * this package through the static accessors.
 */
@SuppressWarnings("serial")
public class AllocationToolPanel extends JPanel {

    // window-wide flow switches, read by the helpers of this package
    private static volatile int s_flow;
    private static volatile int s_control;
    private static volatile int s_inverseControl = 1;
    private static volatile int s_primary;
    private static volatile int s_secondary;
    private static volatile AllocationToolPanel$TAX_HRV_TERM s_taxTerm = AllocationToolPanel$TAX_HRV_TERM.NONE;

    private final AllocationToolWindow2 controller;
    private final AllocationToolTable2 table;
    private final JLabel headerLabel = new JLabel();
    private final JPanel methodsPanel = createRowPanel(FlowLayout.LEFT);
    private final JPanel filterPanel = new JPanel(new BorderLayout());
    private final JCheckBox selectCheckBox = new JCheckBox();
    private final JComboBox<Object> comboBox = new JComboBox<>();
    private final JComboBox<String> profileCombo = new JComboBox<>();
    private final EntryChooser entryChooser = new EntryChooser();
    private final List<JComponent> controls = new ArrayList<>();
    private final List<ConditionFilterRow> filterRows = new ArrayList<>();
    private final List<ConditionFilterRow> iconRows = new ArrayList<>();
    private final List<Runnable> whenReady = new ArrayList<>();
    private final List<AllocationMethod> methods = new ArrayList<>();
    private final javax.swing.ButtonGroup methodGroup = new javax.swing.ButtonGroup();
    private final AtomicReference<TaxHrvRequestHolder> pendingRequest = new AtomicReference<>();
    private ProgressDialog progressDialog;
    private String currentSelection;
    private String currentEntry;
    private boolean locked;
    private boolean filterEnabled;
    private boolean subtypeFiltered;

    public AllocationToolPanel(AllocationToolWindow2 controller) {
        super(new BorderLayout());
        this.controller = controller;
        headerLabel.setOpaque(false);
        final JPanel north = new JPanel(new BorderLayout());
        north.setOpaque(false);
        final JPanel header = new JPanel(new BorderLayout());
        header.setOpaque(false);
        header.add(headerLabel, BorderLayout.CENTER);
        final JPanel choosers = createRowPanel(FlowLayout.RIGHT);
        choosers.add(profileCombo);
        choosers.add(entryChooser);
        header.add(choosers, BorderLayout.EAST);
        north.add(header, BorderLayout.NORTH);
        north.add(methodsPanel, BorderLayout.CENTER);
        north.add(filterPanel, BorderLayout.SOUTH);
        filterPanel.setOpaque(false);
        add(north, BorderLayout.NORTH);
        table = new AllocationToolTable2(this, controller.getConfig().getColumnConfig().createLayout());
        add(table.getComponent(), BorderLayout.CENTER);
        flushUi();
    }

    /** The controller of the tool this panel shows. */
    public AllocationToolWindow2 getContext() {
        return controller;
    }

    /** The order the tool allocates. */
    public jclient.Order getOrder() {
        return controller.getOrder();
    }

    public AllocationToolWindow2 getController() {
        return controller;
    }

    public AllocationToolTable2 getTable() {
        return table;
    }

    /** The account the tool allocates for. */
    /** The tool's model, as the controller holds it; null before it is loaded. */
    public AllocationToolSupport getModel() {
        return controller.getModel();
    }

    public AccountSpec getAccount() {
        return controller.getTarget();
    }

    /** Whether the targets can be edited: the model allows it and the panel is not locked. */
    public boolean isEditable() {
        final AllocationToolSupport model = controller.getModel();
        return !locked && model != null && model.isEditingAllowed() && !model.isLoading();
    }

    /** Scales a size by the tool font against the base font size. */
    public int scale(int size) {
        final Font font = FontSupport.getFont(FontType.ALLOCATION_ORDER_TOOL);
        if (font == null || FontSupport.getBaseSize() <= 0) {
            return size;
        }
        return Math.round(size * font.getSize2D() / FontSupport.getBaseSize());
    }

    /** A horizontal gap of the scaled width. */
    public Component createSpacer(int width) {
        return Box.createRigidArea(new Dimension(scale(width), 0));
    }

    /** How the gaps between method rows are sized: scaled with the tool's font. */
    static java.util.function.IntUnaryOperator getGapStyle(AllocationToolPanel panel) {
        return panel::scale;
    }

    /** A vertical gap between method rows, of the height sized by the style. */
    static Component createGap(int height, java.util.function.IntUnaryOperator style) {
        return Box.createRigidArea(new Dimension(0, style.applyAsInt(height)));
    }

    /** An indent at the start of a method row. */
    public Component createIndent(int width) {
        return Box.createHorizontalStrut(scale(width));
    }

    /** Refreshes the header and the enabled state of the registered controls. */
    public void flushUi() {
        final AllocationToolSupport model = controller.getModel();
        final String label = model == null ? null : model.getLabel();
        final String description = model == null ? null : model.getDescription();
        final StringBuilder text = new StringBuilder(StringUtils.isEmpty(label) ? "" : label);
        if (!StringUtils.isEmpty(description)) {
            text.append(text.length() > 0 ? " - " : "").append(description);
        }
        if (isTaxHarvestEnabled(this)) {
            text.append(text.length() > 0 ? "  " : "").append(getHeaderParameter());
        }
        headerLabel.setText(text.toString());
        final boolean editable = isEditable();
        for (JComponent c : controls) {
            c.setEnabled(editable);
        }
        if (model != null && !model.isLoading()) {
            runPending();
        }
        revalidate();
        repaint();
    }

    /** The tax harvest choice changed: the header and the columns follow it. */
    public void onTaxHrvSelectionUpdated() {
        table.rebuildRowsIfNeeded();
        flushUi();
    }

    /** The table's rows changed. */
    public void onTableModelUpdate() {
        table.fireTableDataChanged();
        flushUi();
    }

    /** The contract of the order changed: rows are built again. */
    public void onContractUpdate() {
        table.onSnapshot();
        flushUi();
    }

    /** The order changed: values are recomputed and shown. */
    public void onOrderUpdate() {
        final AllocationToolSupport model = controller.getModel();
        if (model != null) {
            model.refresh();
        }
        table.fireTableDataChanged();
        flushUi();
    }

    /**
     * Loads the allocations for the context's account on the controller and completes the promise
     * when done; a failure completes it exceptionally.
     */
    public void loadAllocations(AllocationContext context, CompletableFuture<Void> promise) {
        try {
            if (context != null && !StringUtils.isEmpty(context.getAccount())) {
                controller.updateAccount(new AccountSpec(context.getAccount()), context);
            } else {
                controller.loadTarget(controller.getTarget().getName());
            }
            table.onSnapshot();
            flushUi();
            if (promise != null) {
                promise.complete(null);
            }
        } catch (RuntimeException e) {
            if (promise == null) {
                throw e;
            }
            promise.completeExceptionally(e);
        }
    }

    private void runPending() {
        final List<Runnable> tasks;
        synchronized (whenReady) {
            tasks = new ArrayList<>(whenReady);
            whenReady.clear();
        }
        for (Runnable r : tasks) {
            r.run();
        }
    }

    /** Tears the panel down: the table and what the helpers registered. */
    public void destroy() {
        table.destroy();
        controls.clear();
        filterRows.clear();
        iconRows.clear();
        synchronized (whenReady) {
            whenReady.clear();
        }
        if (progressDialog != null) {
            progressDialog.dispose();
            progressDialog = null;
        }
        pendingRequest.set(null);
    }

    public static int flowFlag() {
        return s_flow;
    }

    public static int flowCheck() {
        return s_flow;
    }

    public static void setFlowFlag(int flow) {
        s_flow = flow;
    }

    public static int controlFlag() {
        return s_control;
    }

    public static void setControlFlag(int flag) {
        s_control = flag;
    }

    public static int inverseControlFlag() {
        return s_inverseControl;
    }

    public static void setInverseControlFlag(int flag) {
        s_inverseControl = flag;
    }

    public static int primaryFlag() {
        return s_primary;
    }

    public static void setPrimaryFlag(int flag) {
        s_primary = flag;
    }

    public static int secondaryFlag() {
        return s_secondary;
    }

    public static void setSecondaryFlag(int flag) {
        s_secondary = flag;
    }

    /** The filter value as a header suffix: " (value)", or nothing without a value. */
    public static String formatFilter(String filterValue) {
        return StringUtils.isEmpty(filterValue) ? "" : " (" + filterValue + ")";
    }

    /** Refreshes the header of the tool the controller shows; full also rebuilds the column filters. */
    public static void flushHeaderUi(AllocationToolWindow2 window, boolean full) {
        if (window == null || window.getToolWindow() == null) {
            return;
        }
        final AllocationToolPanel panel = AllocationToolWindow.getContentPanel(window.getToolWindow());
        if (panel == null) {
            return;
        }
        if (full) {
            panel.table.rebuildRowsIfNeeded();
        }
        panel.flushUi();
    }

    /** The tax term the capital loss header names. */
    public static String getHeaderParameter() {
        return getTaxTerm().labelDisplay();
    }

    public static AllocationToolPanel$TAX_HRV_TERM getTaxTerm() {
        return s_taxTerm;
    }

    /** Harvesting sells losing positions, so the losses are what it looks for unless set otherwise. */
    private static volatile AllocationToolPanel$TAX_HRV_STRATEGY s_taxStrategy = AllocationToolPanel$TAX_HRV_STRATEGY.MAX_LOSS;

    public static AllocationToolPanel$TAX_HRV_STRATEGY getTaxStrategy() {
        return s_taxStrategy;
    }

    public static void setTaxStrategy(AllocationToolPanel$TAX_HRV_STRATEGY strategy) {
        s_taxStrategy = strategy == null ? AllocationToolPanel$TAX_HRV_STRATEGY.MAX_LOSS : strategy;
    }

    public static void setTaxTerm(AllocationToolPanel$TAX_HRV_TERM term) {
        s_taxTerm = term == null ? AllocationToolPanel$TAX_HRV_TERM.NONE : term;
    }

    public static ClientContext getApplication() {
        return ClientContext.getInstance();
    }

    public static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    static AllocationToolWindow2 getWindow(AllocationToolPanel panel) {
        return panel.controller;
    }

    static boolean isTaxHarvestEnabled(AllocationToolPanel panel) {
        return getTaxTerm() != AllocationToolPanel$TAX_HRV_TERM.NONE && panel.controller.getModel() != null;
    }

    static boolean isTaxHarvestVisible(AllocationToolPanel panel) {
        return panel.controller.getModel() != null && panel.controller.getModel().canTrade();
    }

    static boolean isLocked(AllocationToolPanel panel) {
        return panel.locked;
    }

    static void setLocked(AllocationToolPanel panel, boolean locked) {
        panel.locked = locked;
        panel.flushUi();
    }

    static boolean isReadOnly(AllocationToolPanel panel) {
        return !panel.isEditable();
    }

    static boolean hasSelection(AllocationToolPanel panel) {
        return !StringUtils.isEmpty(panel.currentSelection);
    }

    static boolean isAllocationEnabled(AllocationToolPanel panel) {
        return panel.controller.getModel() != null && panel.controller.getModel().hasAllocation();
    }

    static boolean isGroupMode(AllocationToolPanel panel) {
        return panel.controller.getModel() != null && AllocationToolSupport.isGroupAllocation(panel.controller.getModel());
    }

    static boolean isFilterEnabled(AllocationToolPanel panel) {
        return panel.filterEnabled;
    }

    static void setFilterEnabled(AllocationToolPanel panel, boolean enabled) {
        panel.filterEnabled = enabled;
    }

    /** Whether the method rows filter by a subtype (quantity or cash quantity) of their own. */
    static boolean isSubtypeFiltered(AllocationToolPanel panel) {
        return panel.subtypeFiltered;
    }

    static void setSubtypeFiltered(AllocationToolPanel panel, boolean filtered) {
        panel.subtypeFiltered = filtered;
    }

    /** The session trades a single account: there is nothing to spread over. */
    static boolean isSingleAccountMode() {
        final ClientContext app = getApplication();
        return !app.isAdvisor() || app.getAccounts().size() <= 1;
    }

    /** A filter can be set while rows are shown and the targets are editable. */
    static boolean isFilterAvailable(AllocationToolPanel panel) {
        return panel.isEditable() && panel.table.getRowCount() > 1;
    }

    /** Whether the method controls follow the table's selection by themselves. */
    static boolean shouldAutoSelect(AllocationToolPanel panel) {
        return panel.isEditable() && !panel.locked;
    }

    /** Runs the task now when the model is loaded, else once loading ends. */
    static void runWhenReady(AllocationToolPanel panel, Runnable target) {
        final AllocationToolSupport model = panel.controller.getModel();
        if (model != null && !model.isLoading()) {
            target.run();
            return;
        }
        synchronized (panel.whenReady) {
            panel.whenReady.add(target);
        }
    }

    /** A row of method controls, laid out from the given FlowLayout alignment. */
    static JPanel createRowPanel(int align) {
        final JPanel panel = new JPanel(new FlowLayout(align, 2, 0));
        panel.setOpaque(false);
        return panel;
    }

    /** A left-aligned row of a method. */
    static JPanel createRow(int align) {
        return createRowPanel(align == 0 ? FlowLayout.LEFT : align);
    }

    /** A title panel with the label at the given BorderLayout place. */
    static JPanel createTitlePanel(JLabel label, String constraint) {
        final JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(label, constraint);
        return panel;
    }

    /** Wraps a row so it fills the width of the filter area. */
    static JPanel createContentPanel(JPanel row) {
        final JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(row, BorderLayout.CENTER);
        return panel;
    }

    private static void addControl(AllocationToolPanel panel, JComponent c) {
        if (c != null && !panel.controls.contains(c)) {
            panel.controls.add(c);
            c.setEnabled(panel.isEditable());
        }
    }

    static void registerControl(AllocationToolPanel panel, JComponent c) {
        addControl(panel, c);
    }

    static void registerInput(AllocationToolPanel panel, JComponent c) {
        addControl(panel, c);
    }

    static void register(AllocationToolPanel panel, JComponent c) {
        addControl(panel, c);
    }

    static void registerRadioButton(AllocationToolPanel panel, AbstractButton button) {
        addControl(panel, button);
    }

    static void registerTextField(AllocationToolPanel panel, JTextComponent field) {
        addControl(panel, field);
    }

    static void registerComboBox(AllocationToolPanel panel, JComboBox<?> combo) {
        addControl(panel, combo);
    }

    /** Adds a method row: its button joins the group of method buttons and its row is shown. */
    static void registerMethod(AllocationToolPanel panel, AllocationMethod method) {
        if (method == null || panel.methods.contains(method)) {
            return;
        }
        panel.methods.add(method);
        panel.methodGroup.add(method.getRadioButton());
        method.getRadioButton().addItemListener(e -> method.updateEnabledState());
        panel.methodsPanel.add(method.getPanel());
        method.updateEnabledState();
        panel.revalidate();
    }

    /** The accounts the tool allocates across: the loaded model's accounts; none before a model is loaded. */
    public List<String> getTargetAccounts() {
        final AllocationToolSupport model = controller.getModel();
        final List<String> accounts = model == null ? null : AllocationToolSupport.getAccounts(model);
        return accounts == null ? new ArrayList<>() : new ArrayList<>(accounts);
    }

    /** The tool's state as the method rows read it. */
    static AllocationToolState getState(AllocationToolPanel panel) {
        return new AllocationToolState(panel);
    }

    /** The tool's state, read for the quantity precision of a request. */
    static AllocationToolState getSpec(AllocationToolPanel panel) {
        return new AllocationToolState(panel);
    }

    /** The tool's state, read for the value chosen in the option combo. */
    static AllocationToolState getOptions(AllocationToolPanel panel) {
        return new AllocationToolState(panel);
    }

    /** The tool's saved settings. */
    static jfa.allocations.tool.config.AllocationToolConfig getSettings(AllocationToolPanel panel) {
        return panel.controller.getConfig();
    }

    /** The method rows in the order they were registered. */
    static List<AllocationMethod> getMethods(AllocationToolPanel panel) {
        return panel.methods;
    }

    static List<AllocationMethod> getAllocationMethods(AllocationToolPanel panel) {
        return panel.methods;
    }

    static List<AllocationMethod> getRows(AllocationToolPanel panel) {
        return panel.methods;
    }

    /** The request of the picked method; NONE when no method is picked. */
    AllocationToolRequest buildRequest() {
        for (AllocationMethod m : methods) {
            if (m.getRadioButton().isSelected()) {
                return m.buildTarget();
            }
        }
        return AllocationToolRequest.NONE;
    }

    /** Loads the named profile for the tool's account. */
    static void selectProfile(AllocationToolPanel panel, String profile, AllocationContext context) {
        final AllocationContext ctx = context != null ? context : new AllocationContext();
        ctx.setProfileName(profile);
        if (StringUtils.isEmpty(ctx.getAccount()) && panel.controller.getTarget() != null) {
            ctx.setAccount(panel.controller.getTarget().getName());
        }
        panel.profileCombo.setSelectedItem(profile);
        panel.loadAllocations(ctx, null);
    }

    /** Switches the tool to the account. */
    static void selectAccount(AllocationToolPanel panel, String account) {
        if (!StringUtils.isEmpty(account)) {
            panel.controller.updateAccount(new AccountSpec(account));
            panel.flushUi();
        }
    }

    /** The account the tool falls back to: the session's first account, else the current target. */
    static String getDefaultAccount(AllocationToolPanel panel) {
        final ClientContext app = getApplication();
        if (app.getAccounts() != null && !app.getAccounts().isEmpty()) {
            return app.getAccounts().get(0);
        }
        return panel.controller.getTarget() == null ? null : panel.controller.getTarget().getName();
    }

    /** Ends an edit in progress in the table; the future completes once the value is taken. */
    static CompletableFuture<Void> commitPending(AllocationToolPanel panel) {
        final CompletableFuture<Void> done = new CompletableFuture<>();
        try {
            final javax.swing.JTable t = panel.table.getTable();
            if (t != null && t.isEditing() && !t.getCellEditor().stopCellEditing()) {
                t.getCellEditor().cancelCellEditing();
            }
            done.complete(null);
        } catch (RuntimeException e) {
            done.completeExceptionally(e);
        }
        return done;
    }

    /** Takes the chosen item as the selection and loads it as a profile. */
    static void applySelection(AllocationToolPanel panel, String item) {
        panel.currentSelection = item;
        if (!StringUtils.isEmpty(item)) {
            selectProfile(panel, item, null);
        } else {
            panel.flushUi();
        }
    }

    /** Takes the item as the selection with the given context, kept aside from the user's choice. */
    static void applyReservedSelection(AllocationToolPanel panel, String item, AllocationContext context) {
        panel.currentSelection = item;
        selectProfile(panel, item, context);
    }

    /** Shows the entry as the current one of the profile. */
    static void updateEntry(AllocationToolPanel panel, String profile, String entry) {
        panel.currentEntry = entry;
        if (profile != null) {
            panel.profileCombo.setSelectedItem(profile);
        }
        panel.flushUi();
    }

    /** Applies the tool's column configuration and, with rebuild, builds the rows again. */
    static void fillInConfiguration(AllocationToolPanel panel, boolean rebuild) {
        panel.table.onColumnConfigUpdate();
        if (rebuild) {
            panel.table.onSnapshot();
        }
        panel.flushUi();
    }

    /** How profiles picked in the combo are taken. */
    static AllocationSession getSession() {
        return AllocationSession.current();
    }

    /** The account a picked profile is checked for: the name of the tool's account; null without one. */
    static String getValidationContext(AllocationToolPanel panel) {
        AccountSpec account = panel.getAccount();
        return account == null ? null : account.getName();
    }

    static String getCurrentSelection(AllocationToolPanel panel) {
        return panel.currentSelection;
    }

    static void setCurrentSelection(AllocationToolPanel panel, String selection) {
        panel.currentSelection = selection;
    }

    static String getCurrentEntry(AllocationToolPanel panel) {
        return panel.currentEntry;
    }

    static void setCurrentEntry(AllocationToolPanel panel, String entry) {
        panel.currentEntry = entry;
    }

    /** The state the entry combo shows: the current entry, null when none is chosen. */
    static String getEntryState(AllocationToolPanel panel) {
        return panel.currentEntry;
    }

    /** Shows the entry in the entry combo (a new one is added to it) and refreshes the panel. */
    static void applyEntryState(AllocationToolPanel panel, String entry) {
        if (!StringUtils.isEmpty(entry)) {
            if (!panel.entryChooser.containsItem(entry)) {
                panel.entryChooser.addItem(entry);
            }
            panel.entryChooser.setSelectedItem(entry);
        }
        panel.flushUi();
    }

    /** The row selected in the allocation table, -1 when none is. */
    static int getSelectedRowOf(AllocationToolPanel panel) {
        final javax.swing.JTable t = panel.table.getTable();
        return t == null ? -1 : t.getSelectedRow();
    }

    /**
     * Sets the selection for the table row: the row is selected (a negative row clears the table
     * selection) and the item becomes the current selection; null clears it.
     */
    static void setSelection(AllocationToolPanel panel, int row, String item) {
        final javax.swing.JTable t = panel.table.getTable();
        if (t != null) {
            if (row >= 0 && row < t.getRowCount()) {
                t.setRowSelectionInterval(row, row);
            } else {
                t.clearSelection();
            }
        }
        panel.currentSelection = item;
        panel.flushUi();
    }

    static JComboBox<Object> getComboBox(AllocationToolPanel panel) {
        return panel.comboBox;
    }

    static JComboBox<String> getProfileCombo(AllocationToolPanel panel) {
        return panel.profileCombo;
    }

    static JComboBox<String> getProfileChooser(AllocationToolPanel panel) {
        return panel.profileCombo;
    }

    static EntryChooser getEntryChooser(AllocationToolPanel panel) {
        return panel.entryChooser;
    }

    static JCheckBox getSelectCheckBox(AllocationToolPanel panel) {
        return panel.selectCheckBox;
    }

    static JPanel getFilterPanel(AllocationToolPanel panel) {
        return panel.filterPanel;
    }

    static List<ConditionFilterRow> getFilterRows(AllocationToolPanel panel) {
        return panel.filterRows;
    }

    static List<ConditionFilterRow> getIconRows(AllocationToolPanel panel) {
        return panel.iconRows;
    }

    static ProgressDialog getProgressDialog(AllocationToolPanel panel) {
        return panel.progressDialog;
    }

    static void setProgressDialog(AllocationToolPanel panel, ProgressDialog dialog) {
        panel.progressDialog = dialog;
    }

    static AtomicReference<TaxHrvRequestHolder> getPendingRequest(AllocationToolPanel panel) {
        return panel.pendingRequest;
    }
}
