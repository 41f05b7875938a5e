/*
 * Shows the editor for a single filter field and keeps it in step with the AdvancedFilter. The
 * constructor builds the field's standard view and loads any stored value. Outside the simple
 * layout it also adds a label, the editor and an HTML help text to this panel, and later calls
 * reload or re-watermark that one view. With the help_only option outside the simple layout, only
 * the help text is shown and no view is built.
 */
package scanner.sidecar.vehicle;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jutils.ColorPalette;
import jutils.StringUtils;
import jutils.health.Disposer;

import scanner.AdvancedFilter;
import scanner.filter.AbstractFilter;
import scanner.filter.SimpleFilter;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.IFilterUI.FilterView;

import trader.common.ComponentUtils;
import trader.common.document.JtsTextField;

class SimpleFilterPanel extends AbstractFilterPanel {
    /**
     * Null when the panel was built with the help_only option outside the simple layout; every
     * other constructor path sets it.
     */
    private final FilterComponent2 filterView;

    public SimpleFilter getSimpleFilter()
    {
        return (SimpleFilter)super.getFilter();
    }

    public SimpleFilterPanel(PanelContext model)
    {
        super(model);
        this.setOpaque(false);
        SimpleFilter filter = getSimpleFilter();
        boolean simpleLayout = SidecarScannerTemplate.getGuard() != null;

        AdvancedFilter advancedFilter = model.getFilterModel().getAdvancedFilter();

        // In the simple layout the view is built straight into this panel; otherwise it goes into
        // a separate panel, and only its editor component is added here later.
        JPanel elementPanel = this;
        if (!simpleLayout) {
            if (this.getModel().hasOption("help_only")) {
                if (!filter.getField().isTooltipEmpty())
                    this.add(FilterUiFactory.createHtmlLabel(filter.getField().getToolTipText(), getModel().getFontType()));
                filterView = null;
                return;
            }
            elementPanel = new JPanel();
        }

        elementPanel.setOpaque(true);
        elementPanel.setBackground(ColorPalette.FILTER_BACKGROUND);

        filterView = filter.getField().createView(FilterView.STANDARD, elementPanel, advancedFilter, model.getFilterModel(), null);

        model.registerComponent(filterView.getEditorComponent());

        boolean isTextField = filterView.getEditorComponent() instanceof JtsTextField;
        if (!simpleLayout) {
            if (isTextField) {
                FilterUiFactory.configureField(filter.getField());
                FilterUiFactory.styleTextField(filterView.getEditorComponent());
            }
        } else {
            FilterUiFactory.styleTextField(filterView.getEditorComponent());
        }

        String label = FilterUiFactory.getFilterLabel(filter);
        if (!simpleLayout) {
            if (label != null && isTextField && model.isLabelVisible()) {
                this.add(model.decorateLabel(new JLabel(label)));
                this.add(ComponentUtils.createSpacer());
            }

            String suffix = FilterUiFactory.getFieldValue(filter);
            if (!StringUtils.isEmpty(suffix) && isTextField) {
                ((JtsTextField)filterView.getEditorComponent()).watermarkSuffix(suffix, 4);
            }

            // A stored value becomes the filter-formatted field text plus a formatValue watermark,
            // at position 4 without a suffix or 2 with one; the suffix step above must run first
            // for that choice.
            String raw = advancedFilter.getValue(filter.getField().getCode());
            if (!StringUtils.isEmpty(raw) && isTextField) {
                ((JtsTextField)filter.getField().getComponent()).setText(ValueFormatter.formatFilterValue(filter, Double.parseDouble(raw)));
                JtsTextField field = (JtsTextField)filter.getField().getComponent();
                String formatted = formatValue(Double.parseDouble(raw));
                int position = StringUtils.isEmpty(((JtsTextField)filterView.getEditorComponent()).watermarkSuffix()) ? 4 : 2;
                field.watermark(formatted, position);
            }

            if (isTextField) {
                ((JComponent) filterView.getEditorComponent()).putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
            }

            this.add(filterView.getEditorComponent());

            // The help text follows the editor unless the field has no tooltip or the panel has
            // the no_help option.
            if (!filter.getField().isTooltipEmpty() && !this.getModel().hasOption("no_help"))
            {
                this.add(ComponentUtils.createLargeSpacer());
                this.add(FilterUiFactory.createHtmlLabel(filter.getField().getToolTipText(), getModel().getFontType()));
            }
        }

        this.addFocusListeners(new Component[] { filterView.getEditorComponent() });
    }

    @Override
    public void refreshFromFilter(AdvancedFilter advancedFilter)
    {
        boolean simpleLayout = SidecarScannerTemplate.getGuard() != null;
        this.applyFilter(filterView, advancedFilter);
        String raw = advancedFilter.getValue(filterView.getField().getCode());
        boolean emptyRaw = StringUtils.isEmpty(raw);

        // An empty value returns before Double.parseDouble is reached.
        if (emptyRaw)
            return;

        if (!simpleLayout && !(filterView.getField().getComponent() instanceof JtsTextField))
            return;

        JtsTextField field = (JtsTextField)filterView.getField().getComponent();
        String formatted = formatValue(Double.parseDouble(raw));
        int position = StringUtils.isEmpty(field.watermarkSuffix()) ? (simpleLayout ? 1 : 4) : (simpleLayout ? 0 : 2);
        field.watermark(formatted, position);
    }

    @Override
    public void setFilterValue(AdvancedFilter advancedFilter)
    {
        // Only asks the view to load its value; unlike refreshFromFilter, no watermark is set.
        filterView.loadValue(advancedFilter);
    }

    @Override
    public void destroy() {
        // The view is disposed after the superclass teardown.
        super.destroy();
        Disposer.dispose(filterView);
    }

    @Override
    public void setFilterEnabled(boolean filterEnabled)
    {
        filterView.getEditorComponent().setEnabled(filterEnabled);
    }

    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        // Outside the simple layout, clamps the requested bounds to the parent's insets: x moves
        // up to the left inset, and width shrinks so the right edge stops at parent width minus
        // right inset. Example: parent width 300, insets 8 and 10, and a request of x=2, width 400
        // gives x=8, width 282.
        int leftInset = this.getParent().getInsets().left;
        boolean simpleLayout = SidecarScannerTemplate.getGuard() != null;
        int rightInset = this.getParent().getInsets().right;

        // Keep the panel within the parent's insets
        if (!simpleLayout && x < leftInset)
            x = leftInset;
        if (!simpleLayout && width > this.getParent().getWidth() - rightInset - x)
            width = this.getParent().getWidth() - rightInset - x;
        super.setBounds(x, y, width, height);
    }

    @Override
    public AbstractFilter getFilter()
    {
        return this.getSimpleFilter();
    }
}
