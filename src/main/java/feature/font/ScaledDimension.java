package feature.font;

import java.awt.Dimension;

/** A size given for the initial font of a font type, grown or shrunk in step with its current font. */
public class ScaledDimension extends Dimension {

    private static final long serialVersionUID = 1L;

    public ScaledDimension(FontType fontType, Dimension initial) {
        super(fontType.calculateScaleFactor().scale(initial.width), fontType.calculateScaleFactor().scale(initial.height));
    }
}
