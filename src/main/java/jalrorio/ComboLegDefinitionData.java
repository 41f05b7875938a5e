package jalrorio;

/** Settings of the legs of a combo definition as it is sent to be defined. */
public final class ComboLegDefinitionData {

    private ComboLegDefinitionData() {
    }

    /** How the leg ratios of a combo are simplified before it is defined. */
    public enum LegSimplifyAction {
        /** The legs are kept exactly as given. */
        NONE,
        /** The ratios are reduced by their common factor, which moves into the combo quantity. */
        KEEP_RATIOS
    }
}
