/*
 * Records a window's name together with the bounds and window group read from an
 * ActivatableContainer when the object is made.
 */
package feature.buttons;

import java.awt.Rectangle;

import belvalio.WindowGroup;

import trader.tab.ActivatableContainer;

/** 窗口描述信息 */
public class WindowInfo
{
    private String            name;
    private final Rectangle bounds;
    private final WindowGroup group;

    public String getName()
    {
        return this.name;
    }

    public Rectangle getBounds()
    {
        return this.bounds;
    }

    public WindowGroup getGroup()
    {
        return this.group;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Bounds and group are read once here and never refreshed; only the name can change later. An
     * ungrouped container gets GROUP_UNKNOWN, while with the guard set the container's group is
     * taken without checking isGrouped.
     */
    public WindowInfo(String name, ActivatableContainer window)
    {
        super();

        int[] ev = ButtonGroupSettings.getGuard();
        this.name = name;
        if (ev == null)
        {
            this.bounds = window.getBounds();
            group = !window.isGrouped() ? WindowGroup.GROUP_UNKNOWN : window.getWindowGroup();
        }
        else
        {
            this.bounds = window.getBounds();
            group = window.getWindowGroup();
        }
    }

    /**
     * Gives the name followed by the Rectangle's own text.
     */
    @Override
    public String toString()
    {
        return this.name + " " + this.bounds;
    }
}
