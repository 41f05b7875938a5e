package feature.notification;

/**
 * Flag array the trade notification classes read; set only in debug mode. An instance owns a
 * notification panel and the notification installed to show in it.
 */
final class FinancialValue {

   // Null in normal running, so the callers keep their normal branch.
   private static volatile int[] flags;

   /** The panel the owner's notifications show in; null where there is none. */
   private veldaren.NotificationPanel panel;
   /** The notification the panel shows. */
   private volatile SummaryModel summaryModel;

   private FinancialValue() {
   }

   /** An owner of notifications shown in the panel (may be null). */
   FinancialValue(veldaren.NotificationPanel panel) {
      this.panel = panel;
   }

   /** Installs the notification to show; the panel shows it on its next update. */
   static void setSummaryModel(FinancialValue owner, SummaryModel model) {
      owner.summaryModel = model;
      if (owner.panel != null) {
         owner.panel.setContent(model == null ? null : model.getText(), model == null ? null : model::open);
      }
   }

   static veldaren.NotificationPanel getPanel(FinancialValue owner) {
      return owner.panel;
   }

   static int[] getFlags() {
      return flags;
   }

   static void setFlags(int[] value) {
      flags = value;
   }
}
