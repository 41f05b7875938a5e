package com.ib.chart.settings.gui;

import javax.swing.Action;

import com.ib.chart.action.ChartActionGroup;

import ji18n.Language;

/**
 * A group menu whose title names the current choice: the translated title key followed by the
 * name of the chosen entry.
 */
public class SelectorButton extends OrderSelectorSource {

    private final String title;

    public SelectorButton(String titleKey, ChartActionGroup group, boolean radio) {
        super(titleKey, group, radio);
        this.title = Language.get(titleKey);
    }

    @Override
    public void setSelectedIndex(int index) {
        super.setSelectedIndex(index);
        if (title == null) {
            return; // still in the constructor
        }
        Object name = null;
        if (getSelectedItem() != null && getSelectedItem().getAction() != null) {
            name = getSelectedItem().getAction().getValue(Action.NAME);
        }
        setText(name == null ? title : title + ": " + name);
    }
}
