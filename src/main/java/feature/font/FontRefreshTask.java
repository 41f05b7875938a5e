/*
 * Resets the pending-refresh and auto-scale preferences, then reapplies fonts to the registry's
 * target. When the preferences are scaled it applies each summary collected for the settings' font
 * types; otherwise it applies the settings once.
 */
package feature.font;

import feature.font.ui.SummaryModel;

class FontRefreshTask implements Runnable {

   final FontRegistry owner;

   FontRefreshTask(FontRegistry fontRegistry) { owner = fontRegistry; }

   @Override
   public void run() {
      if (FontRegistry.getSettings(owner).isRefreshNeeded()) {
         FontRegistry.getSettings(owner).getPreferences().setPendingRefresh(false);
      }
      if (FontRegistry.getSettings(owner).getPreferences().isAutoScale()) {
         FontRegistry.getSettings(owner).getPreferences().setAutoScale(false);
      }

      if (FontRegistry.getSettings(owner).getPreferences().isScaled()) {
         owner.collectFonts(FontRegistry.getSettings(owner).getFontTypes()).forEach(this::applyFont);
      } else {
         owner.apply(FontRegistry.getTarget(owner), FontRegistry.getSettings(owner));
      }
      // Resetting the revision and then clearing the static refreshing flag marks the refresh as
      // finished.
      FontRegistry.setRevision(owner, 0);
      FontRegistry.setRefreshing(false);
   }

   private void applyFont(SummaryModel sum) {
      owner.apply(FontRegistry.getTarget(owner), sum);
   }
}
