package scanner.sidecar.vehicle;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import scanner.AdvancedFilter;
import scanner.filter.AbstractField;
import scanner.filter.ui.FilterComponent2;
import scanner.histogram.NumericHistogram;

/**
 * One bound of a range filter edited with a slider over the field's histogram: the slider position
 * is the share of instruments below the bound, so each step passes about as many instruments.
 * The lower bound starts at the left end and the upper bound at the right end; a slider at its end
 * means no bound, which removes the field's value from the filter. The chosen value is shown
 * beside the slider.
 */
class HistogramFilterView extends JPanel implements FilterComponent2 {

    /** Slider steps from one end to the other. */
    static final int STEPS = 1000;

    private final AbstractField field;
    private final PanelContext filterPanel;
    private final NumericHistogram histogram;
    private final boolean upper;
    private final JSlider slider = new JSlider(0, STEPS);
    private final JLabel valueLabel = new JLabel("", SwingConstants.RIGHT);
    /** Set while the slider is moved from code, so the listener does not write back. */
    private boolean adjusting;

    HistogramFilterView(AbstractField field, PanelContext filterPanel, NumericHistogram histogram, boolean upper) {
        super(new BorderLayout(4, 0));
        this.field = field;
        this.filterPanel = filterPanel;
        this.histogram = histogram;
        this.upper = upper;
        setOpaque(false);
        slider.setOpaque(false);
        slider.setInverted(false);
        if (filterPanel.getFontType() != null) {
            valueLabel.setFont(filterPanel.getFontType().font());
        }
        add(slider, BorderLayout.CENTER);
        add(valueLabel, BorderLayout.EAST);
        AdvancedFilter filter = filterPanel.getFilterModel() == null ? null : filterPanel.getFilterModel().getFilter();
        if (filter != null) {
            readFromFilter(filter);
        } else {
            showPosition(noBoundPosition());
        }
        slider.addChangeListener(new FilterSliderListener(this));
    }

    static boolean isAdjusting(HistogramFilterView view) {
        return view.adjusting;
    }

    static void setAdjusting(HistogramFilterView view, boolean adjusting) {
        view.adjusting = adjusting;
    }

    static PanelContext getFilterPanel(HistogramFilterView view) {
        return view.filterPanel;
    }

    /** The component that takes the focus: the slider. */
    Component getFocusComponent() {
        return slider;
    }

    boolean isUpper() {
        return upper;
    }

    @Override
    public AbstractField getField() {
        return field;
    }

    @Override
    public Component getComponent() {
        return this;
    }

    @Override
    public Component getEditorComponent() {
        return this;
    }

    private int noBoundPosition() {
        return upper ? STEPS : 0;
    }

    /** The bound the slider shows; NaN when it stands at its no-bound end. */
    double getValue() {
        int position = slider.getValue();
        if (position == noBoundPosition()) {
            return Double.NaN;
        }
        return histogram.valueAt(position / (double) STEPS);
    }

    /**
     * Writes the bound into the filter, or removes the field's value at the no-bound end. The
     * slider listener calls this after each move, so the shown value is brought up to date too.
     */
    @Override
    public boolean writeToFilter(AdvancedFilter filter) {
        updateLabel();
        String code = field.getCode();
        double value = getValue();
        String before = filter.getValue(code);
        if (Double.isNaN(value)) {
            if (before == null || before.isEmpty()) {
                return false;
            }
            filter.removeValue(code);
            return true;
        }
        return filter.setValue(code, String.valueOf(value));
    }

    /** Moves the slider to the filter's value without writing back. */
    @Override
    public void readFromFilter(AdvancedFilter filter) {
        setValue(filter == null ? null : filter.getValue(field.getCode()));
    }

    /** Moves the slider to the value given as text; empty or unreadable text means no bound. */
    void setValue(String raw) {
        int position = noBoundPosition();
        if (raw != null && !raw.isEmpty()) {
            try {
                position = (int) Math.round(histogram.fractionOf(Double.parseDouble(raw)) * STEPS);
            } catch (NumberFormatException e) {
                // shown as no bound
            }
        }
        showPosition(position);
    }

    @Override
    public void clear() {
        showPosition(noBoundPosition());
    }

    /** Shows the value after each move; called by the slider listener through onFilterChanged. */
    @Override
    public void onFilterChanged() {
        updateLabel();
    }

    private void showPosition(int position) {
        adjusting = true;
        try {
            slider.setValue(position);
            updateLabel();
        } finally {
            // The slider may still send events for this change; they are ignored until the
            // queued reset runs.
            SwingUtilities.invokeLater(new ResetFilterTask(this));
        }
    }

    private void updateLabel() {
        double value = getValue();
        valueLabel.setText(Double.isNaN(value) ? "" : field.format(value));
    }
}
