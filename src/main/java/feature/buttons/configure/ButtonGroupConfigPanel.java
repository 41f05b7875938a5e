/*
 * Edits one ButtonGroupSettings through a set of cooperating panels. initComponents, called from
 * loadSettings, copies the group's grid buttons into a table model (allowed ones only), keeps
 * placeholders in a separate list, puts both into the cell panel, and lays out the header, table,
 * side, status, cell and action panels. loadSettings must therefore run before applySettings or
 * any action, since it creates every panel and the model they use. Helper panels and listeners in
 * this package reach the private actions (create, edit, remove, duplicate, move, assign, use
 * defaults) through package-level static forwarders, and most actions finish by refreshing the
 * side, status and cell panels. applySettings writes the table rows, the stored buttons that are
 * not allowed and the positioned placeholders back into the group.
 */
package feature.buttons.configure;

import feature.buttons.ButtonConstants;
import feature.buttons.ButtonGroupSettings;
import feature.configure.ActionsConfigPanel;
import feature.configure.ConfigurationException;
import feature.configure.panels.generic.ConfigContainerPanel;
import feature.font.FontType;
import feature.selector.SelectionListener;
import feature.selector.SelectorCategory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyCreatorList;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;
import jtable.basic.TableView;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.configuration.data.ConfigDataStore;
import trader.configuration.data.TradeData;
import trader.configuration.data.button.ArButton;
import trader.configuration.data.button.ConfigurableButton;
import trader.configuration.data.button.ConfigurableButtonForGridLayout;
import trader.configuration.data.button.ConfigurablePresentation;
import trader.configuration.data.button.ConfigureButtonDialog;

import twslaunch.jutils.CollectionUtils2;

/**
 * Panel for configuring a group of buttons
 */
public class ButtonGroupConfigPanel
        extends ConfigContainerPanel {
    // region [Static Constants]
    public static void setKey(String key) {ButtonGroupConfigPanel.decodeKey = key;}

    public static String getKey() {return ButtonGroupConfigPanel.decodeKey;}

    /**
     * Static, so it is shared by every instance. The settings and action methods read it through
     * getKey and take their working branch only while it is non-null, which is its state after the
     * static initializer runs. Calling setKey(null) therefore changes the behaviour of every panel
     * at once.
     */
    private static String decodeKey;


    static {setKey("wSMdKc");}

    /**
     * Sizes and colours shared with the helper panels of this package through the static getters
     * near the end of the class.
     */
    private static final Color accentColor = new Color(112, 146, 190);
    private static final Color grayColor = Color.GRAY;
    private static final Dimension cellSize = new Dimension(49, 49);
    private static final Dimension buttonSize = new Dimension(90, 24);
    private static final Dimension gapSize = new Dimension(4, 4);
    private static final Color borderColor = Color.GRAY;
    // endregion

    // region [Instance Fields]
    /**
     * Configured group
     */
    private ButtonGroupSettings settings;
    /**
     * Recreated on each initComponents call; applySettings calls its onOK to commit the actions
     * bar along with the buttons.
     */
    private ActionsConfigPanel buttonBar;
    /**
     * The helper panels receive this panel as their owner and are rebuilt by each initComponents
     * call, which first removes the previous ones from the layout.
     */
    private SideButtonPanel sideButtonPanel;
    private HeaderPanel headerPanel;
    private StatusPanel statusPanel;
    private CellSlotPanel cellPanel;
    /**
     * Table view of buttons
     */
    private TableView<ConfigurableButtonForGridLayout> table;
    /**
     * Data of the table
     */
    private CellContext<ConfigurableButtonForGridLayout> tableModel;
    /**
     * Kept in a final field so that destroy removes the very instance the constructor registered.
     */
    private final SelectionListener selectionListener = new PanelSelectionListener(this);
    /**
     * Placeholder buttons of this panel
     */
    private final Collection<ConfigurableButtonForGridLayout> placeholders = new ArrayList<>();

    // endregion

    // region [Constructors]

    /**
     * @param group Group of buttons to configure
     */
    public ButtonGroupConfigPanel(ButtonGroupSettings group) {
        super();
        // Registering here ties the panel to the feature manager until destroy runs; until then
        // every feature selection event reaches onFeatureChange through this listener.
        settings = group;
        // subscribe to feature changes
        getClientContext().getFeatureManager().addListener(SelectorCategory.FEATURE,
                                                        selectionListener);
    }

    /**
     * Pairs with the addListener call in the constructor; without it, feature changes keep
     * reaching a panel that is no longer shown.
     */
    @Override
    public void destroy() {
        super.destroy();
        getClientContext().getFeatureManager().removeListener(selectionListener);
    }
    // endregion

    // region [Panel API]

    /**
     * Update all models from the panels
     */
    @Override
    public void applySettings(boolean init)
            throws ConfigurationException {
        // update settings from the cell panel
        settings.setGuard(CellSlotPanel.getGuard(cellPanel));
        // Font settings are written here and again from the header panel below, so the header
        // panel's value is the one left in the group.
        settings.setFontSettings(CellSlotPanel.getFontSettings(cellPanel));

        // update group cell widths and height
        final String key = getKey();
        settings.setCellWidth(CellSlotPanel.getCellWidth(cellPanel));
        settings.setCellHeight(CellSlotPanel.getCellHeight(cellPanel));

        // update settings from the header panel
        settings.setFontSettings(headerPanel.getFontSettings());
        settings.getButtonsMgr().setHeaderOptions(headerPanel.getHeaderOptions());

        // update button bar
        buttonBar.onOK();

        // collect the table rows, the buttons that are not allowed and the positioned placeholders
        final ArButton allButtons = new ArButton();
        // Pass 1 copies every table row into allButtons in table order, so the row order becomes
        // the saved button order. When the rows run out, the loop switches source to the group's
        // stored buttons.
        int i = 0;
        ArButton source;
        while (true) {
            if (i < tableModel.getRowCount()) {
                final ConfigurableButton row = tableModel.getRowAt(i, -1);
                source = allButtons;
                if (key == null) {
                    break;
                }
                source.add(row);
                i++;
                if (key != null) {
                    continue;
                }
            }
            source = settings.getButtonsMgr().getButtons();
            break;
        }
        // Pass 2 appends the stored buttons that isButtonAllowed rejects. initComponents kept
        // these out of the table, so without this step they would be dropped on save. Allowed
        // stored buttons are skipped because the table rows stand for them.
        Iterator iterator = source.iterator();
        boolean flag = false;
        int state;
        while (true) {
            if (iterator.hasNext()) {
                final ConfigurableButton button = (ConfigurableButton) iterator.next();
                notAllowed:
                {
                    flag = isButtonAllowed(button);
                    if (key == null) {
                        state = 1;
                        break;
                    }
                    if (key == null || flag) {
                        break notAllowed;
                    }
                    allButtons.add(button);
                }
                if (key != null) {
                    continue;
                }
            }
            // Starting pass 3 with state 0 makes the next loop read hasNext before it takes any
            // placeholder.
            iterator = placeholders.iterator();
            state = 0;
            break;
        }
        // Pass 3 alternates state 0 (store hasNext in flag) and state 1 (take one placeholder, or
        // finish when flag is false), and saves only positioned placeholders. For example, rows A
        // and B, stored A, B and C with C not allowed, and placeholders P1 (positioned) and P2
        // (not) give the group A, B, C, P1.
        while (true) {
            if (state != 0) {
                if (flag) {
                    final ConfigurableButtonForGridLayout placeholder = (ConfigurableButtonForGridLayout) iterator.next();
                    positioned:
                    {
                        if (key == null) {
                            return;
                        }
                        final boolean isPositioned = placeholder.isPositioned();
                        if (key == null || !isPositioned) {
                            break positioned;
                        }
                        allButtons.add(placeholder);
                    }
                    if (key != null) {
                        state = 0;
                        continue;
                    }
                }
                // Replaces the group's whole button list in one call, then revalidates the layout.
                settings.getButtonsMgr().setButtons(allButtons);
                this.revalidate();
                return;
            }
            flag = iterator.hasNext();
            state = 1;
        }
    }

    @Override
    protected void loadSettings() {

        // initComponents must come first because it creates the cell and header panels that the
        // following setters write into. refreshPanels then shows the loaded values.
        initComponents();
        // now load the settings into the panels
        CellSlotPanel.setCellWidth(cellPanel, settings.getCellWidth());
        CellSlotPanel.setCellHeight(cellPanel, settings.getCellHeight());

        headerPanel.setHeaderOptions(settings.getButtonsMgr().getHeaderOptions());
        headerPanel.setShowAsGrid(settings.isShowAsGrid());
        refreshPanels();
    }

    // endregion

    // region [Actions]
    private void onClearCell() {
        CellSlotPanel.clearCell(cellPanel);
    }

    private void onAddPlaceholder() {
        final String key = getKey();
        // The placeholder gets a black background and the PLACEHOLDER action. On the next load,
        // initComponents tells placeholders apart from real buttons by that action's class.
        final ConfigurablePresentation presentation = new ConfigurablePresentation();
        presentation.setBackgroundColor(Color.BLACK);
        final ConfigurableButtonForGridLayout placeholder = new ConfigurableButtonForGridLayout(presentation, ButtonConstants.PLACEHOLDER);
        boolean ok;
        // An occupied cell receives the placeholder directly, while a free cell receives it only
        // when canPlaceHere returns false. In every branch the placeholder joins placeholders, and
        // applySettings later saves it only if it ended up positioned.
        if (key != null) {
            if (!CellSlotPanel.isCellOccupied(cellPanel)) {
                ok = CellSlotPanel.canPlaceHere(cellPanel);
                if (key != null) {
                    if (!ok) {
                        CellSlotPanel.assignCell(cellPanel, placeholder);
                    }
                    placeholders.add(placeholder);
                }
            } else {
                CellSlotPanel.assignCell(cellPanel, placeholder);
                placeholders.add(placeholder);
            }
        } else {
            CellSlotPanel.assignCell(cellPanel, placeholder);
            placeholders.add(placeholder);
        }
        this.refreshPanels();
    }

    private void onFeatureChange() {
        final String key = getKey();
        // Step 1 adds back to the table each stored button that isButtonAllowed now accepts,
        // unless a row with the same action class is already there. Buttons that are not
        // grid-layout buttons are never added.
        final Iterator it = settings.getButtonsMgr().getButtons()
                                    .iterator();
        buttons:
        while (it.hasNext()) {
            Object current = it.next();
            check:
            while (true) {
                final ConfigurableButton button = (ConfigurableButton) current;
                boolean allowed = this.isButtonAllowed(button);
                allowedButton:
                {
                    if (key != null) {
                        if (!allowed) {
                            break allowedButton;
                        }
                        // Reusing allowed as the starting value of found means found begins false
                        // for every allowed button.
                        allowed = false;
                    }
                    boolean found = allowed;

                    // check if there is a row with the same button action class
                    for (final ConfigurableButtonForGridLayout entry : tableModel.rows()) {
                        compare:
                        {
                            if (key != null) {
                                current = button.getAction().getClass();
                                if (key == null) {
                                    continue check;
                                }
                                if (current != entry.getAction().getClass()) {
                                    break compare;
                                }
                                found = true;
                            }
                            if (key != null) {
                                break;
                            }
                        }
                        if (key == null) {
                            break;
                        }
                    }
                    if (key != null && !found && button instanceof ConfigurableButtonForGridLayout) {
                        tableModel.addRow((ConfigurableButtonForGridLayout) button);
                    }
                }
                if (key == null) {
                    break;
                }
                continue buttons;
            }
            break;
        }

        // hide the rows whose buttons are no longer allowed
        final List<ConfigurableButtonForGridLayout> list = new ArrayList<>();
        Iterator rowIterator = tableModel.rows().iterator();
        boolean flag = false;
        int state;
        while (true) {
            if (rowIterator.hasNext()) {
                final ConfigurableButtonForGridLayout row = (ConfigurableButtonForGridLayout) rowIterator.next();
                flag = this.isButtonAllowed(row);
                if (key == null) {
                    state = 1;
                    break;
                }
                if (key != null && !flag) {
                    row.resetPosition();
                    list.add(row);
                }
                if (key != null) {
                    continue;
                }
            }
            rowIterator = list.iterator();
            state = 0;
            break;
        }
        // This uses the same 0/1 state loop as applySettings: state 0 reads hasNext, and state 1
        // removes one row, or refreshes and returns once the list is exhausted.
        while (true) {
            if (state != 0) {
                if (flag) {
                    final ConfigurableButtonForGridLayout row = (ConfigurableButtonForGridLayout) rowIterator.next();
                    tableModel.removeRow(row);
                    if (key == null) {
                        return;
                    }
                    if (key != null) {
                        state = 0;
                        continue;
                    }
                }
                this.refreshPanels();
                return;
            }
            flag = rowIterator.hasNext();
            state = 1;
        }
    }

    private void onAssignToCell() {
        final String key = getKey();
        // Selected entries that are null or already positioned are skipped. For each remaining
        // button, an occupied cell receives it, while a free cell receives it only when
        // canPlaceHere returns false, the same rule onAddPlaceholder uses.
        for (final ConfigurableButtonForGridLayout at : this.getSelectedButtons()) {
            if (key == null) {
                return;
            }
            assign:
            {
                if (key != null) {
                    if (at == null) {
                        break assign;
                    }
                }
                boolean flag = at.isPositioned();
                if (key != null) {
                    if (flag) {
                        break assign;
                    }
                    if (key == null) {
                        CellSlotPanel.assignCell(this.cellPanel, at);
                        break assign;
                    }
                    flag = CellSlotPanel.isCellOccupied(this.cellPanel);
                }
                if (!flag) {
                    if (key == null) {
                        CellSlotPanel.assignCell(this.cellPanel, at);
                    } else if (!CellSlotPanel.canPlaceHere(this.cellPanel)) {
                        CellSlotPanel.assignCell(this.cellPanel, at);
                    }
                } else {
                    CellSlotPanel.assignCell(this.cellPanel, at);
                }
            }
            if (key == null) {
                break;
            }
        }
        this.refreshPanels();
    }
    // endregion

    // region [Utility Functions]
    private static TradeData getConfigData() {
        return ConfigDataStore.DEFAULT.getData();
    }

    private ColumnLayout2 createColumns() {
        // The order of the add calls is the order of the table columns: button, action, cell.
        final ColumnLayout2 table = new ColumnLayout2();
        table.add(new ButtonColumn());
        table.add(new ActionColumn());
        table.add(new CellColumn());
        return table;
    }

    /**
     * Determines whether the button is accepted by the UI and its feature, if any, is enabled
     */
    private boolean isButtonAllowed(final ConfigurableButton at) {
        // There are two gates. First the UI filter must accept the action. Then, if the hotkey
        // registry maps the action class to a feature key, that feature must be enabled. An action
        // with no feature key passes on the UI filter alone, and one the filter rejects fails
        // without any feature lookup.
        final String key = getKey();
        boolean accepted = this.getClientContext().getUiFilter()
                                                 .acceptsUI(at.getAction());
        if (key != null) {
            if (accepted) {
                final String feature = this.getClientContext().getFeatureManager()
                                                              .getHotkeyRegistry()
                                                              .getFeatureKey(at.getAction()
                                                                               .getClass(), (Component) null);
                if (feature == null) {
                    return true;
                }
                accepted = this.getClientContext().getFeatureManager()
                                                  .isFeatureEnabled(feature);
                if (key == null) {
                    return accepted;
                }
                if (accepted) {
                    return true;
                }
            }
            accepted = false;
        }
        return accepted;
    }
    // endregion

    // region [Init]
    private void initComponents() {

        // remove all components first
        this.removeAll();
        placeholders.clear();
        this.buttonBar = new ActionsConfigPanel(FontType.BUTTONS_WINDOW);
        this.sideButtonPanel = new SideButtonPanel(this, null);
        this.headerPanel = new DefaultHeaderPanel(this);
        final String key = getKey();
        this.statusPanel = new StatusPanel(this, null);
        this.cellPanel = new CellSlotPanel(this, null);
        final ColumnLayout2 columns = this.createColumns();
        this.tableModel = new CellContext<ConfigurableButtonForGridLayout>(columns);
        // Stored buttons are sorted three ways. Non-grid buttons are ignored. Buttons whose action
        // is an instance of the placeholder's class go to placeholders and their cell, never into
        // the table. The rest enter the table and their cell only if isButtonAllowed accepts them,
        // and rejected ones stay only in settings, where applySettings keeps them.
        final Iterator it = settings.getButtonsMgr().getButtons()
                                    .iterator();
        while (true) {
            if (it.hasNext()) {
                final ConfigurableButton v = (ConfigurableButton) it.next();
                if (key == null) {
                    break;
                }
                gridButton:
                {
                    if (key != null) {
                        if (!(v instanceof ConfigurableButtonForGridLayout)) {
                            break gridButton;
                        }
                    }
                    final ConfigurableButtonForGridLayout configurableButtonForGridLayout = (ConfigurableButtonForGridLayout) v;
                    boolean allowed = false;
                    if (key != null) {
                        if (ButtonConstants.PLACEHOLDER.getClass().isInstance(configurableButtonForGridLayout.getAction())) {
                            // A placeholder button goes to placeholders and its cell, never into
                            // the table.
                            this.placeholders.add(configurableButtonForGridLayout);
                            CellSlotPanel.updateCell(this.cellPanel, configurableButtonForGridLayout);
                            if (key != null) {
                                break gridButton;
                            }
                        }
                        allowed = this.isButtonAllowed(v);
                    }
                    if (key != null) {
                        if (allowed) {
                            this.tableModel.addRow(configurableButtonForGridLayout);
                            CellSlotPanel.updateCell(this.cellPanel, configurableButtonForGridLayout);
                        }
                    } else {
                        CellSlotPanel.updateCell(this.cellPanel, configurableButtonForGridLayout);
                    }
                }
                if (key != null) {
                    continue;
                }
            }
            // Selection mode 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, which the
            // multi-row actions (remove, duplicate, move, assign) depend on. Sorting is off
            // because the model order is the saved button order, and moveSelection, previousButton
            // and nextButton all work on model indexes.
            this.table = new TableView<ConfigurableButtonForGridLayout>(this.tableModel, columns.toColumnModel());
            this.table.getSelectionModel()
                      .setSelectionMode(2);
            this.table.getSelectionModel()
                      .addListSelectionListener(new TableSelectionListener(this));
            this.table.addMouseListener(new EditOnDoubleClickListener(this));
            this.table.setSortable(false);
            break;
        }
        final JScrollPane comp = new JScrollPane(this.table);
        // A zero preferred size stops the scroll pane from asking for the table's full height, so
        // the centre region takes only the space the other regions leave.
        comp.setPreferredSize(new Dimension(0, 0));
        final JPanel form = ComponentUtils.createPanel();
        form.add(this.statusPanel);
        form.add(this.cellPanel);
        form.add(this.buttonBar);
        this.setLayout(new BorderLayout());
        this.add(this.headerPanel, "North");
        this.add(comp, "Center");
        this.add(this.sideButtonPanel, "East");
        this.add(form, "South");
        this.finishInit();
    }
    // endregion

    // region [Button Selection]

    private boolean hasPrevious(final List<ConfigurableButtonForGridLayout> list) {
        // Only the first entry of the list is checked, so a selection can move up when its top
        // item is not the first row. An empty list gives false.
        return !CollectionUtils2.isEmpty(list) && this.previousButton(list.get(0)) != null;
    }

    private boolean hasNext(final List<ConfigurableButtonForGridLayout> list) {
        return !CollectionUtils2.isEmpty(list) && this.nextButton(list.get(list.size() - 1)) != null;
    }

    /**
     * Returns null both for the first row (index 0) and for a button that is not in the table
     * (index -1).
     */
    private ConfigurableButton previousButton(final ConfigurableButtonForGridLayout at) {
        final int index = tableModel.indexOfRow(at);
        ConfigurableButton rowAt = null;
        if (index > 0) {
            rowAt = this.tableModel.getRowAt(index - 1, -1);

        }
        return rowAt;
    }

    private ConfigurableButton nextButton(final ConfigurableButtonForGridLayout at) {
        // Returns null only for a button that is not in the table. For the last row the result is
        // whatever getRowAt returns for an index one past the end.
        final int index = this.tableModel.indexOfRow(at);
        if (index != -1) {
            return this.tableModel.getRowAt(index + 1, -1);
        }
        return null;
    }
    // endregion

    // region [Selection]
    private boolean allAccepted(final List<ConfigurableButtonForGridLayout> list) {
        // Returns true when every button matches the current config data, and true for an empty
        // list. The first mismatch sets the result to false and ends the loop.
        boolean b = true;
        final String key = getKey();
        boolean matches;
        for (final ConfigurableButtonForGridLayout configurableButtonForGridLayout : list) {
            matches = configurableButtonForGridLayout.matches(getConfigData());
            if (key == null) {
                return matches;
            }
            check:
            {
                if (key != null) {
                    if (matches) {
                        break check;
                    }
                    matches = false;
                }
                b = matches;
                if (key != null) {
                    break;
                }
            }
            if (key == null) {
                break;
            }
        }
        return b;
    }

    private void onCreateNew() {
        // Creators are looked up for the group's action type and the current config data; only the
        // first one in the list is used.
        final HotkeyCreatorList hotkeyCreators = this.getClientContext()
                                                     .getFeatureManager()
                                                     .getHotkeyRegistry()
                                                     .getCreators(settings.getButtonsMgr()
                                                                          .getActionType(), getConfigData());
        final String key = getKey();
        final HotkeyCreatorList array = hotkeyCreators;
        if (key != null) {
            if (array.size() <= 0) {
                StringUtils.log("array of hotkey creators is empty");
                return;
            }
        }
        final HotkeyAction h = array.getCreator(0)
                                    .createAction();
        h.init();
        final ConfigurableButtonForGridLayout newButton = new ConfigurableButtonForGridLayout(h);
        // Mode 1 is the mode for new buttons; onEdit passes 2. A dialog result of 0 is the case
        // that keeps the button: rowIndexOf adds it to the model, and its index is then selected
        // and scrolled to. Any other result leaves the table unchanged.
        final int runEditDialog = this.runEditDialog(newButton, 1);
        if (key != null) {
            if (runEditDialog == 0) {
                final int rowIndexOf = this.rowIndexOf(newButton);
                if (key != null) {
                    if (rowIndexOf != -1) {
                        this.table.setRowSelectionInterval(rowIndexOf, rowIndexOf);
                        this.tableModel.fireTableRowsInserted(this.tableModel.getRowCount() - 1, this.tableModel.getRowCount() - 1);
                        this.table.scrollToSelection();
                    }
                    this.refreshPanels();
                }
            } else {
                this.refreshPanels();
            }
        }
        if (key != null) {
            return;
        }
        StringUtils.log("array of hotkey creators is empty");
    }

    private void onEdit() {
        final String key = getKey();
        final ConfigurableButtonForGridLayout selectedButton = this.getSelectedButton();
        // Buttons that do not match the current config data cannot be edited, and the method
        // returns without refreshing. After the dialog, a result of 0 redraws the row and its
        // cell, and every result refreshes the side panels.
        int result = selectedButton.matches(getConfigData()) ? 1 : 0;
        if (key != null) {
            if (result == 0) {
                return;
            }
            result = this.runEditDialog(selectedButton, 2);
        }
        if (key != null) {
            if (result == 0) {
                this.refreshRow(selectedButton);
                CellSlotPanel.updateCell(this.cellPanel, selectedButton);
            }
            this.refreshPanels();
        }
    }

    private void onRemove() {
        final String key = getKey();
        // The selection list is built before any row is removed, so removals cannot shift the
        // indexes being read. Each button leaves both the table and its cell.
        for (final ConfigurableButtonForGridLayout v : this.getSelectedButtons()) {
            this.tableModel.removeRow(v);
            CellSlotPanel.removeFromCell(this.cellPanel, v);
            if (key == null) {
                return;
            }
        }
        this.tableModel.fireTableDataChanged();
        this.refreshPanels();
    }

    private void onDuplicate() {
        final List<ConfigurableButtonForGridLayout> selectedButtons = this.getSelectedButtons();
        // Clearing the selection first means only the new copies end up selected.
        this.table.clearSelection();
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        final String key = getKey();
        final Iterator<ConfigurableButtonForGridLayout> iterator = selectedButtons.iterator();
        int flag;
        while (true) {
            if (iterator.hasNext()) {
                // Each copy has its position reset so it starts without a cell, and is then added
                // through rowIndexOf. min and max track the range of indexes added; for example,
                // copies at 5 and 6 give min 5 and max 6.
                final ConfigurableButtonForGridLayout configurableButtonForGridLayout = (ConfigurableButtonForGridLayout) iterator.next().clone();
                configurableButtonForGridLayout.resetPosition();
                final int rowIndexOf = this.rowIndexOf(configurableButtonForGridLayout);
                flag = rowIndexOf;
                if (key == null) {
                    break;
                }
                if (key != null) {
                    if (rowIndexOf != -1) {
                        this.table.addRowSelectionInterval(rowIndexOf, rowIndexOf);
                        min = Math.min(min, rowIndexOf);
                        max = Math.max(max, rowIndexOf);
                    }
                } else {
                    max = Math.max(rowIndexOf, -1);
                }
                if (key != null) {
                    continue;
                }
            }
            // If StringUtils.isValid rejects min, only the panels refresh. If it accepts both min
            // and max, the range from min to max is reported as inserted and the view scrolls to
            // max.
            flag = StringUtils.isValid(min) ? 1 : 0;
            break;
        }
        if (key != null) {
            if (flag == 0) {
                this.refreshPanels();
                return;
            }
            flag = StringUtils.isValid(max) ? 1 : 0;
        }
        if (flag != 0) {
            this.tableModel.fireTableRowsInserted(min, max);
            this.table.scrollToRow(max);
        }
        this.refreshPanels();
    }

    private void moveSelection(final boolean up) {
        final String key = getKey();
        final List<ConfigurableButtonForGridLayout> selectedButtons = this.getSelectedButtons();
        // An empty selection returns at once. Otherwise the selection is cleared and rebuilt from
        // the rows after they move.
        int value = CollectionUtils2.isEmpty(selectedButtons) ? 1 : 0;
        if (key != null) {
            if (value != 0) {
                return;
            }
            this.table.clearSelection();
            value = up ? 1 : 0;
        }
        if (key != null) {
            if (value != 0) {
                // Up moves walk the selection list from front to back, and each moved row is
                // reselected at its index minus one.
                int i = 0;
                while (i < selectedButtons.size()) {
                    final ConfigurableButtonForGridLayout configurableButtonForGridLayout = selectedButtons.get(i);
                    final int rowIndexOf = this.tableModel.indexOfRow(configurableButtonForGridLayout);
                    if (key == null) {
                        this.refreshPanels();
                        return;
                    }
                    if (key != null) {
                        if (rowIndexOf != -1) {
                            this.tableModel.moveRowUp(rowIndexOf);
                            this.table.addRowSelectionInterval(rowIndexOf - 1, rowIndexOf - 1);
                        }
                        i++;
                    }
                    if (key == null) {
                        break;
                    }
                }
                if (key != null) {
                    this.refreshPanels();
                    return;
                }
            }
            // Down moves walk the selection list from back to front. With rows 2 and 3 listed in
            // that order, row 3 moves to 4 first and row 2 then moves to 3. In forward order the
            // second move would swap the pair back.
            value = selectedButtons.size() - 1;
        }
        int j = value;
        while (j >= 0) {
            final ConfigurableButtonForGridLayout configurableButtonForGridLayout2 = selectedButtons.get(j);
            final int rowIndexOf2 = this.tableModel.indexOfRow(configurableButtonForGridLayout2);
            if (key == null) {
                return;
            }
            if (key != null) {
                if (rowIndexOf2 != -1) {
                    this.tableModel.moveRowDown(rowIndexOf2);
                    this.table.addRowSelectionInterval(rowIndexOf2 + 1, rowIndexOf2 + 1);
                }
                j--;
            }
            if (key == null) {
                break;
            }
        }
        this.refreshPanels();
    }

    private void onUseDefaults() {
        final String key = getKey();
        if (key != null) {
            // Proceeds only after the user confirms. A null or empty list of allowed defaults
            // leaves the table untouched; otherwise the table is cleared before the defaults are
            // added.
            if (!StringUtils.confirm(this, Tags.CONFIRM_USE_DEFAULTS.getText())) {
                return;
            }
        }
        final ArButton allowedDefaults = this.getAllowedDefaults();
        if (key != null) {
            if (allowedDefaults == null) {
                return;
            }
        }
        if (key != null) {
            if (allowedDefaults.size() <= 0) {
                return;
            }
            this.tableModel.clearRows();
        }
        final Iterator iterator = allowedDefaults.iterator();
        while (true) {
            if (iterator.hasNext()) {
                final ConfigurableButtonForGridLayout configurableButtonForGridLayout = (ConfigurableButtonForGridLayout) iterator.next();
                if (key == null) {
                    break;
                }
                // Defaults have already passed the UI filter in getAllowedDefaults, so this check
                // adds the feature gate. rowIndexOf is called only for its side effect of adding
                // the row.
                final boolean allowed = this.isButtonAllowed(configurableButtonForGridLayout);
                if (key != null && allowed) {
                    this.rowIndexOf(configurableButtonForGridLayout);
                }
                if (key != null) {
                    continue;
                }
            }
            this.refreshPanels();
            break;
        }
        CellSlotPanel.resetCells(this.cellPanel);
    }

    private ArButton getAllowedDefaults() {
        final String key = getKey();
        // Filters the group's default buttons by the UI filter alone. A null default list yields
        // an empty list rather than null.
        final ArButton defaultButtons = settings.getButtonsMgr()
                                                .getDefaultButtons();
        final ArButton arButton = new ArButton();
        ArButton result = defaultButtons;
        if (key != null) {
            if (result != null) {
                final Iterator iterator = defaultButtons.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        final ConfigurableButton button = (ConfigurableButton) iterator.next();
                        if (key == null) {
                            break;
                        }
                        final boolean accepted = this.getClientContext()
                                                     .getUiFilter()
                                                     .acceptsUI(button.getAction());
                        if (key != null && accepted) {
                            arButton.add(button);
                        }
                        if (key != null) {
                            continue;
                        }
                    }
                    this.tableModel.fireTableDataChanged();
                    break;
                }
            }
            result = arButton;
        }
        return result;
    }
    // endregion

    // region [UI Helpers]
    private void refreshRow(final ConfigurableButtonForGridLayout at) {
        if (at != null) {
            final int index = this.tableModel.indexOfRow(at);
            if (index != -1) {
                this.tableModel.fireTableRowsUpdated(index, index);
            }
        }
    }

    /**
     * Runs the button edit dialog and returns the resulting value
     */
    private int runEditDialog(final ConfigurableButton at, final int n) {
        // Returns 1 without showing anything when the button is null, so callers treat that case
        // like any non-zero result. The window holding this panel must be a JDialog, as the cast
        // requires. n is the dialog mode: 1 from onCreateNew, 2 from onEdit.
        int show = 1;
        if (at != null) {
            final JDialog b = (JDialog) SwingUtilities.windowForComponent(this);

            show = new ConfigureButtonDialog(settings.getButtonsMgr(), b, at, getConfigData(), n).showDialog();

        }
        return show;
    }

    private int rowIndexOf(final ConfigurableButtonForGridLayout at) {
        // Despite its name, it adds the button as a new row and returns the index that addRow
        // reports. Every caller relies on that insertion.
        return this.tableModel.addRow(at);
    }
    // endregion

    // region [Data Access]
    /**
     *
     * @return selected button or null
     */
    private ConfigurableButtonForGridLayout getSelectedButton() {
        // Uses the single row that getSelectedRow reports and returns null when nothing is
        // selected.
        final int selectedRow = this.table.getSelectedRow();
        if (selectedRow != -1) {
            return this.tableModel.getRowAt(selectedRow, -1);
        }
        return null;
    }

    private List<ConfigurableButtonForGridLayout> getSelectedButtons() {
        final int[] selectedRows = this.table.getSelectedRows();
        final String key = getKey();
        final ArrayList<ConfigurableButtonForGridLayout> list = new ArrayList<ConfigurableButtonForGridLayout>(selectedRows.length);

        int i = 0;
        // The loop is bounded by both the number of selected indexes and the row count, and null
        // rows are skipped, so the list can be shorter than the selection.
        while (i < selectedRows.length && i < this.tableModel.getRowCount()) {
            final ConfigurableButtonForGridLayout rowAt = this.tableModel.getRowAt(selectedRows[i], -1);
            if (key != null) {
                if (rowAt != null) {
                    list.add(rowAt);
                }
                ++i;
            }
            if (key == null) {
                break;
            }
        }
        return list;
    }

    private void refreshPanels() {
        // Refreshes the side panel, then the status panel, then the cell panel. Most actions that
        // change rows or cells finish here.
        SideButtonPanel.refresh(this.sideButtonPanel);
        StatusPanel.refresh(this.statusPanel);
        CellSlotPanel.refresh(this.cellPanel);
    }
    // endregion

    // region [Static Access]
    static Dimension getGapSize() {
        return ButtonGroupConfigPanel.gapSize;
    }

    static Dimension getButtonSize() {
        return ButtonGroupConfigPanel.buttonSize;
    }

    static Color getBorderColor() {
        return ButtonGroupConfigPanel.borderColor;
    }

    static Color getAccentColor() {
        return ButtonGroupConfigPanel.accentColor;
    }

    static Color getGrayColor() {
        return ButtonGroupConfigPanel.grayColor;
    }

    static Dimension getCellSize() {
        return cellSize;
    }

    /**
     * Called by PanelSelectionListener on each feature selection event.
     */
    static void onFeatureChange(ButtonGroupConfigPanel panel) {
        panel.onFeatureChange();
    }

    static void refreshPanels(ButtonGroupConfigPanel panel) {
        panel.refreshPanels();
    }

    /**
     * Returns the state that was actually applied, which is false when the user declines to
     * enable.
     */
    static boolean setEnabledState(ButtonGroupConfigPanel panel, boolean enabled) {
        return panel.setEnabledState(enabled);
    }

    static void onEdit(ButtonGroupConfigPanel panel) {
        panel.onEdit();
    }

    static void onAssignToCell(ButtonGroupConfigPanel panel) {
        panel.onAssignToCell();
    }

    static void onClearCell(ButtonGroupConfigPanel panel) {
        panel.onClearCell();
    }

    static void onAddPlaceholder(ButtonGroupConfigPanel panel) {
        panel.onAddPlaceholder();
    }

    static List getSelectedButtons(ButtonGroupConfigPanel panel) {
        return panel.getSelectedButtons();
    }

    static HeaderPanel getHeaderPanel(ButtonGroupConfigPanel panel) {
        return panel.headerPanel;
    }

    static CellSlotPanel getCellPanel(ButtonGroupConfigPanel panel) {
        return panel.cellPanel;
    }

    static void onCreateNew(ButtonGroupConfigPanel panel) {
        panel.onCreateNew();
    }

    static void onRemove(ButtonGroupConfigPanel panel) {
        panel.onRemove();
    }

    static void onDuplicate(ButtonGroupConfigPanel panel) {
        panel.onDuplicate();
    }

    static void onUseDefaults(ButtonGroupConfigPanel panel) {
        panel.onUseDefaults();
    }

    static void moveSelection(ButtonGroupConfigPanel panel, boolean up) {
        panel.moveSelection(up);
    }

    static TradeData currentConfigData() {
        return getConfigData();
    }

    static boolean allAccepted(ButtonGroupConfigPanel panel, List list) {
        return panel.allAccepted(list);
    }

    static ButtonGroupSettings getSettings(ButtonGroupConfigPanel panel) {
        return panel.settings;
    }

    static boolean hasPrevious(ButtonGroupConfigPanel panel, List list) {
        return panel.hasPrevious(list);
    }

    static boolean hasNext(ButtonGroupConfigPanel panel, List list) {
        return panel.hasNext(list);
    }

    /**
     * Returns the live model rather than a copy, so changes made through it show in the table.
     */
    static CellContext getTableModel(ButtonGroupConfigPanel panel) {
        return panel.tableModel;
    }

    /**
     * Returns the live list, which applySettings reads and initComponents clears.
     */
    static Collection getPlaceholders(ButtonGroupConfigPanel panel) {
        return panel.placeholders;
    }

    static void refreshRow(ButtonGroupConfigPanel panel, ConfigurableButtonForGridLayout button) {
        panel.refreshRow(button);
    }

    @Override
    public String getName() {
        // Overrides Component.getName so the panel reports the configured group's name.
        return settings.getName();
    }
    // endregion

    /**
     * Enables or disables all buttons; enabling has to be confirmed first
     */
    private boolean setEnabledState(boolean b) {
        final String key = getKey();
        boolean enabled = b;

        // Disabling needs no confirmation. Enabling asks first: if the user declines, every row is
        // disabled and false is returned; otherwise every row takes b and b is returned.
        if (key != null) {
            if (enabled) {
                enabled = StringUtils.confirm(this, Tags.CONFIRM_ENABLE.getText());
                if (key == null) {
                    return enabled;
                }

                if (!enabled) {
                    this.setAllEnabled(false);
                    return false;
                }
            }

            this.setAllEnabled(b);
            enabled = b;
        }

        return enabled;
    }

    private void setAllEnabled(final boolean everyButtonEnabled) {
        final String key = getKey();

        // Changes each row's action in place, then fires a single data-changed event so the table
        // redraws every row.
        for (final ConfigurableButtonForGridLayout configurableButtonForGridLayout: tableModel.rows()) {
            configurableButtonForGridLayout.getAction().setEnabled(everyButtonEnabled);
            if (key == null) {
                return;
            }
        }
        tableModel.fireTableDataChanged();
    }
}
