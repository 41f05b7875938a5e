package feature.volatilitylab.ui.timeperiod;

/**
 * Enables the section's Add button when the section was edited, on the event thread.
 */
class AddEnabledTask implements Runnable {
   final TimePeriodPanel owner;
   private final boolean enabled;

   AddEnabledTask(TimePeriodPanel owner, boolean enabled) {
      this.owner = owner;
      this.enabled = enabled;
   }

   @Override
   public void run() {
      this.owner.getAddButton().setEnabled(this.enabled);
   }
}
