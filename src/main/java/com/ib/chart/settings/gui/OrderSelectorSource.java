package com.ib.chart.settings.gui;

import java.util.List;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import com.ib.chart.action.ChartActionGroup;

import ji18n.Language;

import veldaren.HotkeySelection;

/**
 * The menu of a chart action group: its title is the translated title key and it holds one entry
 * per action of the group, rebuilt each time the menu opens. With radio entries one entry is the
 * current choice.
 */
public class OrderSelectorSource extends HotkeySelection {

    private final ChartActionGroup group;
    private final boolean radio;
    private final MenuListener opener = new MenuListener() {
        @Override
        public void menuSelected(MenuEvent e) {
            rebuild();
        }

        @Override
        public void menuDeselected(MenuEvent e) {
        }

        @Override
        public void menuCanceled(MenuEvent e) {
        }
    };

    public OrderSelectorSource(String titleKey, ChartActionGroup group, boolean radio) {
        super(Language.get(titleKey));
        this.group = group;
        this.radio = radio;
        addMenuListener(opener);
        rebuild();
    }

    /** The group whose actions this menu offers. */
    protected ChartActionGroup getGroup() {
        return group;
    }

    /** Replaces the entries with the group's current actions, keeping the current choice. */
    public void rebuild() {
        int selected = getSelectedIndex();
        removeAll();
        ButtonGroup buttons = radio ? new ButtonGroup() : null;
        List<?> items = group.getItems();
        for (int i = 0; items != null && i < items.size(); i++) {
            Object item = items.get(i);
            if (!(item instanceof Action)) {
                continue;
            }
            JMenuItem entry = createEntry((Action) item, i);
            if (buttons != null) {
                buttons.add(entry);
            }
            add(entry);
        }
        setSelectedIndex(selected);
    }

    /** Makes the entry showing the text the current choice; when none shows it, nothing is chosen. */
    public void setSelectedText(String text) {
        int found = -1;
        for (int i = 0; i < getItemCount() && found < 0; i++) {
            JMenuItem entry = getItem(i);
            if (entry != null && text != null && text.equals(entry.getText())) {
                found = i;
            }
        }
        setSelectedIndex(found);
    }

    /** The entry of one action; a radio entry when this menu has a current choice. */
    protected JMenuItem createEntry(Action action, int index) {
        JMenuItem entry = radio ? new JRadioButtonMenuItem(action) : new JMenuItem(action);
        if (radio) {
            entry.addActionListener(e -> setSelectedIndex(getPopupMenu().getComponentIndex(entry)));
        }
        return entry;
    }

    /** Detaches the entries from their actions and stops following the menu, so both can be collected. */
    public void destroy() {
        removeMenuListener(opener);
        for (int i = 0; i < getItemCount(); i++) {
            JMenuItem entry = getItem(i);
            if (entry != null) {
                entry.setAction(null);
            }
        }
        removeAll();
    }
}
