package feature.font;

/** Told when the font type in use changes. */
public interface FontTypeListener {
    void fontTypeChanged(FontType fontType);
}
