package trader.alert.data;

/**
 * A condition that compares a value of its own, such as a time or a percent, with the
 * comparison as its value: "the time is at or after ...".
 */
public abstract class AlertBase extends ConditionBase {

    protected AlertBase(AlertCreator<?> creator, int kind) {
        super(creator, kind);
    }

    /** How the condition compares. */
    public AlertOperator getValue() {
        return getOperator();
    }

    public void setValue(AlertOperator operator) {
        setOperator(operator);
    }
}
