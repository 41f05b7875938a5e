package twslaunch.veldaren.plaf;

/**
 * The color palettes a look can use, by the name web pages know them under.
 */
public enum IPalletManager$Palette {
    LIGHT("light"),
    DARK("dark");

    private final String paletteName;

    IPalletManager$Palette(String paletteName) {
        this.paletteName = paletteName;
    }

    /** The name of the palette, as passed to web pages in their theme parameter. */
    public String paletteName() {
        return paletteName;
    }
}
