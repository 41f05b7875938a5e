package jalrotor.position;

import feature.combo.position.ComboPosition;

/** A portfolio entry that is one leg of a combo position. */
public interface ComboLegEntry {

    /** The combo position the leg belongs to. */
    ComboPosition comboPosition();

    /** The contract id of the leg. */
    int conid();
}
