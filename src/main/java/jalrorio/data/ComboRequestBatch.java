/*
 * Gathers combination rules, then asks ComboRuleService for the conditions of their modes in one
 * request. RuleBuildCallback writes the answers back onto the same rule objects and hands them to
 * the caller's DefinitionSource.
 */
package jalrorio.data;

import java.util.ArrayList;
import java.util.List;

import feature.combo.ComboRuleService;

/**
 * Collects combination rules and requests their conditions in one batch.
 */
public final class ComboRequestBatch {
   private final List<PairExchangeRule> rules = new ArrayList<PairExchangeRule>();
   public ComboRequestBatch addRule(String type, String legs) {
       return addRule(type, legs, false);
   }
   /**
    * Does the same as addRule with smart set to false.
    */
   public ComboRequestBatch add(String type, String legs) {
       return addRule(type, legs, false);
   }
   public ComboRequestBatch addRule(String type, String legs, boolean smart) {
       rules.add(new PairExchangeRule(type, legs, smart));
       return this;
   }
   public void submit(DefinitionSource  callback) {
       submit(callback, false);
   }
   public void submit(DefinitionSource  callback, boolean autoReEnableAllowed) {
       // Holds one entry per rule in insertion order, so duplicate modes are requested twice.
       // Smart rules contribute SMART through PairExchangeRule.getMode.
       List<String> sels = new ArrayList<>();
       for (PairExchangeRule rule : rules) {
           sels.add(rule.getMode());
       }

       ComboRuleService.getInstance().requestConditions(sels, autoReEnableAllowed, new RuleBuildCallback(this, callback));
   }

   static List<PairExchangeRule> rulesOf(ComboRequestBatch batch) {
       return batch.rules;
   }
}
