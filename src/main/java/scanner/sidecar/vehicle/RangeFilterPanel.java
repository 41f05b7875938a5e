/*
 * Builds and keeps in sync a pair of editors for the lower and upper bounds of the RangeFilter
 * taken from the panel context. The constructor picks histogram views when a numeric histogram is
 * available outside the simple layout, and standard field views otherwise. It loads any stored
 * bound values from the AdvancedFilter into them and lays them out either as one inline row or as
 * a stacked expanded panel. Later, refreshFromFilter and setFilterValue push new AdvancedFilter
 * values into the same two views, and destroy detaches the volatility-units listener that the
 * inline row may register. Each method checks SidecarScannerTemplate.getGuard() to tell the simple
 * layout (guard present) from the full one.
 */
package scanner.sidecar.vehicle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.UIManager;

import jclient.ClientContext;

import veldaren.HelpIcon;
import veldaren.layout.JClearPanel;
import veldaren.layout.TableConstraints;
import veldaren.layout.TableLayout;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.ColorPalette;
import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.Column;
import scanner.filter.AbstractFilter;
import scanner.filter.DateField;
import scanner.filter.FilterState;
import scanner.filter.RangeFilter;
import scanner.filter.RangeSide;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.FilterText;
import scanner.filter.ui.IFilterUI.FilterView;

import trader.common.ComponentUtils;
import trader.common.document.JtsTextField;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;

import twslaunch.veldaren.plaf.modern.ModernFontSizeSelection;

public class RangeFilterPanel extends AbstractFilterPanel {
    /**
     * Editors for the filter's min and max fields; both are fixed in the constructor and used by
     * every later method.
     */
    private final FilterComponent2 lowerView;
    private final FilterComponent2 upperView;
    private JLabel descriptionLabel;
    /**
     * Registered by addFilterRow only when it creates descriptionLabel; destroy removes this same
     * instance, so it must stay the one that was added.
     */
    private final PropertyChangeListener propertyListener = new VolatilityUnitsListener(this);

    public RangeFilter getRangeFilter() {
        return (RangeFilter)super.getFilter();
    }

    public RangeFilterPanel(PanelContext model) {
        super(model);
        RangeFilter rangeFilter = getRangeFilter();
        model.setFilterState(new FilterState(model.getFilterModel()));
        AdvancedFilter advancedFilter = model.getFilterModel().getAdvancedFilter();
        this.setOpaque(false);
        boolean simpleLayout = SidecarScannerTemplate.getGuard() != null;
        JPanel elementPanel = new JPanel();

        // Both bound fields get the same setup and volatility-units help text, and applyRange
        // marks min as the left side of the range and max as the right.
        FilterUiFactory.configureField(rangeFilter.getMin());
        FilterUiFactory.configureField(rangeFilter.getMax());

        scanner.histogram.Histogram hi = model.getHistogram();
        boolean handled = false;
        rangeFilter.getMin().setHelpText(rangeFilter.getVolatilityUnits());
        rangeFilter.getMax().setHelpText(rangeFilter.getVolatilityUnits());

        rangeFilter.getMin().applyRange(RangeSide.LEFT);
        rangeFilter.getMax().applyRange(RangeSide.RIGHT);

        // Histogram views are used only outside the simple layout and only for a NumericHistogram;
        // handled records that choice so the text-field suffix step below is skipped for them.
        if (!simpleLayout && hi instanceof scanner.histogram.NumericHistogram) {
            handled = true;
            this.lowerView = new HistogramFilterView(rangeFilter.getMin(), model, (scanner.histogram.NumericHistogram)hi, false);
            this.upperView = new HistogramFilterView(rangeFilter.getMax(), model, (scanner.histogram.NumericHistogram)hi, true);
        } else {
            this.lowerView = rangeFilter.getMin().createView(FilterView.STANDARD, elementPanel, advancedFilter, model.getFilterModel(), true);
            this.upperView = rangeFilter.getMax().createView(FilterView.STANDARD, elementPanel, advancedFilter, model.getFilterModel(), true);
        }

        // Stored bound values are looked up by field code and may be empty when no bound is set;
        // outside the simple layout applyWatermark then leaves the editor untouched.
        String lowerVal = advancedFilter.getValue(lowerView.getField().getCode());
        String upperVal = advancedFilter.getValue(upperView.getField().getCode());
        // The JtsTextField casts below are guarded by these flags, because histogram and other
        // standard views can expose a different editor component.
        boolean lowerEditable = lowerView.getEditorComponent() instanceof JtsTextField;
        boolean upperEditable = upperView.getEditorComponent() instanceof JtsTextField;

        String suffix = FilterUiFactory.getFieldValue(rangeFilter);
        if (!simpleLayout) {
            if (!handled && !StringUtils.isEmpty(suffix)) {
                if (lowerEditable) {
                    ((JtsTextField)lowerView.getEditorComponent()).watermarkSuffix(suffix, 4);
                }
                if (upperEditable) {
                    ((JtsTextField)upperView.getEditorComponent()).watermarkSuffix(suffix, 4);
                }
            }

            // Must run after the suffix step, because applyWatermark picks the watermark position
            // from whether the field already has a suffix.
            this.applyWatermark(model.getFormatterSource(), rangeFilter, model.getColumn(), lowerView, lowerView.getEditorComponent(), lowerVal);
            this.applyWatermark(model.getFormatterSource(), rangeFilter, model.getColumn(), upperView, upperView.getEditorComponent(), upperVal);

            model.registerComponent(lowerView.getEditorComponent());
            model.registerComponent(upperView.getEditorComponent());
        }

        if (!simpleLayout && lowerEditable) {
            FilterUiFactory.styleTextField(lowerView.getEditorComponent());
            ((JtsTextField)lowerView.getEditorComponent()).enableIfTextExists(true);
        }
        if (!simpleLayout && upperEditable) {
            FilterUiFactory.styleTextField(upperView.getEditorComponent());
            ((JtsTextField)upperView.getEditorComponent()).enableIfTextExists(true);
        }

        // The expanded panel is used in the simple layout, or when the filter names a histogram
        // and the context is expanded; otherwise the bounds go in one inline row. Example: full
        // layout with an empty histogram name gives the inline row even when expanded.
        boolean showDesc = !simpleLayout && StringUtils.isNotEmpty(rangeFilter.getHistogram()) && model.isExpanded();
        if (!simpleLayout && !showDesc) {
            this.addFilterRow(this, model, rangeFilter);
        } else {
            // Expanded layout: the range editors go into a titled panel of their own
            JPanel expandedPanel = new JPanel();
            this.buildExpandedPanel(expandedPanel, model, rangeFilter);

            TableLayout gc = new TableLayout(model.getFontType().getScaledWidth(3), 0, 2, 1);
            gc.getSpec().setColumn(0, 3, 0, 0);
            gc.getSpec().setColumn(1, 3, 0, 1);
            gc.getSpec().setRow(0, 8, 100, 0);
            this.setLayout(gc);

            JClearPanel panel = new JClearPanel(expandedPanel, "TemplateFilteringPanel", true, false, 2);
            panel.setCollapsible(false);
            this.add(panel, new TableConstraints(0, 1, 0, 1));

            this.registerPanel(expandedPanel);
        }

        if (!simpleLayout && lowerEditable) {
            ((JtsTextField)lowerView.getEditorComponent()).putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
        }
        if (!simpleLayout && upperEditable) {
            ((JtsTextField)upperView.getEditorComponent()).putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
        }

        // Focus and mouse listeners go on a histogram view's focus component when there is one,
        // otherwise on the editor component; onComponentAdded makes the same choice for the lower
        // bound.
        boolean lowerIsHistogram = !simpleLayout && lowerView instanceof HistogramFilterView;
        Component l = lowerIsHistogram ? ((HistogramFilterView)lowerView).getFocusComponent() : lowerView.getEditorComponent();
        Component u = !simpleLayout && upperView instanceof HistogramFilterView ? ((HistogramFilterView)upperView).getFocusComponent() : upperView.getEditorComponent();
        this.addFocusListeners(l, u);
        this.addMouseListeners(l, u);
    }

    @Override
    public void add(Component comp, Object constraints) {
        super.add(comp, constraints);
    }

    @Override
    public void onComponentAdded(Component c) {
        // In the simple layout, or for a text field or slider, the added component itself takes
        // focus; for anything else focus goes to the lower bound's editor or histogram focus
        // component.
        Component toFocus = SidecarScannerTemplate.getGuard() != null ? c : (c instanceof JtsTextField ? c : (c instanceof JSlider ? c : (lowerView instanceof HistogramFilterView ? ((HistogramFilterView)lowerView).getFocusComponent() : lowerView.getEditorComponent())));
        toFocus.requestFocus();
    }

    /**
     * Lays out lower editor, separator label and upper editor left to right in parent, then an
     * optional help icon and volatility-units label. In the full layout the label appears only
     * when the filter has volatility units, and in the simple layout only when the help text is
     * empty.
     */
    private void addFilterRow(JPanel parent, PanelContext model, RangeFilter filter) {
        boolean simpleLayout = SidecarScannerTemplate.getGuard() != null;
        parent.add(lowerView.getEditorComponent());
        parent.add(ComponentUtils.createSpacer());
        parent.add(model.createTagLabel(Tags.RANGE_SEPARATOR.key()));
        parent.add(ComponentUtils.createSpacer());
        parent.add(upperView.getEditorComponent());

        String desc = getWatermarkText(filter);
        boolean emptyDesc = StringUtils.isEmpty(desc);
        if (!simpleLayout && !emptyDesc) {
            HelpIcon helpIcon = HelpIcon.create(desc);
            parent.add(ComponentUtils.createSpacer());
            parent.add(helpIcon);
        }
        boolean hasVolUnits = simpleLayout ? emptyDesc : StringUtils.isNotEmpty(filter.getVolatilityUnits());
        if (hasVolUnits) {
            parent.add(ComponentUtils.createSpacer());
            descriptionLabel = new JLabel();
            updateDescription();
            parent.add(model.decorateLabel(descriptionLabel));

            // Added only together with descriptionLabel, which is the condition destroy checks
            // before removing it.
            FilterUiFactory.getClientContext().getVolatilityUnitsProperty().addPropertyChangeListener(propertyListener);
        }
    }

    /**
     * Stacks the bounds vertically: row 0 holds an empty top panel, rows 1 and 2 the lower label
     * and editor, and rows 3 and 4 the upper label and editor.
     */
    private void buildExpandedPanel(JPanel parent, PanelContext model, RangeFilter filter) {
        parent.setOpaque(true);
        parent.setBackground(ColorPalette.SIDECAR_BACKGROUND);

        TableLayout layout = new TableLayout(5, 5, 1, 5);
        layout.setStretch(true);
        boolean simpleLayout = SidecarScannerTemplate.getGuard() != null;
        layout.getSpec().setRow(0, 0, 100, 0);
        layout.getSpec().setRow(1, 3, 0, 0);
        layout.getSpec().setRow(2, 3, 0, 0);
        layout.getSpec().setRow(3, 3, 0, 0);
        layout.getSpec().setRow(4, 3, 0, 0);
        layout.getSpec().setColumn(0, 3, 0, 0);
        parent.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        parent.setLayout(layout);

        JPanel top = new JPanel();
        top.setOpaque(false);
        parent.setMaximumSize(new Dimension(32767, 32767));
        parent.add(top, new TableConstraints(0, 1, 0, 1, 5, 3));

        TagLabel lowerDesc = model.createTagLabel(Tags.LOWER_BOUND.key());
        parent.add(lowerDesc, new TableConstraints(0, 1, 1, 1, 5, 3));
        if (simpleLayout) {
            parent.add(lowerView.getEditorComponent(), new TableConstraints(0, 1, 2, 1, 5, 3));
        } else {
            // Histogram editors get a different last constraint value from plain editors, and the
            // upper editor below follows the same rule.
            parent.add(lowerView.getEditorComponent(), lowerView.getEditorComponent() instanceof HistogramFilterView ? new TableConstraints(0, 1, 2, 1, 5, 1) : new TableConstraints(0, 1, 2, 1, 5, 3));
        }

        // This label is only added outside the simple layout, so in that layout row 3 gets no
        // label.
        JLabel upperDesc = model.decorateLabel(new JLabel(Tags.UPPER_BOUND.text().toUpperCase()));
        boolean darkMode = ModernLookAndFeel.isActive();
        if (!simpleLayout) {
            // Under the modern look and feel both bound labels get a font one step below the base
            // size and the secondary text color.
            if (darkMode) {
                Font base = ModernFontSizeSelection.getBaseMinusOne(this.getFontType().font());
                this.styleLabel(lowerDesc, base);
                this.styleLabel(upperDesc, base);
            }
            parent.add(upperDesc, new TableConstraints(0, 1, 3, 1, 5, 3));
        }

        // In the simple layout the look-and-feel check picks the upper editor's constraint; in the
        // full layout it is whether that editor is a histogram view, and that case returns after
        // one add.
        boolean upperIsHistogram = simpleLayout ? darkMode : upperView.getEditorComponent() instanceof HistogramFilterView;
        if (upperIsHistogram) {
            parent.add(upperView.getEditorComponent(), new TableConstraints(0, 1, 4, 1, 5, 1));
            if (!simpleLayout) {
                return;
            }
        }
        parent.add(upperView.getEditorComponent(), new TableConstraints(0, 1, 4, 1, 5, 3));
    }

    private void styleLabel(JLabel label, Font f) {
        label.setFont(f);
        label.setForeground(UIManager.getColor("ModernsecondaryText.foreground"));
    }

    /**
     * Writes a stored raw bound value into an editor. In the full layout an empty value is left
     * alone, and a date field gets the raw text. A numeric field gets the filter-formatted text
     * plus a column-formatted watermark at position 4 without a suffix or 2 with one, and a
     * histogram view gets setValue(raw). In the simple layout it changes nothing. A non-numeric
     * value in a non-date field makes Double.parseDouble throw NumberFormatException.
     */
    private void applyWatermark(ValueFormatterSource formatterSource, AbstractFilter filter, Column column, FilterComponent2 view, Component component, String raw) {
        boolean simpleLayout = SidecarScannerTemplate.getGuard() != null;
        boolean emptyRaw = StringUtils.isEmpty(raw);
        if (!simpleLayout && emptyRaw) {
            return;
        }

        if (!simpleLayout && component instanceof JtsTextField) {
            JtsTextField field = (JtsTextField)component;
            if (view.getField() instanceof DateField) {
                field.setText(raw);
            } else {
                field.setText(ValueFormatter.formatFilterValue(filter, Double.parseDouble(raw)));
                String formatted = formatterSource.formatValue(column, filter, Double.parseDouble(raw));
                int position = StringUtils.isEmpty(field.watermarkSuffix()) ? 4 : 2;
                field.watermark(formatted, position);
            }
            return;
        }
        if (simpleLayout || !(component instanceof HistogramFilterView)) {
            return;
        }

        ((HistogramFilterView)component).setValue(raw);
    }

    @Override
    public void refreshFromFilter(AdvancedFilter advancedFilter) {
        this.applyFilter(lowerView, advancedFilter);
        boolean simpleLayout = SidecarScannerTemplate.getGuard() != null;
        String raw = advancedFilter.getValue(lowerView.getField().getCode());
        if (!simpleLayout) {
            if (!StringUtils.isEmpty(raw) && lowerView.getField().getComponent() instanceof JtsTextField) {
                JtsTextField field = (JtsTextField)lowerView.getField().getComponent();
                if (!(lowerView.getField() instanceof DateField)) {
                    String formatted = this.formatValue(Double.parseDouble(raw));
                    int position = StringUtils.isEmpty(field.watermarkSuffix()) ? 4 : 2;
                    field.watermark(formatted, position);
                }
            }
            this.applyFilter(upperView, advancedFilter);
            raw = advancedFilter.getValue(upperView.getField().getCode());
        }

        boolean emptyRaw = StringUtils.isEmpty(raw);
        if (simpleLayout || emptyRaw || !(upperView.getField().getComponent() instanceof JtsTextField)) {
            return;
        }
        JtsTextField field = (JtsTextField)upperView.getField().getComponent();
        if (!(upperView.getField() instanceof DateField)) {
            String formatted = this.formatValue(Double.parseDouble(raw));
            // simpleLayout is always false here because of the return above, so the positions are
            // 4 and 2 as for the lower bound.
            int position = StringUtils.isEmpty(field.watermarkSuffix()) ? (simpleLayout ? 1 : 4) : (simpleLayout ? 0 : 2);
            field.watermark(formatted, position);
        }
    }

    @Override
    public void destroy() {
        boolean simpleLayout = SidecarScannerTemplate.getGuard() != null;
        if (!simpleLayout && descriptionLabel != null) {
            FilterUiFactory.getClientContext().getVolatilityUnitsProperty().removePropertyChangeListener(propertyListener);
        }
        super.destroy();
    }

    /**
     * Returns the min field's tooltip. When that is empty outside the simple layout, it falls back
     * to the filter's ref text, joined with the raw field value in developer mode when both are
     * non-empty. The result can still be empty, which addFilterRow treats as no help icon.
     */
    private String getWatermarkText(RangeFilter filter) {
        String base = filter.getMin().getTooltip();
        boolean simpleLayout = SidecarScannerTemplate.getGuard() != null;
        if (!simpleLayout && StringUtils.isEmpty(base)) {
            String refTag = FilterText.forRef(filter.getRef());
            String raw = FilterUiFactory.getRawValue(filter);
            if (ClientContext.getInstance().isDeveloperMode() && StringUtils.isNotEmpty(refTag) && StringUtils.isNotEmpty(raw)) {
                base = StringUtils.join(new String[] { refTag, raw });
            } else {
                base = refTag;
            }
        }
        return base;
    }

    /**
     * Text is set only outside the simple layout. The tooltip is always set, to the description
     * tag text followed by the current volatility units' description from the client settings.
     * Does nothing before addFilterRow has created the label.
     */
    private void updateDescription() {
        boolean simpleLayout = SidecarScannerTemplate.getGuard() != null;
        if (descriptionLabel == null) {
            return;
        }
        if (!simpleLayout) {
            descriptionLabel.setText(FilterUiFactory.getClientContext().getSettings().getAnalyticsSettings().getVolUnits().getLabel());
        }
        descriptionLabel.setToolTipText(Tags.DESCRIPTION.textWith(": ") + FilterUiFactory.getClientContext().getSettings().getAnalyticsSettings().getVolUnits().getDescription());
    }

    @Override
    public void setFilterValue(AdvancedFilter advancedFilter) {
        // Both bounds go through applyWatermark, so this has the same empty-value and
        // simple-layout behaviour as construction.
        RangeFilter rangeFilter = getRangeFilter();
        String minVal = advancedFilter.getValue(lowerView.getField().getCode());
        String maxVal = advancedFilter.getValue(upperView.getField().getCode());

        PanelContext model = this.getModel();
        applyWatermark(model.getFormatterSource(), rangeFilter, model.getColumn(), lowerView, lowerView.getEditorComponent(), minVal);
        applyWatermark(model.getFormatterSource(), rangeFilter, model.getColumn(), upperView, upperView.getEditorComponent(), maxVal);
    }

    @Override
    public void setFilterEnabled(boolean filterEnabled) {
        lowerView.getEditorComponent().setEnabled(filterEnabled);
        upperView.getEditorComponent().setEnabled(filterEnabled);
    }

    @Override
    public AbstractFilter getFilter() {
        return this.getRangeFilter();
    }

    /**
     * Package-level static hook that lets code holding only a panel reference refresh its
     * volatility-units label.
     */
    static void refreshDescription(RangeFilterPanel panel) {
        panel.updateDescription();
    }
}
