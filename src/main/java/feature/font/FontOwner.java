package feature.font;

/**
 * A component that draws its text in the font of one group; children look up to it for their
 * font.
 */
public interface FontOwner {

   FontType getFontType();
}
