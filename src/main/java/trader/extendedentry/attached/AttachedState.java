package trader.extendedentry.attached;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import jclient.Order;

/**
 * The attachment of an order being entered to its parent order: the rules that apply to it and
 * which of them the user has switched on.
 */
public class AttachedState {

    public static final AttachedRule PROFIT_TAKER = AttachedRule.PROFIT_TAKER;
    public static final AttachedRule HEDGE = AttachedRule.HEDGE;
    public static final AttachedRule SAME_ACCOUNT = AttachedRule.SAME_ACCOUNT;

    private final Order parentOrder;
    private final Set<AttachedRule> rules = EnumSet.noneOf(AttachedRule.class);
    private final Set<AttachedRule> enabled = EnumSet.noneOf(AttachedRule.class);

    public AttachedState(Order parentOrder, Collection<AttachedRule> rules) {
        this.parentOrder = parentOrder;
        if (rules != null) {
            this.rules.addAll(rules);
        }
    }

    public Order getParentOrder() {
        return parentOrder;
    }

    /** The rules that apply to the attached order. */
    public Set<AttachedRule> getRules() {
        return Collections.unmodifiableSet(rules);
    }

    /** Whether the rule applies and is switched on. */
    public boolean isEnabled(AttachedRule rule) {
        return rules.contains(rule) && enabled.contains(rule);
    }

    /** Switches a rule that applies on or off. */
    public void setEnabled(AttachedRule rule, boolean on) {
        if (on && rules.contains(rule)) {
            enabled.add(rule);
        } else {
            enabled.remove(rule);
        }
    }
}
