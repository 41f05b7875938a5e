package norrivio.attribs.orderdef;

/**
 * An attribute whose conflicts with an order preset have a severity: only conflicts that do not
 * need a repair may be dropped from the order.
 */
public interface ConflictAwareAttribute extends IPresetsConflictAwareAttribute
{
    /** How serious a conflict of the attribute is, as conflictSeverity. */
    default ConflictSeverity getSeverity()
    {
        return conflictSeverity();
    }
}
