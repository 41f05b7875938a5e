package feature.bot.statemachine;

/**
 * The text a choice sends back to the bot when it is picked.
 */
public class ChoiceValue {
    private final String value;

    public ChoiceValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChoiceValue && java.util.Objects.equals(value, ((ChoiceValue) o).value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
