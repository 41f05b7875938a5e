package veldaren;

/**
 * A dialog button with a text, at least as wide as the standard dialog buttons.
 */
public class TextButton extends CellUI {

    public TextButton(String text) {
        super(text);
    }
}
