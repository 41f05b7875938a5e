package feature.fyi;

import java.util.Properties;

import feature.ssoserver.SsoCallback;

/**
 * Hears how a subscription change committed through a sign-on action went: a refusal is shown to
 * the user, a success refreshes the FYI views.
 */
class FyiCommitCallback implements SsoCallback {
   private final FyiManager manager;

   FyiCommitCallback(FyiManager manager) {
      this.manager = manager;
   }

   @Override
   public void onSsoResult(Properties properties, String error) {
      if (error != null) {
         this.manager.showMessage(error);
      } else {
         this.manager.getRefreshTask().fire();
      }
   }
}
