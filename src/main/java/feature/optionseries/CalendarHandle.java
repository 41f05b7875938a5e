package feature.optionseries;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;

/**
 * The expiries an expiry tab bar shows, as its tabs and rows read them: the label, tooltip and
 * leg ratio of each expiry, which one is selected, and which can be drilled into (they hold more
 * than one series). It works on the expiry list of the series model.
 */
public class CalendarHandle {

    /** Where the tabs are shown, as a layout task checks it. */
    interface Container {
        /** Whether the tabs were taken down. */
        boolean isDisposed();

        /** The component laid out again after a change. */
        JComponent getComponent();
    }

    private final OptionSeriesModel model;
    private final ExpiryTabBar tabBar;
    private final ExpiryLabelOptions labelOptions = new ExpiryLabelOptions();
    private final Map<String, Integer> ratios = new ConcurrentHashMap<>();
    private final Set<String> expandable = ConcurrentHashMap.newKeySet();
    private volatile boolean disposed;
    private final Container container = new Container() {
        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public JComponent getComponent() {
            return tabBar;
        }
    };

    CalendarHandle(OptionSeriesModel model, ExpiryTabBar tabBar) {
        this.model = model;
        this.tabBar = tabBar;
    }

    private DefaultComboBoxModel<OptionSeriesSingleExpiry> expiries() {
        return model.getExpiryModel();
    }

    private OptionSeriesSingleExpiry at(int index) {
        return index >= 0 && index < expiries().getSize() ? expiries().getElementAt(index) : null;
    }

    int getSize() {
        return expiries().getSize();
    }

    OptionSeriesSingleExpiry getExpiry(int index) {
        return at(index);
    }

    /** The index of the expiry among those shown; -1 when it is not shown. */
    int indexOf(OptionSeriesSingleExpiry expiry) {
        return expiries().getIndexOf(expiry);
    }

    boolean isFirstSeries(int index) {
        return index == 0;
    }

    /** The index of the selected expiry; -1 while none is. */
    int getSelectedIndex() {
        return expiries().getIndexOf(expiries().getSelectedItem());
    }

    /** Selects the expiry at the index. */
    void select(int index) {
        OptionSeriesSingleExpiry expiry = at(index);
        if (expiry != null) {
            expiries().setSelectedItem(expiry);
        }
    }

    /** The label of the expiry at the index, as the tabs read it. */
    String getLabel(int index) {
        OptionSeriesSingleExpiry expiry = at(index);
        return expiry == null ? "" : OptionSeriesUtils.buildExpiryLabel(expiry, labelOptions, false);
    }

    /** The tooltip of the expiry at the index: its details. */
    String getTooltip(int index) {
        OptionSeriesSingleExpiry expiry = at(index);
        return expiry == null ? "" : expiry.getDetails();
    }

    /** The ratio of the strategy's legs at the expiry; -1 when it has none there. */
    int getRatio(int index) {
        OptionSeriesSingleExpiry expiry = at(index);
        Integer ratio = expiry == null ? null : ratios.get(expiry.getExpiry());
        return ratio == null ? -1 : ratio;
    }

    /** Sets the ratio of the legs at the expiry; a negative one clears it. */
    void setRatio(String expiry, int ratio) {
        if (ratio < 0) {
            ratios.remove(expiry);
        } else {
            ratios.put(expiry, ratio);
        }
    }

    /** Whether the expiry at the index holds several series that can be drilled into. */
    boolean isExpandable(int index) {
        OptionSeriesSingleExpiry expiry = at(index);
        return expiry != null && expandable.contains(expiry.getExpiry());
    }

    void setExpandable(String expiry, boolean canExpand) {
        if (canExpand) {
            expandable.add(expiry);
        } else {
            expandable.remove(expiry);
        }
    }

    /** The options the labels are built with. */
    ExpiryLabelOptions getLabelOptions() {
        return labelOptions;
    }

    /** Builds the tabs again from the expiries. */
    void relayout() {
        tabBar.rebuild();
    }

    /** The tabs are taken down. */
    void dispose() {
        disposed = true;
    }

    static Container getContainer(CalendarHandle handle) {
        return handle.container;
    }

    static ExpiryTabBar getTabBar(CalendarHandle handle) {
        return handle.tabBar;
    }
}
