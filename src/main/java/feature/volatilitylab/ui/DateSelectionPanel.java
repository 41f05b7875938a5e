/*
 * Lists dates in two titled groups: three selectable custom rows, then one fixed row for each
 * entry of CustomDate.predefinedDates. The panel copies the model's dates and selected dates into
 * its own lists. Its rows read and change these copies, and saveSettings writes them back to the
 * model. Every group panel is kept in panels so font updates can be applied to all of them.
 */
package feature.volatilitylab.ui;

import feature.configure.panels.generic.GenericPanel;
import feature.volatilitylab.base.CustomDate;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import jclient.ComponentFinder;

import veldaren.plaf.PlafStyles;

import trader.common.ComponentUtils;
import trader.common.InitListener;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * 日期选择面板，分组列出可选日期
 */
class DateSelectionPanel extends JPanel implements NameMatchPredicate<ExchangeSelectionView>, GenericPanel {
    /**
     * Copy of the model's dates, indexed by row index of the custom group.
     */
    final ArrayList<CustomDate> dates;
    /**
     * Copy of the model's selected dates. Rows test membership in it to decide their colour.
     */
    final LinkedList<CustomDate> selectedDates;
    private final List<JPanel> panels = new ArrayList<>(2);
    final DateStripPanel controller;

    @Override
    public JComponent asComponent() {
        return this;
    }

    public DateSelectionPanel(DateStripPanel controller, ExchangeSelectionView model) {
        super(null);
        this.controller = controller;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        selectedDates = new LinkedList<>(model.getSelectedDates());
        dates = new ArrayList<>(model.getDates());
        // Always three custom rows. If the model holds fewer dates, the extra rows get a null
        // date.
        add(createGroupPanel(Tags.CUSTOM, 3, model.getDates(), true));
        add(createGroupPanel(Tags.PREDEFINED, CustomDate.predefinedDates.size(), CustomDate.predefinedDates, false));
        ComponentFinder.applyBackground(this, Color.BLACK);
    }

    @Override
    public void onFontUpdate() {
        panels.forEach(ComponentUtils::refreshFont);
        ComponentUtils.refreshFonts(panels);
        panels.forEach(InitListener::addDisplayListeners);
    }

    private JPanel createGroupPanel(Tag label, int count, List<CustomDate> src, boolean selectable) {
        JPanel panel = new JPanel(null);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(new BaseOrderSetting(this, label.getText(), PlafStyles.TITLE_STYLE));
        for (int i = 0; i < count; i++)
            panel.add(new DateRow(this, src.size() > i ? src.get(i) : null, selectable ? i : -1));
        panel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panels.add(panel);
        return panel;
    }
    @Override
    public void saveSettings(ExchangeSelectionView model) {
        // Selected dates go to the model as a new list, but dates is passed as the panel's own
        // list.
        model.setSelectedDates(new ArrayList<>(selectedDates));
        model.setDates(dates);
    }

    @Override
    public void destroy() {
    }

    /** The dates the rows show, by row index. */
    static java.util.List<CustomDate> getDates(DateSelectionPanel panel) {
        return panel.dates;
    }

    /** The dates currently selected. */
    static java.util.List<CustomDate> getActiveDates(DateSelectionPanel panel) {
        return panel.selectedDates;
    }
}
