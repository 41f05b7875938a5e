package jfix;

// exchange rule for one kind of combo; ComboRuleSet keeps one per combo type
public class ComboRule {
    private final ComboRuleEntry$ComboTypeRule m_type;

    public ComboRule(ComboRuleEntry$ComboTypeRule type) {
        m_type = type;
    }

    public ComboRuleEntry$ComboTypeRule getType() { return m_type; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "=" + m_type;
    }
}
