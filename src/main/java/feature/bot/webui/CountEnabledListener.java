/*
 * Scheduler listener that marks a menu item while the reported count is positive, and unmarks it
 * for zero, a negative count or a null tag.
 */
package feature.bot.webui;

import jutils.EnabledMenuItem;
import jutils.Listener;

@SuppressWarnings("NonJREEmulationClassesInClientCode")
final class CountEnabledListener implements Listener<Integer> {
    final EnabledMenuItem menuItem;

    CountEnabledListener(EnabledMenuItem aItem) {
        this.menuItem = aItem;
    }

    @Override
    public void onChange(Integer aValue) {
        boolean lTag = BotWebMainPanel.getTag() != null;
        if(lTag && aValue > 0) {
            menuItem.setMarked(true);
            return;
        }
        menuItem.setMarked(false);
    }
}
