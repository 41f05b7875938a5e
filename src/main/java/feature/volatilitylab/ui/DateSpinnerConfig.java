package feature.volatilitylab.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

/**
 * Passes a strip panel's font on to its children (title, items, ellipsis and overflow button), so
 * they are measured and drawn with the font the strip was given.
 */
class DateSpinnerConfig
{
    private final Container strip;
    private Font font;

    DateSpinnerConfig(Container strip)
    {
        this.strip = strip;
    }

    public Font getFont()
    {
        return font;
    }

    /** Remembers the font and sets it on every child of the strip. */
    public void setFont(Font font)
    {
        this.font = font;
        for (Component child : strip.getComponents())
        {
            child.setFont(font);
        }
        strip.revalidate();
        strip.repaint();
    }
}
