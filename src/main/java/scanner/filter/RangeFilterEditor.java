/*
 * Builds and drives one editor row for a range filter inside a filter container. The constructor
 * takes the min, max and optional percent editors from the supplied RangeFilterFields and lays
 * them into an inner GridBagLayout panel. It then places the mode combo, that panel, a permission
 * badge or info label and the row buttons on the container's current grid row. Finally it advances
 * the row and picks a starting mode from the scan's saved filter data. selectInitialMode only sets
 * the combo index and schedules a refresh. The panel itself is reshaped by applySelectedMode,
 * which is reachable from outside only through the static applyMode entry point.
 */
package scanner.filter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import veldaren.KeyHandler;
import veldaren.IconLabels;
import veldaren.spinner.NumberSpinner;

import jutils.Watermarkable;
import jutils.StringUtils;

import scanner.FilterData;
import scanner.ScannerType;
import scanner.filter.ui.PermissionBadge;
import scanner.filter.ui.RangeFilterFields;
import scanner.permission.ScanRequest;
import scanner.permission.ScannerAccessPermissions;

import trader.common.Icons;
import trader.common.ValidationException;
import trader.common.document.JtsTextField;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;

@SuppressWarnings("serial")
public class RangeFilterEditor extends FilterRow {
    /**
     * Compared by reference in applySelectedMode before the panel size is pinned; it is never
     * handed to a component.
     */
    private static final Dimension EMPTY_SIZE = new Dimension(0, 0);
    /**
     * Filter id that unlocks the SAME mode and the reference field, and only when percent is
     * enabled; compared with equals, so any equal id string matches.
     */
    private static final String MARKET_CAP = new String("MKTCAP");

    /* Entries of the mode combo, in the order of the tag arrays below */
    private static final int MODE_BELOW = 0;
    private static final int MODE_ABOVE = 1;
    private static final int MODE_BETWEEN = 2;
    /**
     * PERCENT and SAME exist only in EXTENDED_TAGS and FULL_TAGS. selectInitialMode picks them
     * only under the same conditions that made the constructor choose one of those arrays, so the
     * index stays inside the combo.
     */
    private static final int MODE_PERCENT = 3;
    private static final int MODE_SAME = 4;

    /**
     * Used for market scanners, and for other scanners when percent is disabled; each tag is
     * lower-cased once, at class load.
     */
    private static final String[] BASIC_TAGS = new String[] { Tags.RANGE_BELOW.getText().toLowerCase(),
            Tags.RANGE_ABOVE.getText().toLowerCase(), Tags.RANGE_BETWEEN.getText().toLowerCase() };
    /**
     * Used for non-market scanners with percent enabled when the filter is not the market-cap
     * filter.
     */
    private static final String[] EXTENDED_TAGS = new String[] { Tags.RANGE_BELOW.getText().toLowerCase(),
            Tags.RANGE_ABOVE.getText().toLowerCase(), Tags.RANGE_BETWEEN.getText().toLowerCase(),
            Tags.RANGE_PERCENT.getText().toLowerCase() };
    /**
     * Used only for the market-cap filter on a non-market scanner with percent enabled.
     */
    private static final String[] FULL_TAGS = new String[] { Tags.RANGE_BELOW.getText().toLowerCase(),
            Tags.RANGE_ABOVE.getText().toLowerCase(), Tags.RANGE_BETWEEN.getText().toLowerCase(),
            Tags.RANGE_PERCENT.getText().toLowerCase(), Tags.RANGE_SAME.getText().toLowerCase() };

    /**
     * Selected index is one of the MODE_* constants and decides which editors applySelectedMode
     * shows.
     */
    private final KeyHandler<String>        modeCombo;
    private final Component                 captionLabel;
    /**
     * Inner panel holding the type combo, both bounds, the separator and the percent editor; its
     * size is pinned after every mode change.
     */
    private final Component                 panel;
    /**
     * Stays null unless the supplied fields are a BotAction.
     */
    private final TypeComboBox              typeCombo;
    private final Component                 minField;
    private final Component                 maxField;
    private final RangeFilterFields         uiFields;
    /**
     * Stays null unless the permission level asks for decoration; setPermission checks for that.
     */
    private PermissionBadge                 permissionPanel;
    /**
     * percentField and percentLabel stay null when percent is disabled, so hidePercent guards on
     * percentField.
     */
    private Component                       percentField;
    private Component                       percentLabel;

    /**
     * Every grid cell of this row uses the row read from the container before advanceRow is
     * called. selectInitialMode must run last because it reads the mode combo and the built
     * fields.
     */
    public RangeFilterEditor(FilterContainer container, RangeFilterFields uiFields) {
        super(container, uiFields.getKey(), null);
        this.uiFields = uiFields;

        /* Scoop up all this mess of knobs and buttons which is a range filter */
        minField = uiFields.getMinEditor().getComponent();
        maxField = uiFields.getMaxEditor().getComponent();
        // Narrows both bound editors only in compact containers.
        configureColumns(minField);
        configureColumns(maxField);
        TypeComboBox temp = null;
        // Only a BotAction supplies a type combo; otherwise typeCombo is null and its grid cell is
        // left empty.
        if (uiFields instanceof BotAction) {
            temp = (TypeComboBox) ((BotAction) uiFields).getTypeCombo();
        }
        typeCombo = temp;
        String shortCaption = null;
        // The long caption is the min field's tooltip and falls back to the key's title; the short
        // caption uses the number field's short caption and falls back to the key's tooltip.
        String caption = getRangeFilter().getMinField().getTooltip();
        if (getRangeFilter().getMinField() instanceof AbstractNumberField) {
            shortCaption = ((AbstractNumberField) getRangeFilter().getMinField()).getShortCaption();
        }
        if (StringUtils.isEmpty(shortCaption)) {
            shortCaption = getTooltip(uiFields.getKey());
        }
        if (StringUtils.isEmpty(caption)) {
            caption = getTitle(uiFields.getKey());
        }

        ScannerType scannerType = getContainer().getScanner().getDefinition().getScannerType();
        
        // percentField is only filled here, so it stays null whenever percent is disabled.
        if (getContainer().isPercentEnabled()) {
            percentField = uiFields.getPercentEditor().getComponent();
        }

        if (typeCombo != null)
            container.registerTypeCombo(getRangeFilter().getId(), ((BotAction) uiFields).getKey(), typeCombo);

        // Market scanners always get the three basic modes. Otherwise the market-cap filter gets
        // all five, and other filters get four when percent is enabled and three when it is not.
        if (scannerType == ScannerType.MARKET_SCANNER) {
            modeCombo = new KeyHandler<String>(BASIC_TAGS);
        } else {
            modeCombo = new KeyHandler<String>(isMarketCap(getFilter().getId()) ? FULL_TAGS
                    : getContainer().isPercentEnabled() ? EXTENDED_TAGS : BASIC_TAGS);
        }
        modeCombo.addItemListener(new DefinitionSource(this));

        captionLabel = new JLabel(Tags.RANGE_SEPARATOR.getText());

        {
            // This local shadows the panel field until it is stored at the end of the block.
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);

            // Inner columns with a type combo and percent: 0 type, 1-2 min, 3 separator, 4-5 max,
            // 6-8 percent, 9 "%". x is incremented even without a type combo, so column 0 is then
            // simply empty.
            int x = 0;
            if (typeCombo != null) {
                panel.add((Component) typeCombo, new GridBagConstraints(x, 0, 1, 1, 0.2, 0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, ComponentUtils.TIGHT_INSETS, 0, getSpacing()));
            }

            x++;
            panel.add(minField, new GridBagConstraints(x, 0, 2, 1, 1, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, ComponentUtils.DEFAULT_INSETS, 0, getSpacing()));

            x += 2;
            panel.add(captionLabel, new GridBagConstraints(x, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, ComponentUtils.DEFAULT_INSETS, 0, getSpacing()));
            x++;

            panel.add(maxField, new GridBagConstraints(x, 0, 2, 1, 1, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, ComponentUtils.DEFAULT_INSETS, 0, getSpacing()));

            x += 2;

            boolean percent = getContainer().isPercentEnabled();
            if (percent) {
                percentLabel = new JLabel("%");
                panel.add(percentField, new GridBagConstraints(x, 0, 3, 1, 1.0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, ComponentUtils.TIGHT_INSETS, 0, getSpacing()));
                x+= 3;
                panel.add(percentLabel, new GridBagConstraints(x, 0, 1, 1, 0.2, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, ComponentUtils.TIGHT_INSETS, 0, getSpacing()));
                x++;
            }

            this.panel = panel;
        }

        final int gridy = container.getRow();
        int gridx = 1;
        
        // The mode combo takes column 1 and the inner panel columns 2 to 4; gridx then moves to 5
        // and 6, so the badge or info label lands in column 6.
        addToGrid(modeCombo, new GridBagConstraints(gridx, gridy, 1, 1, 0.2, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, ComponentUtils.TIGHT_INSETS, 0, getSpacing()));

        gridx++;
        addToGrid(panel, new GridBagConstraints(gridx, gridy, 3, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, getSpacing()));

        gridx += 3;

        // The short caption becomes a watermark suffix on text-field bounds. Compact rows then add
        // the per-field min/max watermarks, while full rows clear them again.
        if (StringUtils.isNotEmpty(shortCaption)) {
            if (minField instanceof JtsTextField) {
                ((JtsTextField) minField).watermarkSuffix(shortCaption, 4);
            }
            if (maxField instanceof JtsTextField) {
                ((JtsTextField) maxField).watermarkSuffix(shortCaption, 4);
            }
            if (container.isCompact()) {
                applyWatermarks();
            } else {
                clearWatermarks();
            }
        } else if (container.isCompact()) {
            applyWatermarks();
        } else {
            clearWatermarks();
        }

        gridx++;
        ScannerAccessPermissions permissions = getRangeFilter().getPermissions();
        // A badge is built when the level decorates statically or dynamically; failing that, a
        // non-empty caption is shown as an info icon label, and with neither the cell stays empty.
        if (permissions.getLevel().decoration() || permissions.getLevel().dynamicDecoration(null)) {
            permissionPanel = new PermissionBadge(caption, permissions);
            addToGrid(permissionPanel, new GridBagConstraints(gridx, gridy, 1, 1, 0.1, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, ComponentUtils.DEFAULT_INSETS, 0, getSpacing()));
        } else if (StringUtils.isNotEmpty(caption)) {
            addToGrid(IconLabels.create(caption, Icons.INFO), new GridBagConstraints(gridx, gridy, 1, 1, 0.1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, ComponentUtils.DEFAULT_INSETS, 0, getSpacing()));
        }
        gridx++;

        // The buttons go on the same row, so advanceRow must come after them.
        addButtons();
        container.advanceRow();
        
        selectInitialMode();
    }
    /**
     * Nothing is built here; the constructor assembles every component of this row itself.
     */
    @Override
    protected void buildField(AbstractFilter filter) {
    }

    private void applyWatermarks() {
        applyWatermark(getRangeFilter().getMinField(), minField, "min");
        applyWatermark(getRangeFilter().getMaxField(), maxField, "max");
    }

    /**
     * Looks up the "min" or "max" watermark on the filter field and sets it only on Watermarkable
     * components; an empty lookup leaves the component unchanged.
     */
    private void applyWatermark(AbstractField field, Component dest, String watermarkType) {
        String caption = field.getWatermark(watermarkType);
        if (StringUtils.isNotEmpty(caption) == false) {
            return;
        }
        if (dest instanceof Watermarkable) {
            ((Watermarkable) dest).watermark(caption, 2);
        }
    }

    private void clearWatermarks() {
        clearWatermark(minField);
        clearWatermark(maxField);
    }

    /**
     * Passing null to watermark removes any watermark; components that are not Watermarkable are
     * skipped.
     */
    private void clearWatermark(Component field) {
        if (field instanceof Watermarkable == false) {
            return;
        }
        ((Watermarkable) field).watermark(null);
    }

    /**
     * Only compact containers with text-field editors are narrowed to three columns; spinners and
     * full-size rows keep their width.
     */
    private void configureColumns(Component field) {
        if (getContainer().isCompact() == false)
            return;
        if (field instanceof JtsTextField == false)
            return;
        ((JtsTextField) field).setColumns(3);

    }

    /**
     * Without percent support there is no percent field to clear.
     */
    @Override
    protected void extraSetup() {
        if (getContainer().isPercentEnabled() == false)
            return;

        clearFieldValue(getRangeFilter().getPercentField());
        uiFields.getPercentEditor().reset();
    }

    /**
     * Walks the saved filter data once, marking which of the min, max and percent ids appear. A
     * datum matching min skips the later checks through continue. foundPercent follows the last
     * matching percent datum and is false when that value is "SAME".
     */
    private void selectInitialMode() {
        List<FilterData> data = getContainer().getScanData().getFilterData();
        boolean foundMax = false;
        boolean foundMin = false;
        boolean foundPercent = false;
        boolean extended = getContainer().getScanner().getDefinition().getScannerType() != ScannerType.MARKET_SCANNER;
        for (int i = 0; i < data.size(); i++) {
            FilterData datum = data.get(i);

            if (!foundMin) {
                boolean b = getRangeFilter().getMinField().getId().equals(datum.getId());
                if (b) {
                    foundMin = true;
                    continue;
                }
            }

            if (!foundMax) {
                boolean b = getRangeFilter().getMaxField().getId().equals(datum.getId());
                if (b) {
                    foundMax = true;
                    continue;
                }
            }

            if (getContainer().isPercentEnabled()) {
                boolean b = getRangeFilter().getPercentField().getId().equals(datum.getId());
                if (b) {
                    foundPercent = datum.getValue().equals("SAME") == false;
                }
            }
        }

        // Priority: both bounds saved, or a non-standard component, gives BETWEEN; then max alone
        // gives BELOW and min alone gives ABOVE. Example: only a max entry saved selects BELOW
        // even if the filter prefers ABOVE. After that come saved percent, market cap, then the
        // filter's own preference.
        if ((foundMax && foundMin) || getContainer().getSettings().useStandardComponent() == false) {
            modeCombo.setSelectedIndex(MODE_BETWEEN);
        } else if (foundMax) {
            modeCombo.setSelectedIndex(MODE_BELOW);
        } else if (foundMin) {
            modeCombo.setSelectedIndex(MODE_ABOVE);
        } else if (foundPercent && extended) {
            modeCombo.setSelectedIndex(MODE_PERCENT);
        } else if (isMarketCap(getFilter().getId()) && extended) {
            modeCombo.setSelectedIndex(MODE_SAME);
        } else if (getRangeFilter().prefersBelow()) {
            modeCombo.setSelectedIndex(MODE_BELOW);
        } else if (getRangeFilter().prefersAbove()) {
            modeCombo.setSelectedIndex(MODE_ABOVE);
        } else {
            // With no saved bounds and no preference, ABOVE is the default.
            modeCombo.setSelectedIndex(MODE_ABOVE);
        }
        // Only the index is set here; the visible layout follows once the scheduled refresh runs.
        scheduleRefresh();
    }

    /**
     * Text fields become "" and spinners 0, both of which isValueEmpty treats as empty; other
     * component types are left untouched.
     */
    private void clearFieldValue(AbstractField field) {
        if (field.getComponent() instanceof JTextField) {
            ((JTextField) field.getComponent()).setText("");
        } else if (field.getComponent() instanceof NumberSpinner) {
            ((NumberSpinner) field.getComponent()).setValue(0);
        }
    }

    /**
     * Text fields receive the value's toString, while spinners get the raw object.
     */
    private void setFieldValue(AbstractField field, Object value) {
        if (field.getComponent() instanceof JTextField) {
            ((JTextField) field.getComponent()).setText(value.toString());
        } else if (field.getComponent() instanceof NumberSpinner) {
            ((NumberSpinner) field.getComponent()).setValue(value);
        }
    }

    /**
     * Returns null for any component that is neither a text field nor a spinner, which
     * isValueEmpty counts as empty.
     */
    private Object getFieldValue(AbstractField field) {
        if (field.getComponent() instanceof JTextField) {
            return ((JTextField) field.getComponent()).getText();
        } else if (field.getComponent() instanceof NumberSpinner) {
            return ((NumberSpinner) field.getComponent()).getValue();
        }
        return null;
    }

    /**
     * Empty means null, "" or a number whose int value is 0. Example: a spinner value of 0.4
     * truncates to 0 and counts as empty.
     */
    private boolean isValueEmpty(AbstractField field) {
        Object value = getFieldValue(field);
        if (value == null)
            return true;
        if ("".equals(value))
            return true;
        if ((value instanceof Number) && (((Number) value).intValue() == 0)) {
            return true;
        }
        return false;
    }

    /**
     * The reference field is cleared only for the market-cap filter, the one filter that can show
     * SAME.
     */
    private void resetSecondaryFields() {
        if (getContainer().isPercentEnabled() == false)
            return;
        clearFieldValue(getRangeFilter().getPercentField());
        uiFields.getPercentEditor().reset();
        if (isMarketCap(getFilter().getId())) {
            clearFieldValue(getRangeFilter().getReferenceField());
            uiFields.getReferenceEditor().reset();
        }
    }

    /**
     * Guarded on percentField alone; both components are created together under the same percent
     * check.
     */
    private void hidePercent() {
        if (percentField == null)
            return;
        percentField.setVisible(false);
        percentLabel.setVisible(false);
    }

    /**
     * The refresh is posted through StringUtils.invokeLater rather than run inline.
     */
    private void scheduleRefresh() {
        StringUtils.invokeLater(new RefreshTask(this));
    }

    /**
     * The inner panel's preferred size is read before any visibility change, and that earlier size
     * is pinned back at the end.
     */
    private void applySelectedMode() {
        Dimension d = panel.getPreferredSize();
        switch (modeCombo.getSelectedIndex()) {
        case MODE_BELOW:
            resetSecondaryFields();
            hidePercent();
            // Carries a lone lower bound over to the upper bound before clearing min. Example: min
            // 50 with max empty becomes "below 50".
            if (isValueEmpty(getRangeFilter().getMaxField())) {
                if (isValueEmpty(getRangeFilter().getMinField()) == false) {
                    setFieldValue(getRangeFilter().getMaxField(), getFieldValue(getRangeFilter().getMinField()));
                }
            }
            clearFieldValue(getRangeFilter().getMinField());
            uiFields.getMinEditor().reset();
            minField.setVisible(false);
            captionLabel.setVisible(false);
            maxField.setVisible(true);
            break;
        case MODE_ABOVE:
            resetSecondaryFields();
            hidePercent();
            // Mirror of BELOW: a lone upper bound moves into min before max is cleared.
            if (isValueEmpty(getRangeFilter().getMinField())) {
                if (isValueEmpty(getRangeFilter().getMaxField()) == false) {
                    setFieldValue(getRangeFilter().getMinField(), getFieldValue(getRangeFilter().getMaxField()));
                }
            }
            clearFieldValue(getRangeFilter().getMaxField());
            uiFields.getMaxEditor().reset();
            minField.setVisible(true);
            captionLabel.setVisible(false);
            maxField.setVisible(false);
            break;
        case MODE_BETWEEN:
            resetSecondaryFields();
            hidePercent();
            minField.setVisible(true);
            captionLabel.setVisible(true);
            maxField.setVisible(true);
            // Without the standard component, BETWEEN is the only mode selectInitialMode picks,
            // and the combo is hidden.
            modeCombo.setVisible(getContainer().getSettings().useStandardComponent());
            break;
        // This mode is offered only by arrays chosen with percent enabled, so percentField and
        // percentLabel are non-null here.
        case MODE_PERCENT:
            uiFields.getMinEditor().reset();
            uiFields.getMaxEditor().reset();

            minField.setVisible(false);
            captionLabel.setVisible(false);
            maxField.setVisible(false);
            percentLabel.setVisible(true);
            percentField.setVisible(true);
            break;
        case MODE_SAME:
            minField.setVisible(false);
            maxField.setVisible(false);
            captionLabel.setVisible(false);
            uiFields.getMinEditor().reset();
            uiFields.getMaxEditor().reset();
            
            // resetSecondaryFields clears the reference field, so "SAME" must be written after it,
            // not before.
            resetSecondaryFields();
            ((JTextField) uiFields.getReferenceEditor().getField().getComponent()).setText("SAME");
            break;
        }

        // Fixes the panel at its size from before the switch.
        if (d != EMPTY_SIZE) {
            panel.setSize(d);
            panel.setPreferredSize(d);
        }
        // Revalidates the container so the visibility changes are laid out before the filters are
        // checked.
        getContainer().validate();
        // A failed check is discarded (checkFilters reports it as false), so a mode switch always
        // completes.
        getContainer().checkFilters();
    }

    /**
     * Returns true only when percent is enabled and the id equals MARKET_CAP; otherwise false even
     * for that id.
     */
    private boolean isMarketCap(String id) {
        if (getContainer().isPercentEnabled() == false)
            return false;
        if (id.equals(MARKET_CAP))
            return true;
        return false;
    }

    /**
     * The badge exists only when the permission level decorates, so other rows just forward to the
     * superclass.
     */
    @Override
    public void setPermission(ScanRequest permission) {
        super.setPermission(permission);
        if (permissionPanel == null) {
            return;
        }
        permissionPanel.setPermission(permission);
    }

    /* Entry points for the mode listener and the deferred refresh task */
    static void refresh(RangeFilterEditor editor) {
        editor.scheduleRefresh();
    }

    static void applyMode(RangeFilterEditor editor) {
        editor.applySelectedMode();
    }

    /**
     * Read through uiFields on every call rather than cached.
     */
    private RangeFilter getRangeFilter() {
        return uiFields.getRangeFilter();
    }
}
