package veldaren.plaf;

import java.awt.Color;
import java.awt.Font;

/**
 * A renderer whose component is made of parts: the combo's look hands it the font and colours of
 * the value area, and it applies them to the parts that show the value.
 */
public interface ValueAwareRenderer {

    void setValueFont( Font font);

    void setValueBackground( Color background);

    void setValueForeground( Color foreground);
}
