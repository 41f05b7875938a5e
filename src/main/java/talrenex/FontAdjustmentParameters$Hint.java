package talrenex;

/** Hints that go with a font change of a table. */
public enum FontAdjustmentParameters$Hint {
    SKIP_SCALED_LAYOUT
}
