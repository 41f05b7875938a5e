package trader.alert.data;

import jfix.ColumnFilter;

/**
 * Makes the conditions of one kind. The kind is the creator's code, which the server's messages
 * carry with each condition; one shared creator stands for each kind.
 */
public abstract class AlertCreator<T extends AlertCondition> {

    private final int code;

    protected AlertCreator(int code) {
        this.code = code;
    }

    /** The code of the kind of condition in the server's messages. */
    public int getCode() {
        return code;
    }

    /** The kind of condition the creator makes: its code. */
    public int getKind() {
        return code;
    }

    /** The name of the kind of condition. */
    public abstract String getName();

    /** What conditions of the kind watch. */
    public abstract String getDescription();

    /** A new, unset condition of the kind. */
    public abstract T create();

    /** A new condition of the kind that keeps the order, status and joining of the given one. */
    public T createFrom(AlertCondition data) {
        T result = create();
        if (data != null) {
            result.setOrder(data.getOrder());
            result.setStatus(data.getStatus());
            result.setConjunction(data.getConjunction());
        }
        return result;
    }

    /** Whether the session can use conditions of the kind. */
    public boolean isAvailable() {
        return true;
    }

    /** Whether conditions of the kind can watch contracts of the security type. */
    public boolean accepts(ColumnFilter filter) {
        return true;
    }

    public boolean supports(ColumnFilter type) {
        return accepts(type);
    }

    @Override
    public String toString() {
        return getName() + "[" + code + "]";
    }
}
