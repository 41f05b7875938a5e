package ia.altatec;

import java.util.EnumSet;
import java.util.Set;

import app.utils.EnumSelection;

/**
 * The price choices selected for an option model chart.
 */
public class VolPriceChoiceSelection extends EnumSelection<VolPriceChoice> {

    @Override
    protected Class<VolPriceChoice> getEnumClass() {
        return VolPriceChoice.class;
    }

    /** Keeps the selected choices; only makes sure the stored list exists. */
    public void setDefaults() {
        resetTypes();
    }

    /** Takes the choices of the other selection; tells whether they changed. */
    public boolean copyFrom(VolPriceChoiceSelection src) {
        return selectFrom(src);
    }

    /** Selects no choice. */
    public void clear() {
        resetTypes();
        setSelected(EnumSet.noneOf(VolPriceChoice.class));
    }

    /** Same set as getSelected(). */
    public Set<VolPriceChoice> selected() {
        return getSelected();
    }
}
