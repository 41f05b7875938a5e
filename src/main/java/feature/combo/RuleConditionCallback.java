package feature.combo;

import java.util.HashMap;

import jfix.ComboRuleSet;

/**
 * Told the combo rule sets the server returned, keyed by the rule mode they apply to.
 */
public interface RuleConditionCallback {

    void applyPrices(HashMap<String, ComboRuleSet> rules);
}
