package feature.selector.menu.foryou;

/**
 * Scheduled by the menu search: highlights the current match once the delay has passed.
 */
class SelectTask implements Runnable {
   final SearchMenuPanel panel;

   SelectTask(SearchMenuPanel panel) {
      this.panel = panel;
   }

   @Override
   public void run() {
      SearchMenuPanel.selectCurrentOf(this.panel);
   }
}
