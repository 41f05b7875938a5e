/*
 * Receives the font and font size to apply to web app content.
 */
package feature.webapp;

import java.awt.Font;

public interface WebAppDisplayListener {
    void setFont(Font font);
    void setFontSize(int size);
}
