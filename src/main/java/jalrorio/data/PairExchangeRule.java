/*
 * Extends the base exchange combo rule with a condition set that starts empty, is never null, and
 * must be ready before any filter match succeeds. Smart rules report their mode as SMART, and
 * conditions are requested and looked up under that key.
 */
package jalrorio.data;

import java.util.Set;

import jfix.ColumnFilter;
import jfix.ComboRuleSet;

import trader.common.data.ExchangeComboRule;

public final class PairExchangeRule extends ExchangeComboRule {
    private ComboRuleSet condition = ComboRuleSet.empty();
    public ComboRuleSet getCondition() {
        return condition;
    }
    @Override
    public boolean matches(ColumnFilter filter) {
        return this.condition.isReady() ? this.condition.allowsKind(filter) : false;
    }
    @Override
    public String getMode() {
        return this.isSmart() ? "SMART" : super.getMode();
    }
    PairExchangeRule(String mode, String legs, boolean smart) {
        super(mode, legs, smart);
    }
    private void setCondition(ComboRuleSet condition) {
        this.condition = condition != null ? condition : ComboRuleSet.empty();
    }

    @Override
    public boolean matches(Set<String> comboModes, ColumnFilter filter) {
        // Both the base mode match and the ready condition's allowsKind check must pass; if either
        // fails, the result is false.
        return super.matches(comboModes, filter) ? (this.condition.isReady() ? this.condition.allowsKind(filter) : false) : false;
    }

    @Override
    public String toString() {
        return "[PairExchangeComboRule: " + this.getMode() + " " + this.getLegs() + " " + this.getOptions() + " " + this.condition + "]";
    }

    /**
     * A package hook that RuleBuildCallback uses to set the private condition.
     */
    static void applyCondition(PairExchangeRule rule, ComboRuleSet condition) {
        rule.setCondition(condition);
    }
}
