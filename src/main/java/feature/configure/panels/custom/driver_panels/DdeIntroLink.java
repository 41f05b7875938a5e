/*
 * A clickable label that opens the DDE intro target held by BotColorScheme.DDE_INTRO.
 */
package feature.configure.panels.custom.driver_panels;

import trader.common.BotColorScheme;

import twslaunch.jutils.LinkLabel;

class DdeIntroLink extends LinkLabel {
   final ApiConfigPanel panel;

   DdeIntroLink(ApiConfigPanel panel, String text) {
      super(text);
      this.panel = panel;
   }

   public void onLinkClicked() {
      boolean demoMode = ApiConfigPanel.isDemoMode();
      BotColorScheme link = BotColorScheme.DDE_INTRO;
      if (!demoMode) {
         // Validity is checked before opening, so an invalid target is only logged as a warning
         // and never opened.
         if (!link.isValid()) {
            ApiConfigPanel.getLogger().warn("Link is invalid for DDE intro");
            return;
         }

         link = BotColorScheme.DDE_INTRO;
      }

      link.open();
      if (!demoMode) {
         return;
      }

      ApiConfigPanel.getLogger().warn("Link is invalid for DDE intro");
   }
}
