package feature.selector.menu.foryou;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens on the item of a search entry: when its command runs, the host menu counts the item as
 * used, so the most used commands are offered first next time.
 */
class MenuEntryActionListener implements ActionListener {
   final MenuEntry entry;

   MenuEntryActionListener(MenuEntry entry) {
      this.entry = entry;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      SearchMenuPanel.getHost(this.entry.owner).onSelected(e);
   }
}
