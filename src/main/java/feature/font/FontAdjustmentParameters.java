package feature.font;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * How fonts were adjusted: the scale from the old size to the new one, with the hints that go
 * with it.
 */
public class FontAdjustmentParameters {

    private final float scale;
    private final Set<FontAdjustmentParameters$Hint> hints;

    public FontAdjustmentParameters(float scale, Set<FontAdjustmentParameters$Hint> hints) {
        this.scale = scale;
        this.hints = hints == null || hints.isEmpty() ? EnumSet.noneOf(FontAdjustmentParameters$Hint.class)
            : EnumSet.copyOf(hints);
    }

    /** The new size over the old; 1.2 makes a 10 point font 12 points. */
    public float getScale() {
        return scale;
    }

    public float getScaleFactor() {
        return scale;
    }

    public Set<FontAdjustmentParameters$Hint> getHints() {
        return Collections.unmodifiableSet(hints);
    }

    public boolean hasHint(FontAdjustmentParameters$Hint hint) {
        return hints.contains(hint);
    }
}
