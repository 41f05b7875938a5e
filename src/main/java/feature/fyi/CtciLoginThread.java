package feature.fyi;

import feature.sidecar.ListBaseAction;

/**
 * An action on FYI items that the FYI model runs: it says what it does, for the read-only check,
 * and whether it may run in a read-only session without that check.
 */
abstract class CtciLoginThread implements ListBaseAction<FyiItem, String> {
   private final String description;
   private final boolean allowedInReadOnly;

   CtciLoginThread(String description, boolean allowedInReadOnly) {
      this.description = description;
      this.allowedInReadOnly = allowedInReadOnly;
   }

   /** What the action does, as shown when a read-only session refuses it. */
   String getDescription() {
      return this.description;
   }

   /** Whether the action only reads, so it may run in a read-only session. */
   boolean isAllowedInReadOnly() {
      return this.allowedInReadOnly;
   }
}
