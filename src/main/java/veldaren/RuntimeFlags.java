package veldaren;

/**
 * Process-wide switches of the toolkit's layout code, read once from system properties.
 * The layout flag is non-zero while the full layouts are on; the font scale is an extra step
 * added to the computed sizes, 0 for none.
 */
final class RuntimeFlags {

    private static final int LAYOUT_FLAG = Integer.getInteger("veldaren.layoutFlag", 1);
    private static final int FONT_SCALE = Integer.getInteger("veldaren.fontScale", 0);

    private RuntimeFlags() {
    }

    static int getLayoutFlag() {
        return LAYOUT_FLAG;
    }

    static int getFontScale() {
        return FONT_SCALE;
    }
}
