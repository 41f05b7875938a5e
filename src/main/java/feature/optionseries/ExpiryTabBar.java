package feature.optionseries;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import feature.font.FontSupport;

/**
 * The expiry tabs of an option series header: one tab per expiry of the model; choosing a tab
 * selects its expiry, and the tab of the selected expiry is shown chosen. The tabs are made again
 * whenever the expiries change.
 */
class ExpiryTabBar extends JPanel {
    private static final long serialVersionUID = 1L;

    private final OptionSeriesModel model;
    private final ListDataListener expiriesListener = new ListDataListener() {
        @Override
        public void intervalAdded(ListDataEvent e) {
            rebuild();
        }

        @Override
        public void intervalRemoved(ListDataEvent e) {
            rebuild();
        }

        @Override
        public void contentsChanged(ListDataEvent e) {
            rebuild();
        }
    };
    private FontSupport fontAdapter;
    private final CalendarHandle calendar;
    private final javax.swing.JPopupMenu popup = new javax.swing.JPopupMenu();
    private final NonRegularFilter filter = new NonRegularFilter();

    /** The switch of the expiry popup showing non-regular (e.g. weekly) expiries too. */
    final class NonRegularFilter {
        /** Shows or hides the non-regular expiries and builds the tabs again. */
        void setChecked(boolean checked) {
            OptionSeriesConfig config = model.getSettings();
            if (config.isShowNonRegularExpiries() != checked) {
                config.setShowNonRegularExpiries(checked);
                rebuild();
            }
        }

        boolean isChecked() {
            return model.getSettings().isShowNonRegularExpiries();
        }
    }

    ExpiryTabBar(OptionSeriesModel model) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.model = model;
        this.calendar = new CalendarHandle(model, this);
        setOpaque(false);
        model.getExpiryModel().addListDataListener(expiriesListener);
        rebuild();
    }

    /** Shows the tabs in the font of the adapter's font type. */
    void setFontAdapter(FontSupport fontAdapter) {
        this.fontAdapter = fontAdapter;
        rebuild();
    }

    /** Selects the expiry at the index, as a click on its tab does. */
    void selectIndex(int index) {
        calendar.select(index);
    }

    /**
     * Opens the popup listing every expiry (a click selects it) under the component, with the
     * switch for the non-regular expiries at its end.
     */
    void showPopupUnder(java.awt.Component invoker) {
        popup.removeAll();
        for (int i = 0; i < calendar.getSize(); i++) {
            OptionSeriesSingleExpiry expiry = calendar.getExpiry(i);
            JPanel item = new JPanel(new java.awt.BorderLayout());
            item.setOpaque(false);
            javax.swing.JLabel label = new javax.swing.JLabel(calendar.getLabel(i));
            label.setToolTipText(calendar.getTooltip(i));
            item.add(label, java.awt.BorderLayout.CENTER);
            item.addMouseListener(new ExpiryHoverListener(this, item, true, label, expiry));
            popup.add(item);
        }
        popup.addSeparator();
        javax.swing.JCheckBoxMenuItem nonRegular = new javax.swing.JCheckBoxMenuItem(
                "Show non-regular expiries", filter.isChecked());
        nonRegular.addItemListener(new CheckStateListener(this));
        popup.add(nonRegular);
        popup.show(invoker, 0, invoker == null ? 0 : invoker.getHeight());
    }

    static CalendarHandle getModel(ExpiryTabBar bar) {
        return bar.calendar;
    }

    static NonRegularFilter getFilter(ExpiryTabBar bar) {
        return bar.filter;
    }

    static javax.swing.JPopupMenu getPopup(ExpiryTabBar bar) {
        return bar.popup;
    }

    static void showPopup(ExpiryTabBar bar, java.awt.Component invoker) {
        bar.showPopupUnder(invoker);
    }

    /** Gives a label of the popup its own look back after the pointer left it. */
    static void resetLabel(ExpiryTabBar bar, javax.swing.JLabel label) {
        label.setOpaque(false);
        label.setBackground(null);
        label.setForeground(javax.swing.UIManager.getColor("Label.foreground"));
    }

    void rebuild() {
        removeAll();
        ButtonGroup group = new ButtonGroup();
        javax.swing.DefaultComboBoxModel<OptionSeriesSingleExpiry> expiries = model.getExpiryModel();
        Object selected = expiries.getSelectedItem();
        for (int i = 0; i < expiries.getSize(); i++) {
            OptionSeriesSingleExpiry expiry = expiries.getElementAt(i);
            JToggleButton tab = new JToggleButton(expiry.getTitle());
            tab.setToolTipText(expiry.getDetails());
            tab.setFocusable(false);
            if (fontAdapter != null && fontAdapter.getFontType() != null) {
                tab.setFont(fontAdapter.getFontType().font());
            }
            tab.setSelected(expiry == selected);
            tab.addActionListener(e -> expiries.setSelectedItem(expiry));
            group.add(tab);
            add(tab);
        }
        revalidate();
        repaint();
    }

    /** Stops following the expiries and drops the tabs. */
    void destroy() {
        calendar.dispose();
        popup.setVisible(false);
        model.getExpiryModel().removeListDataListener(expiriesListener);
        removeAll();
    }
}
