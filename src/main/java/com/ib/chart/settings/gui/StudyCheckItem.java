package com.ib.chart.settings.gui;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

import com.ib.chart.action.StudyMenuGroup;

/**
 * The study menu: each study is a check entry, checked while the group reports it selected, so
 * several studies can be on at once.
 */
public class StudyCheckItem extends OrderSelectorSource {

    public StudyCheckItem(String titleKey, StudyMenuGroup group, boolean radio) {
        super(titleKey, group, radio);
    }

    @Override
    protected JMenuItem createEntry(Action action, int index) {
        JCheckBoxMenuItem entry = new JCheckBoxMenuItem(action);
        entry.setSelected(getGroup().isSelected(index));
        return entry;
    }
}
