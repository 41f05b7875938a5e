package trader.common.data;

import java.util.ArrayList;

/**
 * The combo rules of an exchange. The text form lists rules separated by ';', each written
 * "MODE:LEGS" or "MODE:LEGS:OPTION,OPTION"; a mode of SMART or one starting with '*' is a
 * smart rule.
 */
public class ExchangeComboRuleList extends ArrayList<ExchangeComboRule> {

    private static final long serialVersionUID = 1L;

    public ExchangeComboRuleList() {
    }

    /** Reads the rules from their text form; blank entries are skipped. */
    public ExchangeComboRuleList(String comboSpec) {
        if (comboSpec == null) {
            return;
        }
        for (String entry : comboSpec.split(";")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            String[] parts = entry.split(":", 3);
            String mode = parts[0].trim();
            boolean smart = mode.startsWith("*") || "SMART".equalsIgnoreCase(mode);
            if (mode.startsWith("*")) {
                mode = mode.substring(1);
            }
            ExchangeComboRule rule = new ExchangeComboRule(mode, parts.length > 1 ? parts[1] : "", smart);
            if (parts.length > 2) {
                for (String option : parts[2].split(",")) {
                    rule.addOption(option);
                }
            }
            add(rule);
        }
    }

    /** The text form of the rules, as read by the String constructor. */
    public String toSpec() {
        StringBuilder sb = new StringBuilder();
        for (ExchangeComboRule rule : this) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(rule.isSmart() && !"SMART".equalsIgnoreCase(rule.getMode()) ? "*" : "").append(rule.getMode())
                    .append(':').append(rule.getLegs());
            if (!rule.getOptions().isEmpty()) {
                sb.append(':').append(String.join(",", rule.getOptions()));
            }
        }
        return sb.toString();
    }
}
