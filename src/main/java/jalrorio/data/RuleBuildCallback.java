/*
 * Receives the conditions requested for a ComboRequestBatch, attaches them to the batch's rules,
 * and passes the live rule list on.
 */
package jalrorio.data;

import java.util.HashMap;

import feature.combo.RuleConditionCallback;

import jfix.ComboRuleSet;

class RuleBuildCallback implements RuleConditionCallback {
   final ComboRequestBatch builder;
   final DefinitionSource callback;
   RuleBuildCallback(ComboRequestBatch builder, DefinitionSource  callback) {
       this.builder = builder;
       this.callback = callback;
   }
   @Override
   public void applyPrices(HashMap<String, ComboRuleSet> rules) {
       for (PairExchangeRule rule : ComboRequestBatch.rulesOf(builder)) {
           // A mode missing from the map yields null, which setCondition turns into an empty
           // condition set.
           PairExchangeRule.applyCondition(rule, rules.get(rule.getMode()));
       }
       callback.accept(ComboRequestBatch.rulesOf(builder));
   }
}
