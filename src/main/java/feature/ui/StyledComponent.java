package feature.ui;

import java.awt.Color;
import java.awt.Font;

/** A component drawn in the styled look: it takes its font and colors from the form it is in. */
public interface StyledComponent {

    void applyStyle(Font font, Color foreground, Color background);
}
