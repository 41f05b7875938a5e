package trader.option.combo;

/**
 * The row left where a leg was removed: its button puts the leg back into the combo. While the
 * button is held the row shows pressed.
 */
class UndoLegRow extends ComboLeg {
    private final ComboLeg removed;
    private boolean expanded;

    UndoLegRow(ComboContext context, ComboLeg removed) {
        super(removed.getContract(), removed.getRatio(), context);
        this.removed = removed;
        setIndex(removed.getIndex());
    }

    /** Puts the removed leg back and drops this row. */
    void onButtonClicked() {
        ComboContext context = getContext();
        context.removeLeg(this);
        context.addLeg(removed);
        context.fireChanged();
    }

    /** Shows the row pressed while its button is held. */
    void setExpanded(boolean expanded) {
        this.expanded = expanded;
        getContext().refresh();
    }

    boolean isExpanded() {
        return expanded;
    }
}
