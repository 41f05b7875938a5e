package norrivio.attribs.orderdef;

/**
 * An attribute that can conflict with what an order preset asks for, and how serious such a
 * conflict is.
 */
public interface IPresetsConflictAwareAttribute
{
    /** How serious a conflict is; ANY and ANY_BLOCKING are filters for looking conflicts up. */
    enum ConflictSeverity
    {
        /** Shown to the user; the order goes ahead. */
        INFORMATION_ONLY,
        /** The order cannot go ahead until the user repairs it. */
        BLOCKING_REPAIR_REQUIRED,
        /** Filter: every severity. */
        ANY,
        /** Filter: the severities that stop the order. */
        ANY_BLOCKING;

        /** True when a conflict of the given severity passes this severity used as a filter. */
        public boolean covers( ConflictSeverity severity )
        {
            switch ( this )
            {
                case ANY:
                    return severity != null;
                case ANY_BLOCKING:
                    return severity == BLOCKING_REPAIR_REQUIRED;
                default:
                    return this == severity;
            }
        }
    }

    ConflictSeverity conflictSeverity();

    /** What the conflict is about, for the conflict list. */
    String conflictDescription();
}
