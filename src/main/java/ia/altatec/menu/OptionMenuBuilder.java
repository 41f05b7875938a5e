/*
 * Builds the expiry popup from three parts: a months check box, a weeklies submenu of numbered
 * options followed by an include-weeklies box, and an other check box. Listeners on the popup and
 * on the submenu bring the selections back in line with the keys config whenever they open.
 */
package ia.altatec.menu;

import com.ib.jolt.util.Maps;

import app.gui.OptionMenu;
import app.gui.SelectableOption;
import ia.altatec.model.AltaTecPanel;

import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

import ji18n.Language;
import trader.common.tag.Tags;

class OptionMenuBuilder {
    // number of numbered options in the weeklies submenu
    private static final int maxItems = 10;

    public static void populate(JPopupMenu menu, AltaTecPanel model) {
        JCheckBoxMenuItem monthsItem = new JCheckBoxMenuItem(Tags.MONTHS.getText());
        JCheckBoxMenuItem weekliesItem = new JCheckBoxMenuItem(Language.get("Include_Weeklies"));
        JCheckBoxMenuItem otherItem = new JCheckBoxMenuItem(Tags.OTHER.getText());

        // This one handler instance is the callback for the months action.
        Flags handler = new Flags(model);
        monthsItem.addActionListener(new ApplyOptionsAction(model, handler));

        // weekly options
        Map<Integer, PatternMatch> weeklyItems = Maps.newTreeMap();
        // Keys 1 to 10 go into a TreeMap, so the submenu lists its options in ascending order.
        for (int idx = 1; idx <= maxItems; idx++) {
            Integer months = idx;
            PatternMatch weekly = new PatternMatch(model, months);
            weeklyItems.put(months, weekly);
        }
        weekliesItem.addActionListener(new IncludeWeekliesAction(weekliesItem, model));
        otherItem.addActionListener(new CellValueCalculator(model));

        OptionMenu weeklies = new OptionMenu(weeklyItems.values());
        // The include-weeklies box is placed inside the weeklies submenu, after the numbered
        // options.
        weeklies.add(weekliesItem);
        // add to menu
        menu.add(monthsItem);
        menu.add(weeklies);
        menu.add(otherItem);
        menu.addPopupMenuListener(new OptionMenuVisibilityListener(model, monthsItem, otherItem, weeklies, weeklyItems));

        // handle weekly stuff
        weeklies.getPopupMenu().addPopupMenuListener(new IncludeWeekliesPopupListener(weekliesItem, model));

        Integer monthsOut = model.getContent().getKeysConfig().getWeeklyCount();
        // With no stored count, option 3 is selected; a stored count outside 1 to 10 finds no
        // entry and yields null.
        SelectableOption weeklyItem = monthsOut == null ? weeklyItems.get(3) : weeklyItems.get(monthsOut); // select 3 by default
        weeklies.setSelectedOption(weeklyItem);

        // set starting state
        if (model.getContent().getKeysConfig().isMonthsEnabled()) {
            monthsItem.setSelected(true);
        } else if (model.getContent().getKeysConfig().isOtherEnabled()) {
            otherItem.setSelected(true);
        }
    }
}
