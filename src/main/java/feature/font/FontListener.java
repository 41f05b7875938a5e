package feature.font;

/**
 * A component told when the font of a font type it shows has changed.
 */
public interface FontListener {

    void updateFont(FontChangeEvent event);
}
