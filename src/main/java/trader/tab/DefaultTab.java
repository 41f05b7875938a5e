package trader.tab;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import belvalio.AbstractContent;
import feature.font.FontType;
import pelbetec.selection.HotkeySelection;
import trader.common.activity.ActivityHandler;
import trader.common.hotkey.HotkeyHandler2;

/**
 * A tab with the usual parts: the font type its text follows, the selection hotkeys act on, and
 * the handler of its activity section, if it has one.
 */
public class DefaultTab extends Tab
{
    private HotkeySelection selectionProvider = HotkeySelection.NONE;
    private ActivityHandler activityHandler;

    public DefaultTab(AbstractContent content)
    {
        super(content);
    }

    /** The font type of the tab, as the tab's content panels ask for it. */
    public FontType getTabFontType()
    {
        return getFontType();
    }

    /** Gives the tab and everything in it the font. */
    public void applyFont(Font font)
    {
        if (font == null)
        {
            return;
        }
        applyFont(this, font);
        revalidate();
        repaint();
    }

    private static void applyFont(Component c, Font font)
    {
        c.setFont(font);
        if (c instanceof Container)
        {
            for (Component child : ((Container) c).getComponents())
            {
                applyFont(child, font);
            }
        }
    }

    public HotkeySelection getSelectionProvider()
    {
        return selectionProvider;
    }

    public void setSelectionProvider(HotkeySelection selectionProvider)
    {
        this.selectionProvider = selectionProvider == null ? HotkeySelection.NONE : selectionProvider;
    }

    /** The hotkey handler of the tab. */
    public HotkeyHandler2 getHotkeyController()
    {
        return getHotkeyHandler();
    }

    /** The handler of the tab's activity section, or null where it has none. */
    public ActivityHandler getActivityHandler()
    {
        return activityHandler;
    }

    public void setActivityHandler(ActivityHandler activityHandler)
    {
        this.activityHandler = activityHandler;
    }
}
