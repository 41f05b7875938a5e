package feature.advancedorderreject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One kind of advanced order reject and the fields the user must supply to send the order anyway.
 */
public final class RejectGroup {
    private final AdvancedOrderRejectMgr$RejectionType type;
    private final List<RejectField> fields;

    public RejectGroup(AdvancedOrderRejectMgr$RejectionType type, List<RejectField> fields) {
        this.type = type;
        this.fields = Collections.unmodifiableList(new ArrayList<>(fields));
    }

    public AdvancedOrderRejectMgr$RejectionType getType() {
        return type;
    }

    /** The fields to supply, in the order they are asked for. */
    public List<RejectField> getFields() {
        return fields;
    }

    /** The field sent under the FIX tag; null when the group does not ask for it. */
    public RejectField findField(int tag) {
        for (RejectField field : fields) {
            if (field.getTag() == tag) {
                return field;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return type + " " + fields;
    }
}
