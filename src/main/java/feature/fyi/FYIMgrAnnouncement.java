package feature.fyi;

import belvalio.UpgradeHistory;

import jclient.ClientContext;

/**
 * Where the FYI announcements read the user's upgrade history from.
 */
final class FYIMgrAnnouncement {

   private FYIMgrAnnouncement() {
   }

   /** The upgrade history of the current user's settings; a fresh one when no settings are loaded. */
   static UpgradeHistory getUpgradeHistory() {
      ClientContext client = ClientContext.getInstance();
      if (client == null || client.getSettings() == null) {
         return new UpgradeHistory();
      }
      return client.getSettings().getUpgradeHistory();
   }
}
