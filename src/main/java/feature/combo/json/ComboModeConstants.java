package feature.combo.json;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The combo modes of the option series window.
 */
public final class ComboModeConstants {
    /** Legs in one table. */
    public static final ComboMode DEFAULT_MODE = new ComboMode("leg_by_leg", "Leg_By_Leg");
    /** Legs with a second table stacked below. */
    public static final ComboMode STACKED_MODE = new ComboMode("leg_by_leg", "Stacked_Legs");
    /** The combo page. */
    public static final ComboMode COMBO = new ComboMode("combo", "Combo");
    /** The strategy page, offered only when the combo settings enable it. */
    public static final ComboMode EXTRA_MODE = new ComboMode("strategy", "Strategy_Builder");
    /** The modes always offered, in chooser order. */
    public static final List<ComboMode> DEFAULT_MODES =
        Collections.unmodifiableList(Arrays.asList(DEFAULT_MODE, STACKED_MODE, COMBO));

    private ComboModeConstants() {
    }
}
