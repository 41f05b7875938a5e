/*
 * Drives the repair of one named ideal model while a progress dialog, opened in the constructor,
 * is shown. loadData starts an UpdateModelQuery, which stores a "before" report and passes the
 * computed transfers to the caller's callback. execute then receives the bootstrap result and, on
 * OK, starts a LoggingModelQuery that logs the stored report beside a fresh one. The static
 * accessors give those query classes access to the private state.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import ji18n.Language;

import jalrotor.models.Callback;

import feature.configure.panels.generic.IndexWaitDialog;

import jfix.FixDimensionTransferRequest;

import jutils.StringUtils;

final class IdealModelRepair implements DataSource, Callback<IdealModelsManager$BootstrapResult> {
   final ModelRegistry context;
   private final String modelName;
   /**
    * Created in the constructor and kept running until execute stops its refresh; the queries
    * retitle it as they progress.
    */
   private IndexWaitDialog progressPanel;
   /**
    * The CSV built by UpdateModelQuery before the update; LoggingModelQuery later logs it as the
    * "before" state.
    */
   private String report;

   public IdealModelRepair(ModelRegistry registry, String modelName) {
      this.context = registry;
      this.modelName = modelName;
      this.progressPanel = new IndexWaitDialog(registry.getClient().getMainFrame(), true);
      this.progressPanel.setStatusText(Language.format("Repair_Ideal_Model", new String[]{AccountSpec.displayName(modelName)}));
      this.progressPanel.startRefresh();
   }

   @Override
   public void loadData(Callback<List<FixDimensionTransferRequest>> callback) {
      this.progressPanel.setTitleTextSafe(Language.get("Querying_Model_data"));
      new UpdateModelQuery(this, callback);
   }

   @Override
   public void execute(IdealModelsManager$BootstrapResult result) {
      String[] sentinel = ModelInstance.getSentinel();
      // Stops the animation before either outcome is handled, so a failed bootstrap does not leave
      // the dialog spinning.
      this.progressPanel.stopRefresh();
      if(sentinel != null) {
         if(result != IdealModelsManager$BootstrapResult.OK) {
            StringUtils.logError(" Failed to init %s ideal model %s", new Object[]{this.modelName, result});
            return;
         }

         // Re-queries both snapshots so the post-repair state can be logged next to the stored
         // report.
         new LoggingModelQuery(this);
         StringUtils.logInfo("Repaired ideal model " + this.modelName);
      }

      if(sentinel == null) {
         StringUtils.logError(" Failed to init %s ideal model %s", new Object[]{this.modelName, result});
      }
   }

   @Override
   public boolean isReady() {
      return true;
   }

   @Override
   public String getName() {
      return this.modelName;
   }

   // Collects position values keyed by symbol and conid, then cash balances keyed by currency.
   private HashMap<String, Double> buildValueMap(ModelSnapshot snapshot) {
      String[] sentinel = ModelInstance.getSentinel();
      HashMap values = new HashMap();
      Iterator iterator = snapshot.getPositions().iterator();

      while(true) {
         if(iterator.hasNext()) {
            ContractMarketValue position = (ContractMarketValue)iterator.next();
            // Keys look like "SYM(conid)", so one symbol under two conids stays separate; a
            // repeated key keeps the last value.
            values.put(position.getContract().getSymbol() + "(" + position.getConid() + ")", position.getPosition().doubleValue());
            if(sentinel == null) {
               break;
            }

            continue;
         }

         // Cash balances are added after all positions, keyed by their bare currency code.
         iterator = snapshot.getCashBalances().iterator();
         break;
      }

      while(iterator.hasNext()) {
         CurrencyMarketValue balance = (CurrencyMarketValue)iterator.next();
         if(sentinel == null) {
            return values;
         }

         values.put(balance.getCurrency(), balance.getAmount());
      }

      return values;
   }

   // Builds a CSV comparing ideal and real values with their ratio.
   private String buildReport(ModelSnapshot ideal, ModelSnapshot real) {
      HashMap idealValues = this.buildValueMap(ideal);
      HashMap realValues = this.buildValueMap(real);
      // The TreeSet gives a sorted union of keys, so a holding present in only one snapshot still
      // gets a row.
      TreeSet keys = new TreeSet(idealValues.keySet());
      keys.addAll(realValues.keySet());
      StringBuilder builder = new StringBuilder(this.modelName + " model repair result\n,Ideal, Real, Ratio\n,");
      String[] sentinel = ModelInstance.getSentinel();
      Iterator iterator = keys.iterator();

      while(iterator.hasNext()) {
         String key = (String)iterator.next();
         Double idealValue = (Double)idealValues.get(key);
         Double realValue = (Double)realValues.get(key);
         builder.append(key).append(",").append(idealValue).append(",").append(realValue).append(",");
         if(sentinel == null) {
            break;
         }

         // Ratio is ideal over real, e.g. ideal 50 and real 40 give 1.25. A missing side leaves
         // the ratio cell blank. A real value of 0 yields Infinity, or NaN when both are 0.
         if(realValue != null && idealValue != null) {
            builder.append(idealValue / realValue).append(",").append("\n");
            continue;
         }

         builder.append(" ,").append("\n");
      }

      return builder.toString();
   }

   static IndexWaitDialog getProgressPanel(IdealModelRepair repair) {
      return repair.progressPanel;
   }

   static String setReport(IdealModelRepair repair, String report) {
      repair.report = report;
      return report;
   }

   static String createReport(IdealModelRepair repair, ModelSnapshot ideal, ModelSnapshot real) {
      return repair.buildReport(ideal, real);
   }

   static String getModelName(IdealModelRepair repair) {
      return repair.modelName;
   }

   static String getReport(IdealModelRepair repair) {
      return repair.report;
   }
}
