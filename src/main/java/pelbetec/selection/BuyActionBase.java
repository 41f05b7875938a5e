package pelbetec.selection;

/** A hotkey action that buys; a button panel enables it only for selections it applies to. */
public interface BuyActionBase
{
    /** Whether the action can act on the selection. */
    boolean isApplicable( SelectionGroup selection );
}
