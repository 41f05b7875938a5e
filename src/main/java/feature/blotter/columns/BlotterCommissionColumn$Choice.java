package feature.blotter.columns;

import ji18n.Language;

/** The choices of the commission column's combo for multi-leg orders. */
enum BlotterCommissionColumn$Choice {
    /** The commission is charged per leg. */
    Per_leg("Per_leg"),
    /** Opens the commission dialog. */
    Edit("Edit");

    private final String key;

    BlotterCommissionColumn$Choice(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return Language.get(key);
    }
}
