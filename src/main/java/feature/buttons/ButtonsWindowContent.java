/*
 * Represents what a buttons window shows, which is only the name of a button group. Instances are
 * built through create, which sets the name before calling initialize. showIn then asks the window
 * manager to open a buttons window for the content in the given container, and getContentName
 * reads the name back from a container whose tab is a ButtonsWindow.
 */
package feature.buttons;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;
import belvalio.WindowGroup;

import jutils.StringUtils;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/**
 * 按钮窗口中的内容
 */
public class ButtonsWindowContent extends AbstractContent
{

    /** 按钮组的名称 */
    private String m_name;

    @Override
    public String getName()
    {
        return m_name;
    }

    /** The name of the button group shown; the same as getName. */
    public String getGroupName()
    {
        return m_name;
    }

    @Override
    public boolean isEmpty()
    {
        // A blank group name makes the content empty, and showIn then opens nothing.
        return StringUtils.isBlank(m_name);
    }

    @Override
    public void setName(String newName)
    {
        m_name = newName;
    }

    @Override
    public void clear()
    {
        m_name = null;
    }

    /**
     * Does nothing; the group is not recorded.
     */
    public void attachToGroup(WindowGroup group)
    {
    }

    private static ButtonsWindowManager getWindowOptions()
    {
        return jclient.ClientContext.getInstance().getServices().getWindowManager();
    }

    /**
     * Private, so outside this class create is the way to build one.
     */
    private ButtonsWindowContent()
    {
    }

    /** Creates a new content with the group name */
    public static ButtonsWindowContent create(String buttonGroup)
    {
        ButtonsWindowContent answer = new ButtonsWindowContent();
        answer.setName(buttonGroup);
        answer.initialize();
        return answer;
    }

    /** 获得按钮组的名称 */
    public static String getContentName(ActivatableContainer window)
    {
        // Returns an empty string for a null container or one whose tab is not a ButtonsWindow.
        // Otherwise it returns the name of that tab's content, made on demand by getOrMakeContent.
        // With the guard set, these checks are skipped and the tab is cast directly.
        int[] ev = ButtonGroupSettings.getGuard();
        if (ev == null)
        {
            if (window == null)
            {
                return "";
            }
            Tab tab = window.getTab();
            if (!(tab instanceof ButtonsWindow))
            {
                return "";
            }

            return ((ButtonsWindowContent)((ButtonsWindow)tab).getOrMakeContent()).getName();
        }

        Tab tab = window.getTab();
        if (ev == null)
        {
            if (!(tab instanceof ButtonsWindow))
            {
                return "";
            }
        }

        return ((ButtonsWindowContent)((ButtonsWindow)tab).getOrMakeContent()).getName();
    }

    /**
     * screenId is not used here.
     */
    @Override
    public void showIn(int screenId, ActivatableContainer window)
    {
        if (isEmpty())
        {
            return;
        }

        getWindowOptions().openButtonsWindow(window, this);
    }

    @Override
    public void attachTab(Tab tab)
    {
    }

    @Override
    public ContentCopySettings getCopySettings()
    {
        return ContentCopySettings.from(getWindowOptions());
    }

    @Override
    public void initialize()
    {
    }

    @Override
    public String toString()
    {
        return "ButtonsWindowContent " + m_name;
    }
}
