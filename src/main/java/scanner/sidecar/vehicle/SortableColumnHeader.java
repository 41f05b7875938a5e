/*
 * Builds the sidecar header for one scanner column. It is a row holding the column's primary and
 * header components, a display type choice, a sort choice and a toggle, plus a filter row below it
 * when the feature flags support the column's filter. The toggle shows or hides the filter row,
 * and showing or hiding it rewrites the template's advanced filter. refresh rebuilds the last
 * three row components in place and creates or drops the filter pane as filter support changes, so
 * it depends on those three being added last. A global AWT mouse listener lives from the
 * constructor until destroy.
 */
package scanner.sidecar.vehicle;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import feature.font.FontRegistry;

import jclient.ClientContext;

import veldaren.KeyHandler;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarToggle;

import jutils.ColorPalette;

import scanner.AdvancedFilter;
import scanner.Column;
import scanner.DisplayType;
import scanner.filter.AbstractFilter;
import scanner.sidecar.FeatureFlags;
import scanner.sidecar.SidecarLayout;

import trader.common.tag.Tags;

public class SortableColumnHeader extends CellModel {

    private static final int HGAP = 3;
    /**
     * Base width of the display type combo and of the label that can replace it. It is scaled by
     * the context font, so headers line up with one another.
     */
    private static final int COMBO_WIDTH = 69;
    /**
     * Columns with these ids get a SortComboRenderer on their sort combo; every other column uses
     * the combo's default renderer.
     */
    private static final Set<Integer> SPECIAL_COLUMN_IDS = new HashSet<>(Arrays.asList(
            Integer.valueOf(578), Integer.valueOf(588)));

    private JPanel panel;
    private ScannerSortList sortList;
    private SidecarToggle toggle;
    private ColumnFilterPanel filterPane;
    private ItemSelectionListener listener;
    private JPanel filterRow;
    private final AWTEventListener awtListener;
    private Component typeCombo;
    private Component sortCombo;

    public SidecarToggle getToggle() {
        return toggle;
    }

    public JPanel getPanel() {
        return panel;
    }

    protected FeatureFlags currentSidecar() {
        return ClientContext.instance().getFeatureFlags();
    }

    protected boolean matchesFilter(AbstractFilter filter) {
        return currentSidecar().getFilterSupport().supports(filter);
    }

    /**
     * The order of children in panel matters. refresh removes the last three, so the type combo,
     * the sort combo and the toggle slot must always be added last. The filter pane is created
     * only when the feature flags support this column's filter.
     */
    public SortableColumnHeader(ScannerContext context, Column column) {
        super(context, column);

        awtListener = new OutsideClickListener(this);
        sortList = getContext().getSortList(getColumn()).copy();
        toggle = getContext().decorate(createToggle());
        filterPane = matchesFilter(getFilter())
                ? new ColumnFilterPanel(getColumn(), getContext(), getFilter()) : null;

        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, HGAP, 0));
        panel.setOpaque(false);
        
        // A hidden column still gets a strut as wide as its primary component, so the controls
        // after it stay aligned with other headers.
        if (!  getContext().isColumnHidden(getColumn())) {
        	panel.add(getPrimaryComponent());
        } else {
        	panel.add(Box.createHorizontalStrut(getPrimaryComponent().getPreferredSize().width));
        }
        
        panel.add(getHeaderComponent());
        panel.add(Box.createHorizontalStrut(FontRegistry.scale(28, getContext()
                .getFont().font())));
        typeCombo = createTypeCombo(getContext(), getColumn());
        panel.add(typeCombo);
        sortCombo = createSortCombo(getContext(), getColumn());
        panel.add(sortCombo);
        bindSortListener(getContext(), getColumn());
        // Without a filter pane, a strut of the toggle's width takes the toggle's place and keeps
        // the row width unchanged.
        panel.add(filterPane != null ? toggle : Box.createHorizontalStrut(toggle
                .getPreferredSize().width));
        // The toggle starts expanded only when a filter pane exists and the column's filter is
        // applied to the template's active filter.
        toggle.setExpanded(filterPane != null && getFilter().isAppliedTo(
                getContext().getTemplate().getActiveFilter()));
        setLayout(new SidecarLayout());
        setForeground(ColorPalette.foreground);
        setOpaque(false);

        add(panel);
        if (filterPane != null) {
            add(filterRow = createFilterRow());
        }
        // Receives mouse events from the whole application, not just this component. destroy
        // removes it; otherwise the Toolkit keeps both the listener and this header reachable.
        Toolkit.getDefaultToolkit().addAWTEventListener(awtListener,
                AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * Treats any ClickableLabel, or any component inside a SelectorPopup window, as part of a
     * filter window.
     */
    protected boolean isFilterWindow(Component component) {
        if (component instanceof ClickableLabel) {
            return true;
        }
        return SwingUtilities.getWindowAncestor(component) instanceof SelectorPopup;
    }

    /**
     * When the existing pane no longer fits, either because the flags stop supporting the filter
     * or because its key changed, the pane's filter is first taken out of the template's advanced
     * filter. The pane and its row are discarded after that.
     */
    @Override
    public void refresh() {
        super.refresh();
        sortList = getContext().getSortList(getColumn()).copy();
        boolean created = false;
        if (filterPane != null) {
            if (!(matchesFilter(getFilter())
                    && this.filterPane.getFilter().getKey()
                            .equals(getFilter().getKey()))) {
                getContext().getTemplate().applyFilter(
                        this.filterPane.excludeFrom(getContext().getTemplate().getAdvancedFilter()));
                this.filterPane.destroy();
                this.filterPane = null;
                remove(filterRow);
                filterRow = null;
            }
        }
        // drop the type combo, the sort combo and the toggle slot added last
        panel.remove(panel.getComponentCount() - 1);
        panel.remove(panel.getComponentCount() - 1);
        panel.remove(panel.getComponentCount() - 1);

        // A new toggle is created along with a new pane because createFilterRow attaches an action
        // listener to the current toggle. Reusing the old toggle would give it a second listener.
        if (matchesFilter(getFilter()) && filterPane == null) {
            toggle = getContext().decorate(createToggle());
            filterPane = new ColumnFilterPanel(getColumn(), getContext(), getFilter());
            filterRow = createFilterRow();
            created = true;
        }

        // The combos are rebuilt from the template's stored column with the same id rather than
        // from getColumn(), so they show the template's current display type and sort.
        Column column = getContext().getTemplate().getColumns().findById(getColumn().getId());
        typeCombo = createTypeCombo(getContext(), column);
        panel.add(typeCombo);
        sortCombo = createSortCombo(getContext(), column);
        panel.add(sortCombo);
        bindSortListener(getContext(), column);
        panel.add(filterPane != null ? toggle : Box.createHorizontalStrut(toggle
                .getPreferredSize().width));
        toggle.setExpanded(filterPane != null && getFilter().isAppliedTo(
                getContext().getTemplate().getActiveFilter()));
        // A newly created row is added after the panel and takes its visibility from the toggle.
        if (created) {
        
            add(filterRow);
            filterRow.setVisible(getToggle().isExpanded());
            filterRow.invalidate();
        }
    }

    private SidecarToggle createToggle() {
        SidecarToggle theToggle = new SidecarToggle(
                Tags.sidecarTitle.text(), null);
        theToggle.setUI(new ToggleUI(this, theToggle));
        theToggle.setBorder(new EmptyBorder(0, 5, 3, 5));
        return theToggle;
    }

    /**
     * The choices are NO_SORT, then the type of each sort entry, then BOTH when there are exactly
     * two entries. For example, entries of types T1 and T2 give [NO_SORT, T1, T2, BOTH], and an
     * empty list gives just [NO_SORT].
     */
    private Component createSortCombo(ScannerContext context, Column column) {
        ScannerSortList sort = context.getSortList(column);
        Vector<Object> comboValues = new Vector<Object>();
        comboValues.add(SortType.NO_SORT);
        if (! sort.isEmpty()) {
            for (ScannerSort entry : sort) {
                comboValues.add(entry.getType());
            }
            int size = sort.size();
            if (size == 2) {
                comboValues.add(SortType.BOTH);
            }
        }
        KeyHandler comboBox = new SidecarComboBox<Object>();
        context.decorate(comboBox);
        comboBox.setModel(new DefaultComboBoxModel<Object>(comboValues));
        final boolean specialCase = SPECIAL_COLUMN_IDS.contains(column.getId());
        
        if (specialCase) {
            comboBox.setRenderer(new SortComboRenderer(this, context));
        }
        // The combo is returned only when there is more than NO_SORT to choose from and the column
        // id is not 99. Its listener is added after the initial selection is set.
        if (comboValues.size() != 1 && column.getId() != 99) {
            comboBox.setSelectedItem(currentSortType(context, column));
            comboBox.addActionListener(new SortChangeListener(this,
                    context, comboBox, column));
            return comboBox;
        }
        // nothing to choose from: show a fixed label instead of the combo
        if (comboValues.size() == 1) {
            column.setSortList((ScannerSortList) null);
        }
        comboValues.add(SortType.ASC);
        return createLabel(context, Tags.sortLabels.text().toUpperCase(), comboBox.getPreferredSize());
    }

    private Component createTypeCombo(ScannerContext context, Column column) {
        SidecarComboBox<DisplayType> comboBox = new SidecarComboBox<DisplayType>();
        context.decorate(comboBox);

        List<DisplayType> availableTypes = availableTypes(column, context);
        // A single type is either DISABLED, for a visible column, or DATA, for a hidden column
        // that is neither pinned, filterable nor sortable. In that case a fixed label with the
        // first type's abbreviation is returned instead, sized to the scaled combo width.
        if (availableTypes.size() == 1) {
            availableTypes.add(DisplayType.INDICATOR);
            availableTypes.add(DisplayType.BAR);
            if (ClientContext.instance().getSettings().isLineDisplayEnabled()) {
            	availableTypes.add(DisplayType.LINE);
            }
            availableTypes.add(DisplayType.DATA_PLUS_INDICATOR);
            availableTypes.add(DisplayType.DATA_PLUS_BAR);
            if (ClientContext.instance().getSettings().isLineDisplayEnabled()) {
            	availableTypes.add(DisplayType.DATA_PLUS_LINE);
            }
            availableTypes.add(DisplayType.DISABLED);

            comboBox.setModel(new DisplayTypeComboModel(
                    new Vector<DisplayType>(availableTypes)));
            return createLabel(context, availableTypes.get(0).abbr(),
                    new Dimension(FontRegistry.scale(COMBO_WIDTH,
                            getContext().getFont().font()), comboBox
                            .getPreferredSize().height));
        }
        DisplayTypeComboModel model = new DisplayTypeComboModel(
                new Vector<DisplayType>(availableTypes));
        comboBox.setModel(model);
        // The column is written back with the type that getSupportedType picks from the available
        // list, and that stored type is then selected in the combo.
        DisplayType matchResult = column.getDisplayType().getSupportedType(
                availableTypes);
        if (matchResult != column.getDisplayType()) {
            column.setDisplayType(matchResult);
        }
        comboBox.setSelectedItem(column.getDisplayType());

        // Added after the initial selection is made, so setting it above happens before this
        // listener is registered.
        comboBox.addActionListener(new DisplayTypeChangeListener(this, comboBox,
                context, column));
        comboBox.setPreferredSize(new Dimension(FontRegistry.scale(COMBO_WIDTH,
                getContext().getFont().font()), comboBox.getPreferredSize().height));
        return comboBox;
    }

    /**
     * Keeps at most one columns listener per header: the previous one is removed before the new
     * one is added, since this runs from both the constructor and refresh. If the template does
     * not accept listeners, nothing changes.
     */
    private void bindSortListener(ScannerContext context, final Column column) {
        if (context.getTemplate().acceptsListeners()) {
            if (listener != null) {
                context.getTemplate().removeColumnsListener(listener);
            }
            listener = new ColumnsChangeListener(this, context, column);
            context.getTemplate().addColumnsListener(listener);
        }
    }

    /**
     * A visible column gets only DISABLED. Otherwise DATA comes first, then LABEL if pinned,
     * INDICATOR and DATA_PLUS_INDICATOR if filterable, and BAR and DATA_PLUS_BAR if sortable. LINE
     * and DATA_PLUS_LINE are added if sortable with line display enabled, and DISABLED comes last
     * unless the column is hidden. For example, a filterable, sortable, unpinned, unhidden column
     * with line display off yields DATA, INDICATOR, BAR, DATA_PLUS_INDICATOR, DATA_PLUS_BAR,
     * DISABLED.
     */
    private List<DisplayType> availableTypes(Column column,
            ScannerContext context) {
        List<DisplayType> types = new ArrayList<DisplayType>();
        boolean visible = context.isColumnVisible(column);
        if (visible) {
            types.add(DisplayType.DISABLED);
            return types;
        }
        types.add(DisplayType.DATA);
        visible = context.isColumnPinned(column);
        if (visible) {
            types.add(DisplayType.LABEL);
        }
        visible = context.isColumnFilterable(column);
        if (visible) {
            types.add(DisplayType.INDICATOR);
        }
        visible = context.isColumnSortable(column);
        if (visible) {
            types.add(DisplayType.BAR);
        }
        visible = context.isColumnSortable(column);
        if (visible) {
        	visible = ClientContext.instance().getSettings().isLineDisplayEnabled();
        	if (visible) {
        		types.add(DisplayType.LINE);
        	}
        }
        visible = context.isColumnFilterable(column);
        if (visible) {
            types.add(DisplayType.DATA_PLUS_INDICATOR);
        }
        visible = context.isColumnSortable(column);
        if (visible) {
            types.add(DisplayType.DATA_PLUS_BAR);
        }
        visible = context.isColumnSortable(column);
        if (visible) {
        	visible = ClientContext.instance().getSettings().isLineDisplayEnabled();
        	if (visible) {
        		types.add(DisplayType.DATA_PLUS_LINE);
        	}
        }
        visible = context.isColumnHidden(column);
        if (!visible) {
            types.add(DisplayType.DISABLED);
        }
        return types;
    }

    private Component createLabel(ScannerContext context, String text,
            Dimension preferredSize) {
        JLabel result = context.decorate(new JLabel(text));
        result.setOpaque(true);
        result.setUI(new HeaderLabelUI(this));
        result.setPreferredSize(preferredSize);
        result.setBorder(new MatteBorder(1, 1, 1, 1, UIManager
                .getColor("SidecarComboBox.border")));
        result.setForeground(ColorPalette.foreground);
        result.setBackground(ColorPalette.background);
        return result;
    }

    /**
     * Reads the template's stored column, not the header's own. A missing column, a null list or
     * an empty list gives NO_SORT; one entry gives that entry's type; two or more give BOTH.
     */
    private SortType currentSortType(ScannerContext context, Column column) {
        Column storedCol = context.getTemplate().getColumns().findById(column.getId());
        ScannerSortList sort = storedCol == null ? null : storedCol
                .getSortList();
        if (sort == null) {
            return SortType.NO_SORT;
        }
        if (sort.isEmpty()) {
            return SortType.NO_SORT;
        }
        if (sort.size() == 1) {
            ScannerSort entry = sort.get(0);
            return entry.getType();
        }
        return SortType.BOTH;
    }

    /**
     * A column missing from the template reports DISABLED.
     */
    private DisplayType currentDisplayType(ScannerContext context, Column column) {
        Column storedCol = context.getTemplate().getColumns().findById(column.getId());
        return storedCol == null ? DisplayType.DISABLED : storedCol
                .getDisplayType();
    }

    /**
     * Returns null when there is no filter pane. Each call adds a ToggleActionListener to the
     * current toggle, and refresh pairs each call with a freshly created toggle. The row starts
     * visible only if the toggle is already expanded.
     */
    private JPanel createFilterRow() {
        if (filterPane == null) {
            return null;
        }
        JPanel theFilterRow = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        theFilterRow.setOpaque(false);
        theFilterRow.add(filterPane);
        getToggle().addActionListener(new ToggleActionListener(this));
        theFilterRow.setVisible(getToggle().isExpanded());
        theFilterRow.setBorder(new ToggleBorder(toggle));
        return theFilterRow;
    }

    /**
     * Showing loads a copy of the template's advanced filter into the pane, applies that copy,
     * activates the pane and attaches it to the histogram. Hiding applies a copy with this
     * column's filter entries removed. The enclosing dialog is then repacked, so its size follows
     * the row.
     */
    private void setFilterRowVisible(boolean visible) {
        if (filterRow != null) {
            filterRow.setVisible(visible);
            filterRow.invalidate();
            if (visible) {
                AdvancedFilter currentFilter = getContext().getTemplate()
                        .getAdvancedFilter().copy();
                filterPane.load(currentFilter);
                getContext().getTemplate().applyFilter(
                        currentFilter);
                filterPane.setActive(true);
                getContext().getHistogram().attach(filterPane);
            } else {
                AdvancedFilter newFilter = getContext()
                        .getTemplate().getAdvancedFilter().copy();
                getFilter().removeMatching(newFilter);
                getContext().getTemplate().applyFilter(newFilter);
            }
            SidecarDialog ancestor = (SidecarDialog) SwingUtilities
                    .getWindowAncestor(this);
            if (ancestor != null) {
                ancestor.pack();
            }
        }
    }

    /**
     * Undoes the registrations made when the header was built or refreshed: the columns listener,
     * the filter pane and the application-wide mouse listener.
     */
    @Override
    public void destroy() {
        if (listener != null) {
            getContext().getTemplate().removeColumnsListener(listener);
        }
        if (filterPane != null) {
            filterPane.destroy();
        }
        Toolkit.getDefaultToolkit().removeAWTEventListener(awtListener);
    }

    /** The header's sort entries; used by its listeners. */
    static ScannerSortList sortListOf(SortableColumnHeader header) {
        return header.sortList;
    }

    /**
     * These package-level accessors give the header's listener and UI classes access to its
     * private state and helpers.
     */
    static SidecarToggle toggleOf(SortableColumnHeader header) {
        return header.toggle;
    }

    static ColumnFilterPanel filterPaneOf(SortableColumnHeader header) {
        return header.filterPane;
    }

    static Component sortComboOf(SortableColumnHeader header) {
        return header.sortCombo;
    }

    static Component typeComboOf(SortableColumnHeader header) {
        return header.typeCombo;
    }

    static DisplayType currentDisplayTypeOf(SortableColumnHeader header, ScannerContext context, Column column) {
        return header.currentDisplayType(context, column);
    }

    static SortType currentSortTypeOf(SortableColumnHeader header, ScannerContext context, Column column) {
        return header.currentSortType(context, column);
    }

    static void setFilterRowVisibleOf(SortableColumnHeader header, boolean visible) {
        header.setFilterRowVisible(visible);
    }
}
