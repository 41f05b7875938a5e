/*
 * Setter contract for a target's foreground color, background color and font.
 */
package jtable.basic;

import java.awt.Color;
import java.awt.Font;

public interface CellStyleTarget {
    void setForeground(Color foreground);

    void setBackground(Color background);

    void setFont(Font font);
}
