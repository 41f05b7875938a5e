/*
 * Builds the strike popup in this order: an all box, a sigmas submenu, a percent-range submenu and
 * a custom box. Every choice shares a single ApplyStrikeTypeAction as its callback. A visibility
 * listener receives the item maps so that it can bring the selections back in line with the strike
 * setting each time the popup opens.
 */
package ia.altatec.menu;

import com.ib.jolt.util.Maps;

import app.gui.OptionMenu;
import ia.altatec.StrikeSetting;
import ia.altatec.StrikeType;
import ia.altatec.model.AltaTecPanel;

import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

class StrikeMenuBuilder {
    public static void build(JPopupMenu menu, AltaTecPanel model) {
        JCheckBoxMenuItem allItem = new JCheckBoxMenuItem(StrikeType.ALL.toString());
        JCheckBoxMenuItem customItem = new JCheckBoxMenuItem(StrikeType.CUSTOM.toString());

        Runnable action = new ApplyStrikeTypeAction(model);
        allItem.addActionListener(new StrikeAllAction(model, action));

        // sigma items
        Map<Integer, SigmaMenuItem> sigmaItems = Maps.newTreeMap();
        // Sigma options cover 1 to 5 and are listed in ascending order by the TreeMap.
        for (int sigmas = 1; sigmas <= 5; sigmas++) {
            sigmaItems.put(sigmas, new SigmaMenuItem(model, sigmas, action));
        }
        OptionMenu sigmaMenu = new OptionMenu(sigmaItems.values());

        // percent range items
        Map<Integer, PercentRangeMenuItem> percentItems = Maps.newTreeMap();
        // The TreeMap sorts the ranges, and a repeated value in PERCENT_RANGES keeps only its last
        // item.
        for (Integer percentOffset : StrikeSetting.PERCENT_RANGES) {
            percentItems.put(percentOffset, new PercentRangeMenuItem(model,  percentOffset, action));
        }
        OptionMenu percentMenu = new OptionMenu(percentItems.values());

        // The custom item opens a dialog instead of changing the setting directly.
        customItem.addActionListener(new CustomStrikesAction(model, action));

        // add to menu
        menu.add(allItem);
        menu.add(sigmaMenu);
        menu.add(percentMenu);
        menu.add(customItem);

        // listen before menu becomes visible
        menu.addPopupMenuListener(new StrikeMenuVisibilityListener(model,
                allItem, customItem, sigmaMenu, sigmaItems, percentMenu, percentItems));
    }
}
