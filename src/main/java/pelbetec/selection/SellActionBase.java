package pelbetec.selection;

/** A hotkey action that sells; a button panel enables it only for selections it applies to. */
public interface SellActionBase
{
    /** Whether the action can act on the selection. */
    boolean isApplicable( SelectionGroup selection );
}
