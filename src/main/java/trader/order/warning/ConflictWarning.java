package trader.order.warning;

import norrivio.attribs.orderdef.IPresetsConflictAwareAttribute.ConflictSeverity;

import trader.order.proc.CheckDetail;

/** A finding that the order conflicts with what its preset asks for. */
public class ConflictWarning extends CheckDetail {

    /** The conflict found: how serious it is and what it is about. */
    public static final class Conflict {
        private final ConflictSeverity severity;
        private final String description;

        public Conflict(ConflictSeverity severity, String description) {
            this.severity = severity == null ? ConflictSeverity.INFORMATION_ONLY : severity;
            this.description = description == null ? "" : description;
        }

        public ConflictSeverity getSeverity() {
            return severity;
        }

        public String getDescription() {
            return description;
        }

        /** The order cannot go ahead until the user repairs it. */
        public boolean isBlocking() {
            return ConflictSeverity.ANY_BLOCKING.covers(severity);
        }
    }

    private final Conflict conflict;

    public ConflictWarning(String header, Conflict conflict) {
        super(header, conflict.getDescription(), "");
        this.conflict = conflict;
        setBlocking(conflict.isBlocking());
        setPresetsLink(true);
    }

    public Conflict getConflict() {
        return conflict;
    }
}
