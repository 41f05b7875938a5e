/*
 * Edits which option expiries are shown, with three modes: all, the next N months (a spinner, 1 to
 * 50), or a custom pick from check lists. When the model already has selected options, these go in
 * a second list beside the remaining available ones; otherwise only one list is built. applyState
 * pushes the current mode into the PercentLookup. syncSelection applies it and reloads both lists'
 * checked items from the model, holding the updating flag so other code can tell these
 * programmatic changes apart.
 */
package feature.volatilitylab.ui;

import feature.volatilitylab.base.OptionExpiresSetting.ExpiryType;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;

import jclient.ComponentFinder;

import veldaren.CheckList;

import trader.common.tag.TagRadioButton;
import trader.common.tag.Tags;

/**
 *  显示期权到期日的面板
 */
class ExpirySettingsPanel extends JPanel implements NameMatchPredicate {
	//下个月的个数
    private final SpinnerNumberModel spinnerModel;
    //显示所有
    private final JRadioButton firstRadio;
    //显示下个月
    private final JRadioButton nextRadio;
    //显示选择
    private final JRadioButton lastRadio;
    //可选列表
    private final CheckList availableList;
    //已选列表
    private final CheckList selectedList;
    //进行中的更新
    private final AtomicBoolean updating;
    //选择模式
    private ExpiryType expiryType;

    ExpirySettingsPanel(PercentLookup model, ListCellRenderer<String> listRenderer) {
        // Default 3, range 1 to 50, step 1. It is overwritten right away by the model's count.
        spinnerModel = new SpinnerNumberModel(3, 1, 50, 1);
        firstRadio = new TagRadioButton(Tags.ALL);
        nextRadio = new TagRadioButton("Next");
        lastRadio = new TagRadioButton(Tags.CUSTOM);
        updating = new AtomicBoolean();
        // Replaced a few lines below by the model's type.
        expiryType = ExpiryType.NEXT_N_MONTH;
        ButtonGroup group = new ButtonGroup();
        group.add(firstRadio);
        group.add(nextRadio);
        group.add(lastRadio);
        firstRadio.setForeground(Color.WHITE);
        nextRadio.setForeground(Color.WHITE);
        lastRadio.setForeground(Color.WHITE);
        firstRadio.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
        nextRadio.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
        lastRadio.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
        spinnerModel.setValue(model.getCount());
        expiryType = model.getExpiryType();
        List<String> availableValues = model.getOptions();
        if (model.getSelectedOptions().isEmpty()) {
            selectedList = null;
        } else {
            // Copied before removeAll so the list returned by the model is not changed.
            availableValues = new ArrayList<>(availableValues);
            availableValues.removeAll(model.getSelectedOptions());
            // Only options the model already selected go in this second list, so no option appears
            // in both lists.
            selectedList = createList(model.getSelectedOptions(), model, listRenderer);
        }
        availableList = createList(availableValues, model, listRenderer);
        availableList.setAlignmentX(Component.LEFT_ALIGNMENT);
        if (selectedList != null)
            selectedList.setAlignmentX(Component.LEFT_ALIGNMENT);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        JPanel availablePanel = availableList.buildPanel(false);
        availablePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Without a selected list, the controls stack in one column. Otherwise the mode controls
        // and a "selected" caption sit in two columns above the two lists placed side by side.
        if (selectedList == null) {
            addCountRow(this, model);
            add(availablePanel);
        } else {
            Box box = Box.createHorizontalBox();
            Box left, right;
            box.add(left = Box.createVerticalBox());
            box.add(right = Box.createVerticalBox());
            addCountRow(left, model);
            right.add(new JPanel(null));
            right.add(new JPanel(null));
            right.add(new JLabel(Tags.SELECTED.getText()));
            add(box);
            JPanel selectedPanel = selectedList.buildPanel(false);
            selectedPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            box = Box.createHorizontalBox();
            box.add(availablePanel);
            box.add(selectedPanel);
            add(box);
        }
        ComponentFinder.applyBackground(this, Color.BLACK);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));
        // Any type other than NEXT_N_MONTH or ALL selects the custom button.
        switch (expiryType) {
        case NEXT_N_MONTH -> nextRadio.setSelected(true);
        case ALL -> firstRadio.setSelected(true);
        default -> lastRadio.setSelected(true);
        }
    }

    private void addCountRow(JComponent parent, PercentLookup model) {
        JSpinner spinner = new RendererRegistry(this, spinnerModel);
        // The "###" pattern shows the count as a plain whole number without grouping.
        spinner.setEditor(new JSpinner.NumberEditor(spinner, "###"));
        spinner.putClientProperty("IgnoreDeepBg", Boolean.TRUE);
        spinner.addChangeListener(new corpEventsKey(this, model));
        JPanel row = new JPanel();
        row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
        row.add(nextRadio);
        row.add(spinner);
        row.add(new JLabel(Tags.MONTHS.getText()));
        row.setAlignmentX(Component.LEFT_ALIGNMENT);
        firstRadio.setAlignmentX(Component.LEFT_ALIGNMENT);
        lastRadio.setAlignmentX(Component.LEFT_ALIGNMENT);
        // One listener is shared by all three radio buttons, and typeOf tells them apart.
        holidaysKey listener = new holidaysKey(this, spinner, model);
        firstRadio.addItemListener(listener);
        nextRadio.addItemListener(listener);
        lastRadio.addItemListener(listener);
        parent.add(firstRadio);
        parent.add(row);
        parent.add(lastRadio);
    }

    private CheckList createList(List<String> availableValues, PercentLookup model, ListCellRenderer<String> listRenderer) {
        CheckList list = new ClosePriceExplanationColumn(this, availableValues.toArray(), false);
        list.setVisibleRowCount(8);
        // Both lists start checked with the model's selected values. Values not in a list's items
        // have no row there.
        list.setItems(model.getSelectedValues().toArray());
        list.setCellRenderer(listRenderer);
        list.setBorder(BorderFactory.createEmptyBorder(2, 20, 0, 2));
        list.addListSelectionListener(new DefinitionSource(this));
        return list;
    }

    private void syncSelection(PercentLookup model) {
        // Set before any list change, so listeners that check isUpdating can skip the changes made
        // here.
        updating.set(true);
        // The model is updated first, so the lists below reload from its new selection.
        applyState(model);
        availableList.clearSelection();
        availableList.setItems(model.getSelectedValues().toArray());
        if (selectedList != null) {
            selectedList.clearSelection();
            selectedList.setItems(model.getSelectedValues().toArray());
        }
        updating.set(false);
    }

    public void applyState(PercentLookup model) {
        switch (expiryType) {
        // Only the active mode's data is sent. For example, NEXT_N_MONTH sends the spinner count
        // and ignores the lists.
        case ALL -> model.selectAll();
        case NEXT_N_MONTH -> model.setCount(spinnerModel.getNumber().intValue());
        case CUSTOM -> model.setSelectedValues(getSelectedValues());
        }
    }

    private Object[] getSelectedValues() {
        Object[] result = availableList.getSelectedValues();
        if (selectedList != null) {
            List<Object> values = new ArrayList<>(Arrays.asList(result));
            values.addAll(Arrays.asList(selectedList.getSelectedValues()));
            // Both lists' checked values are merged and sorted by their text. For example, "B"
            // checked in the available list and "A" in the selected list give ["A", "B"].
            Collections.sort(values, Comparator.comparing(Object::toString));
            result = values.toArray();
        }
        return result;
    }

    static boolean isUpdating(ExpirySettingsPanel panel) {
        return panel.updating.get();
    }

    /** The mode a radio button of the panel stands for. */
    static ExpiryType typeOf(ExpirySettingsPanel panel, Object radio) {
        // Any object that is neither the first nor the next button maps to CUSTOM.
        return radio == panel.firstRadio ? ExpiryType.ALL : radio == panel.nextRadio ? ExpiryType.NEXT_N_MONTH : ExpiryType.CUSTOM;
    }

    /** Switches the panel to the mode and selects its radio button. */
    static void setExpiryType(ExpirySettingsPanel panel, ExpiryType type) {
        panel.expiryType = type;
        (type == ExpiryType.ALL ? panel.firstRadio : type == ExpiryType.NEXT_N_MONTH ? panel.nextRadio : panel.lastRadio).setSelected(true);
    }

    static void syncSelection(ExpirySettingsPanel panel, PercentLookup model) {
        panel.syncSelection(model);
    }

    @Override
    public JComponent asComponent() {
        return this;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void saveSettings(QuoteService c) {
        // Assumes the given QuoteService is a PercentLookup; the cast fails otherwise.
        applyState((PercentLookup) c);
    }
}
