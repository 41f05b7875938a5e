/*
 * Holds an ordered list of combination rules, each paired with a condition set, and answers
 * lookups over them. Two of the constructors parse rules into a ComboRequestBatch and submit it
 * with a callback that receives this entry. The copy constructor instead asks ComboRuleService to
 * load conditions for the copied rules' modes. Lookups treat SMART and BEST as the same mode, and
 * most checks need a rule's condition to be ready.
 */
package jalrorio.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import feature.combo.ComboRuleService;

import jfix.ColumnFilter;
import jfix.ComboRuleSet;

import jutils.StringUtils;

import trader.common.data.ExchangeComboRule;
import trader.common.data.ExchangeComboRuleList;

public final class CacheEntry {
    private List<PairExchangeRule> rules;
    public int size() { return rules.size(); }
    /**
     * This is a read-only view over the live list, so later additions show through it.
     */
    public List<PairExchangeRule> getRules() { return Collections.unmodifiableList(rules);}

    /** Initializes empty combo rule store. */
    public CacheEntry() {
       this.rules = new ArrayList<>();
    }

    /** Initializes new storage and loads combo specs from source string.
     * @param comboSpec string to be converted into {@link PairExchangeRule} objects */
    public CacheEntry(String comboSpec, SecDefFilter filter, boolean autoReEnableAllowed) {
        this.rules = new ArrayList<>();
        ExchangeComboRuleList s = new ExchangeComboRuleList(comboSpec);

        ComboRequestBatch builder = new ComboRequestBatch();
        for (ExchangeComboRule m : s) {
            builder.addRule(m.getMode(), m.getLegs());
        }
        // The entry and filter go to EntryRulesFiller, and autoReEnableAllowed is passed on to the
        // condition request.
        builder.submit(new EntryRulesFiller(this, filter), autoReEnableAllowed);
    }

    public CacheEntry(List<PairExchangeRule> copy, SecDefFilter filter) {
        this.rules = new ArrayList<>();
        rules.addAll(copy);
        // Conditions are requested by the mode of each copied rule, in list order.
        load(filter);
    }

    public CacheEntry(ExchangeComboRuleList list, SecDefFilter filter) {
        this.rules = new ArrayList<>();
        ComboRequestBatch builder = new ComboRequestBatch();
        for (ExchangeComboRule m : list) {
            builder.addRule(m.getMode(), m.getLegs());
        }
        builder.submit(new FinancialValue(this, filter));
    }

    private void load(SecDefFilter filter) {
        ComboRuleService.getInstance().loadConditions(getRuleNames(), new EntryRuleConditionCallback(this, filter));
    }

    /**
     * Returns the first rule whose mode is SMART or BEST, or null when there is none.
     */
    public PairExchangeRule findSmartRule() {
        for (PairExchangeRule rule : rules) {
            if (matchesType(rule.getMode(), "SMART")) {
                return rule;
            }
        }
        return null;
    }

    public void forEach(ComboRuleConsumer callback) {
        for (int i = 0; i < rules.size(); i++) {
            callback.apply(rules.get(i));
        }
    }

    public List<PairExchangeRule> getUsableRules() {
        List<PairExchangeRule> copy = new ArrayList<>();
        for (PairExchangeRule s : rules) {
            if(s.isDisabled())
                continue;

            ComboRuleSet cond = s.getCondition();
            // By precedence this reads (cond == null || !ready) ? false : allowsToken(6), so a
            // missing or unready condition drops the rule without calling allowsToken.
            if(cond == null || !cond.isReady() ? false : cond.allowsToken(6)) //if combo is not ok, strait to next
                copy.add(s);
         }
        return copy;
    }

    /**
     * Keeps the rule only when its condition is ready and reports whether it was kept.
     * getCondition is never null here, because setCondition replaces null with an empty set.
     */
    public boolean addRule(PairExchangeRule rule) {
        boolean ok = rule.getCondition().isReady();
        if(ok)
            rules.add(rule);
        return ok;
    }

    public CacheEntry filterRules(String modifiers, ColumnFilter filter) {
        CacheEntry entry = new CacheEntry();
        // Null or blank modifiers yield an empty entry. Otherwise the string is split on
        // semicolons, so "A;B;A" becomes the set {A, B}.
        if(StringUtils.hasText(modifiers)) {
            Set<String> comboSelectors = new HashSet<>(Arrays.asList(modifiers.split(";")));

            for (PairExchangeRule comboRule : rules) {
                if(comboRule.matches(comboSelectors, filter)) {
                    entry.addRule(comboRule);
                }
            }
        }
        return entry;
    }

    /**
     * Equal strings match, and SMART and BEST match each other in either order. A null source
     * throws NullPointerException.
     */
    private boolean matchesType(String source, String target) {
        if (source.equals(target)) {
            return true;
        }
        if (source.equals("SMART") && target.equals("BEST")) {
            return true;
        }
        if (source.equals("BEST") && target.equals("SMART")) {
            return true;
        }
        return false;
    }

    /**
     * Scans the whole list without stopping, so when several rules match, the last one wins.
     * Returns null when nothing matches.
     */
    public PairExchangeRule findRule(String comboType, String legsType) {
        PairExchangeRule rule = null;
        for (int i = 0; i < rules.size(); i++) {
            PairExchangeRule pair = rules.get(i);
            if (matchesType(comboType, pair.getMode())) {
                if (StringUtils.safeEquals(legsType, pair.getLegs())) {
                    rule = pair;
                }
            }
        }
        return rule;
    }

    /**
     * Returns false when no rule matches or its condition is not ready; otherwise the condition
     * decides for the given state.
     */
    public boolean isEnabled(String comboType, String legsType, int state) {
        PairExchangeRule rule = findRule(comboType, legsType);
        if (rule == null) {
            return false;
        }
        boolean ok = rule.getCondition().isReady();
        if(!ok)
            return ok;

        ok = rule.getCondition().allowsToken(state);
        return ok;
    }

    public ExchangeComboRuleList copyRules() {
        ExchangeComboRuleList copy = new ExchangeComboRuleList();
        copy.addAll(rules);
        return copy;
    }

    public List<String> getRuleNames() {
        // An empty entry returns the shared immutable empty list, so callers must not add to the
        // result.
        List<String> modes = rules.isEmpty() ? Collections.EMPTY_LIST : new ArrayList<java.lang.String>(rules.size());
        for (PairExchangeRule rule : rules) {
            modes.add(rule.getMode());
        }
        return modes;
    }

    public List<PairExchangeRule> copyRuleList() {
        return new ArrayList<PairExchangeRule>(rules);
    }

    @Override
    public String toString() {
        return "ArPairExchangeComboRule=[" + rules.toString() + "]";
    }

    /**
     * Returns the live list rather than a copy, so package code that changes it changes this
     * entry.
     */
    static List<PairExchangeRule> rulesOf(CacheEntry entry) {
        return entry.rules;
    }

    private static int guard = 0;
    static {
        if(checkGuard() != 0)
            setGuard(72);
    }
    public static void setGuard(int val) {
    	guard = val;
   }
   public static int getGuard() {
   	return guard;
   }
   public static int checkGuard() {
   	return (getGuard() == 0) ? 3 : 0;
   }
}
