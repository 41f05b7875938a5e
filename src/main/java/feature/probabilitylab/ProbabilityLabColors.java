package feature.probabilitylab;

import java.awt.Color;

/** Colours of the probability lab's chart parts. */
public final class ProbabilityLabColors {

    /** The round handle a callout slider is dragged by. */
    public static final Color SLIDER_HANDLE = new Color(0x3D, 0x7E, 0xC9);

    private ProbabilityLabColors() {
    }
}
