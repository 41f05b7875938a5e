package feature.fyi;

import java.awt.Component;

import feature.selector.menu.ConfirmListener;

/**
 * Runs a notification's action once the eye was drawn to the FYI tool, or at once when that could
 * not be shown; the action runs once either way.
 */
class AttentionAction implements ConfirmListener {
   private final Component target;
   private final String uid;
   private Runnable action;

   AttentionAction(Component target, String uid, Runnable action) {
      this.target = target;
      this.uid = uid;
      this.action = action;
   }

   @Override
   public void onOK() {
      runOnce();
   }

   @Override
   public void onCancel() {
      runOnce();
   }

   private synchronized void runOnce() {
      Runnable run = this.action;
      this.action = null;
      if (run != null) {
         run.run();
      }
   }

   @Override
   public String toString() {
      return "AttentionAction[" + this.uid + " -> " + (this.target == null ? null : this.target.getName()) + "]";
   }
}
