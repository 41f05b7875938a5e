package feature.font;

/**
 * A component whose fonts follow a font type: given the type, it sets its own fonts from it.
 */
public interface FontTypeAware {

    void applyFontType(FontType fontType);
}
