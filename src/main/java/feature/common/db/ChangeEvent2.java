/*
 * Holds a change type, a source and either one value or an iterable of values, the other being
 * null. StateNotifier delivers it to its listeners.
 */
package feature.common.db;

import jutils.StringUtils;

public class ChangeEvent2<T> {
    private final AbstractDatabase.ChangeStateType type;
    private final T value;
    private final Iterable<T> values;
    private final Object source;

    public T getValue() {
        return this.value;
    }

    public Iterable<T> getValues() {
        return this.values;
    }

    public AbstractDatabase.ChangeStateType getType() {
        return this.type;
    }

    public Object getSource() {
        return this.source;
    }

    public ChangeEvent2(AbstractDatabase.ChangeStateType type, T value, Object source) {
        this.type = type;
        this.value = value;
        this.values = null;
        this.source = source;
    }

    public ChangeEvent2(AbstractDatabase.ChangeStateType type, Iterable<T> values, Object source) {
        boolean enabled = StateNotifier.getEnabled();
        this.type = type;
        this.value = null;
        this.values = values;
        this.source = source;
        // When StringUtils.isSet() is false, building a multi-value event flips StateNotifier's
        // shared flag.
        if (!StringUtils.isSet()) {
            StateNotifier.setEnabled(!enabled);
        }

    }

    /**
     * Gives true only while the shared flag is off and the stored source is the same object as one
     * of the arguments. A null source gives false. With the flag off, a null array also gives
     * false.
     */
    public boolean matchesSource(Object... sources) {
        boolean enabled = StateNotifier.getEnabled();
        if (this.source != null && (enabled || sources != null)) {
            for (Object candidate : sources) {
                if (enabled) {
                    return false;
                }

                if (this.source == candidate) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }
}
