package feature.evrule;

import jclient.ClientContext;

import jfix.ColumnFilter;

import jutils.StringUtils;

import talrenex.DataRow;

/**
 * Evaluates the economic value of portfolio rows against the session's rules. When a rule is set
 * for the row's contract (or its ticker) the result carries the rule; otherwise it carries the
 * price threshold the value gives: for a call the strike plus the value, for a put the strike less
 * the value, for anything else the value itself.
 */
public class EvEvaluator {

    private final EventRules rules;

    public EvEvaluator(EventRules rules) {
        this.rules = rules;
    }

    /** An evaluator over the rules of the current session. */
    public EvEvaluator() {
        this(ClientContext.getInstance().eventRules());
    }

    public EvValue evaluate(ColumnFilter secType, char right, EvInfo info, EvValue value, double strike, DataRow row) {
        double ev = value == null ? Double.MAX_VALUE : value.getValue();
        String key = info == null ? "" : info.getRuleKey();
        EvRule rule = rules.getRule(key, row == null ? null : row.getSymbol());
        if (rule != EvRule.NONE && rule.isActive())
            return new EvValue(rule, ev, Double.MAX_VALUE);
        if (!StringUtils.isValid(ev))
            return new EvValue(null, ev, Double.MAX_VALUE);
        boolean derivative = secType != null && secType.hasExpiry();
        double threshold = ev;
        if (derivative && StringUtils.isValid(strike)) {
            if (right == 'C' || right == '1')
                threshold = strike + ev;
            else if (right == 'P' || right == '0')
                threshold = strike - ev;
        }
        return new EvValue(null, ev, threshold);
    }
}
