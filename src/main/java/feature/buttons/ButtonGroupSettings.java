/*
 * Stores one button group's configuration: its name, grid shape and cell size, font, auto-size
 * flag, layout, and a ButtonsMgr holding its buttons. createDefault and copy build new groups; the
 * button manager is created either by initButtons or inside copy, and in both a
 * ButtonsWindowHotkeyMgr is attached and given the client context. A static guard array, read by
 * the other button classes, changes their behaviour: when it is set, null and type checks are
 * skipped and loops stop after their first element.
 */
package feature.buttons;

import jclient.ClientContext;

import belvalio.FontSettings;

import mivalia.ISetting;

import trader.configuration.data.button.ButtonsMgr;

/**
 * A single button group configuration
 */
public class ButtonGroupSettings implements ISetting
{

    private String          m_name;

    private boolean         m_showAsGrid;

    /**
     * Until the setters change them, the defaults give a 2 by 4 grid of cells 100 wide and 20
     * high.
     */
    private int             m_gridRows = 2;

    private int             m_gridColumns = 4;

    private int             m_cellHeight = 20;

    private int             m_cellWidth = 100;

    /**
     * Null until initButtons or copy creates it, so getButtonsMgr can return null on a freshly
     * constructed group.
     */
    private ButtonsMgr      m_buttonsMgr;

    private FontSettings    m_fontSettings;

    public String getName()
    {
        return m_name;
    }

    /** The title the group is shown under: its name. */
    public String getTitle()
    {
        return getName();
    }

    public boolean isShowAsGrid()
    {
        return m_showAsGrid;
    }

    public int getGridRows()
    {
        return m_gridRows;
    }

    public int getGridColumns()
    {
        return m_gridColumns;
    }

    public int getCellHeight()
    {
        return m_cellHeight;
    }

    public int getCellWidth()
    {
        return m_cellWidth;
    }

    public ButtonsMgr getButtonsMgr()
    {
        return m_buttonsMgr;
    }

    public FontSettings getFontSettings()
    {
        return m_fontSettings;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public void setShowAsGrid(boolean showAsGrid)
    {
        m_showAsGrid = showAsGrid;
    }

    public void setGridRows(int gridRows)
    {
        m_gridRows = gridRows;
    }

    public void setGridColumns(int gridColumns)
    {
        m_gridColumns = gridColumns;
    }

    public void setCellHeight(int cellHeight)
    {
        m_cellHeight = cellHeight;
    }

    public void setCellWidth(int cellWidth)
    {
        m_cellWidth = cellWidth;
    }

    public void setFontSettings(FontSettings fontSettings)
    {
        m_fontSettings = fontSettings;
    }

    /** Whether a new floating window of the group is sized to fit its buttons. */
    private boolean         m_autoSize;

    private ButtonGroupLayout m_layout = new ButtonGroupLayout();

    public boolean isAutoSize()
    {
        return m_autoSize;
    }

    public void setAutoSize(boolean autoSize)
    {
        m_autoSize = autoSize;
    }

    /** How the group's window arranges its buttons. */
    public ButtonGroupLayout getLayout()
    {
        return m_layout;
    }

    private static ButtonsWindowManager getGlobalOptions()
    {
        return getApplication().getServices().getWindowManager();
    }

    private static ClientContext getApplication()
    {
        return ClientContext.getInstance();
    }

    /**
     * Builds a group whose buttons are the permitted defaults. It copies the transmit flag from
     * the global pruned button set when that set exists, and turns grid display on. The name stays
     * null.
     */
    public static ButtonGroupSettings createDefault()
    {
        int[] ev = getGuard();

        ButtonGroupSettings answer = new ButtonGroupSettings();
        answer.initButtons();

        ButtonsMgr based = getApplication().getFrame().getSettings().getButtonsSet().pruneInvalid();
        if (ev == null)
        {
            if (based != null)
            {
                answer.getButtonsMgr().setTransmit(based.isTransmit());
            }

            answer.setShowAsGrid(true);
        }

        return answer;
    }

    /**
     * Copies only the buttons and the transmit flag into a fresh ButtonGroupButtonsMgr; name, grid
     * and cell size, font, auto-size and layout keep their defaults. When the source has no
     * manager, the copy gets an empty manager with no hotkey manager attached. With the guard set,
     * the source itself is returned.
     */
    public static ButtonGroupSettings copy(ButtonGroupSettings other)
    {
        int[] ev = getGuard();

        ButtonGroupSettings answer = new ButtonGroupSettings();

        answer.m_buttonsMgr = new ButtonGroupButtonsMgr();
        if (ev == null)
        {
            if (other.getButtonsMgr() == null)
            {
                return answer;
            }

            answer.getButtonsMgr().getButtons().addAll(other.getButtonsMgr().getButtons());
            answer.getButtonsMgr().setTransmit(other.getButtonsMgr().isTransmit());

            answer.getButtonsMgr().attach(new ButtonsWindowHotkeyMgr(), trader.configuration.data.settings.ButtonHotkeyScope.getDefault());
            answer.getButtonsMgr().getHotkeyMgr().setContext(getApplication());
        }

        return ev == null ? answer : other;
    }

    /**
     * Creates the manager on first use and fills it from getDefaultButtons, which for
     * ButtonGroupButtonsMgr is collectAcceptedButtons. An existing manager keeps its buttons. Each
     * call attaches a new ButtonsWindowHotkeyMgr with the default scope, and only then gives the
     * manager's hotkey manager the client context.
     */
    public void initButtons()
    {
        int[] ev = getGuard();

        if (ev == null)
        {
            if (m_buttonsMgr == null)
            {
                m_buttonsMgr = new ButtonGroupButtonsMgr();
                m_buttonsMgr.getButtons().addAll(m_buttonsMgr.getDefaultButtons());
            }

            m_buttonsMgr.attach(new ButtonsWindowHotkeyMgr(), trader.configuration.data.settings.ButtonHotkeyScope.getDefault());
        }

        // With the guard set, the manager is neither created nor attached above, so this line
        // needs m_buttonsMgr to exist already.
        m_buttonsMgr.getHotkeyMgr().setContext(getApplication());
    }

    /**
     * Cell size, auto-size and layout are not part of the text.
     */
    @Override
    public String toString()
    {
        StringBuilder answer = new StringBuilder();
        answer.append("ButtonGroupSettings");

        answer.append(" " + "name" + "=" + m_name);

        answer.append(" " + "showAsGrid" + "=" + m_showAsGrid);

        answer.append(" " + "gridRows" + "=" + m_gridRows);

        answer.append(" " + "gridColumns" + "=" + m_gridColumns);

        answer.append(" " + "buttons" + "=" + m_buttonsMgr);

        answer.append(" " + "font" + "=" + m_fontSettings);

        return answer.toString();
    }

    /**
     * Shared by the button classes; null unless setGuard gives it a value.
     */
    private static int[] guard = null;
    /**
     * The field initializer runs before this block, so getGuard finds null here and the guard
     * stays unset until setGuard is called.
     */
    static 
    {
        if (getGuard() != null) 
        { 
            setGuard(new int[2]);
        }
    }
    public static void setGuard(int[] guard_)
    {
        ButtonGroupSettings.guard = guard_;
    }
    public static int[] getGuard()
    {
        return ButtonGroupSettings.guard;
    }

}
