package feature.blotter;

import feature.blotter.confirm.BlotterQuestion;

import java.awt.Color;
import java.awt.Component;

import jclient.Order;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.LayoutKeys;

/**
 * Super type used to identify the common ticket layout type columns.
 */
public abstract class CommonTicketsLayout extends Layout
{
    /**
     * The two background defaults come from the MODIFY and CANCEL question types, so these cells
     * match the colors of the matching confirmation prompts.
     */
    private Color m_fgUnacceptedRevision = Color.BLACK;
    private Color m_bgUnacceptedRevision = BlotterQuestion.TYPE.MODIFY.color();
    private Color m_fgUnacceptedCancel = Color.BLACK;
    private Color m_bgUnacceptedCancel = BlotterQuestion.TYPE.CANCEL.color();
    private Color m_revisionBorderColor = Color.BLUE;
    /**
     * Any int is accepted here and by the setter; no range is checked.
     */
    private int m_revisionBorderSize = 2;
    /**
     * On by default, so applyOrderColors repaints cells until this is turned off.
     */
    private boolean m_overrideRevColor = true;

    // ------------------------------------------------------------------------
    // Instance methods
    // ------------------------------------------------------------------------

    /**
     * Retrieves the foreground color of a ticket cell that has a pending revision.
     * 
     * @return The foreground color of a ticket cell that has a pending revision.
     */
    public Color getFgUnacceptedRevision()
    {
        return m_fgUnacceptedRevision;
    }

    /**
     * Retrieves the background color of a ticket cell that has a pending revision.
     * 
     * @return The background color of a ticket cell that has a pending revision.
     */
    public Color getBgUnacceptedRevision()
    {
        return m_bgUnacceptedRevision;
    }

    /**
     * Retrieves the foreground color of a ticket cell that has a pending cancel.
     * 
     * @return The foreground color of a ticket cell that has a pending cancel.
     */
    public Color getFgUnacceptedCancel()
    {
        return m_fgUnacceptedCancel;
    }

    /**
     * Retrieves the background color of a ticket cell that has a pending cancel.
     * 
     * @return The background color of a ticket cell that has a pending cancel.
     */
    public Color getBgUnacceptedCancel()
    {
        return m_bgUnacceptedCancel;
    }

    /**
     * Retrieves the color used to outline the ticket whose ID has a pending revision.
     * 
     * @return The color used to outline the ticket whose ID has a pending revision.
     */
    public Color getRevisionBorderColor()
    {
        return m_revisionBorderColor;
    }

    /**
     * Retrieves the size of the border used to outline the ticket whose ID has a
     * pending revision.
     * 
     * @return The size of the border used to outline the ticket whose ID has a
     * pending revision.
     */
    public int getRevisionBorderSize()
    {
        return m_revisionBorderSize;
    }

    /** The width of the outlines the tickets table draws, the same as the revision border's. */
    public int getBorderWidth()
    {
        return getRevisionBorderSize();
    }

    /**
     * Indicates whether cells of a ticket order that has a pending revision or
     * cancel are painted with the configured colors.
     * 
     * @return <i>true</i> to paint them with the configured colors, <i>false</i>
     * to leave the renderer colors unchanged
     */
    public boolean isOverrideRevColor()
    {
        return m_overrideRevColor;
    }

    /**
     * Configures the color used to paint the ticket cell foreground whose IDs
     * has a pending revision.
     * 
     * @param fgUnacceptedRevision the color used to paint the ticket cell
     * foreground whose IDs has a pending revision
     * 
     * @see #getFgUnacceptedRevision()
     */
    public void setFgUnacceptedRevision(Color fgUnacceptedRevision)
    {
        m_fgUnacceptedRevision = fgUnacceptedRevision;
    }

    /**
     * Configures the color used to paint the ticket cell background whose IDs
     * has a pending revision.
     * 
     * @param bgUnacceptedRevision the color used to paint the ticket cell
     * background whose IDs has a pending revision
     * 
     * @see #getBgUnacceptedRevision()
     */
    public void setBgUnacceptedRevision(Color bgUnacceptedRevision)
    {
        m_bgUnacceptedRevision = bgUnacceptedRevision;
    }

    /**
     * Configures the color used to paint the ticket cell foreground whose IDs
     * has a pending cancel.
     * 
     * @param fgUnacceptedCancel the color used to paint the ticket cell
     * foreground whose IDs has a pending cancel
     * 
     * @see #getFgUnacceptedCancel()
     */
    public void setFgUnacceptedCancel(Color fgUnacceptedCancel)
    {
        m_fgUnacceptedCancel = fgUnacceptedCancel;
    }

    /**
     * Configures the color used to paint the ticket cell background whose IDs
     * has a pending cancel.
     * 
     * @param bgUnacceptedCancel the color used to paint the ticket cell
     * background whose IDs has a pending cancel
     * 
     * @see #getBgUnacceptedCancel()
     */
    public void setBgUnacceptedCancel(Color bgUnacceptedCancel)
    {
        m_bgUnacceptedCancel = bgUnacceptedCancel;
    }

    /**
     * Configures the color used to outline the ticket whose ID has a pending revision.
     * 
     * @param revisionBorderColor the color used to outline the ticket whose ID
     * has a pending revision
     * 
     * @see #getRevisionBorderColor()
     */
    public void setRevisionBorderColor(Color revisionBorderColor)
    {
        m_revisionBorderColor = revisionBorderColor;
    }

    /**
     * Configures the size of the border used to outline the ticket whose ID has
     * a pending revision.
     * 
     * @param revisionBorderSize the size of the border
     * 
     * @see #getRevisionBorderSize()
     */
    public void setRevisionBorderSize(int revisionBorderSize)
    {
        m_revisionBorderSize = revisionBorderSize;
    }

    /**
     * Configures whether cells of a ticket order that has a pending revision or
     * cancel are painted with the configured colors.
     *
     * @param overrideRevColor set to <i>true</i> to paint them with the configured
     * colors, <i>false</i> to leave the renderer colors unchanged
     */
    public void setOverrideRevColor(boolean overrideRevColor)
    {
        m_overrideRevColor = overrideRevColor;
    }

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------

    protected CommonTicketsLayout()
    {
    }

    protected CommonTicketsLayout(String name)
    {
        super(name);
    }

    // ------------------------------------------------------------------------
    // Overrides from Layout
    // ------------------------------------------------------------------------

    @Override
    public void copyFrom(Layout other)
    {
        // The base layout settings are copied first, so they still transfer when the
        // type check returns early.
        super.copyFrom(other);
        // A source that is not a CommonTicketsLayout gives only its base settings,
        // and the fields below keep their current values.
        if (!(other instanceof CommonTicketsLayout))
            return;

        CommonTicketsLayout o = (CommonTicketsLayout) other;
        // The colors are copied by reference, so both layouts share the same Color objects.
        m_fgUnacceptedRevision = o.m_fgUnacceptedRevision;
        m_bgUnacceptedRevision = o.m_bgUnacceptedRevision;
        m_fgUnacceptedCancel = o.m_fgUnacceptedCancel;
        m_bgUnacceptedCancel = o.m_bgUnacceptedCancel;
        m_revisionBorderColor = o.m_revisionBorderColor;
        m_revisionBorderSize = o.m_revisionBorderSize;
        m_overrideRevColor = o.m_overrideRevColor;
    }

    @Override
    public void applyOrderColors(Order order, Column column, Component renderer)
    {
        // Order of checks: the override flag, then the mode, then the order state. Only the last
        // of these reads the order.
        final boolean isLive = BlotterManager.isLive();
        // With the flag off, the renderer colors are left unchanged in every mode.
        if (!isOverrideRevColor())
            return;

        // Outside live mode, the order is never read, and every cell gets the cancel colors
        // whatever its pending state.
        if (!isLive)
        {
            setForegroundColor(column, renderer, getFgUnacceptedCancel());
            setBackgroundColor(column, renderer, getBgUnacceptedCancel());
            return;
        }

        // An inactive order keeps the renderer colors even if it still has a pending change.
        if (Order.isInactive(order))
            return;

        // 1 marks a pending revision, 2 a pending cancel
        if (order.getPendingChange() == 1)
        {
            setForegroundColor(column, renderer, getFgUnacceptedRevision());
            setBackgroundColor(column, renderer, getBgUnacceptedRevision());
        }
        else if (order.getPendingChange() == 2)
        {
            setForegroundColor(column, renderer, getFgUnacceptedCancel());
            setBackgroundColor(column, renderer, getBgUnacceptedCancel());
        }
    }

    // ------------------------------------------------------------------------
    // Static methods
    // ------------------------------------------------------------------------

    /**
     * Provides standard ticket layout type identification for blotter layouts
     * which indicates whether the specified layout is one of the well-known ticket
     * layouts type or if the associated tool type for the layout is a blotter.
     * 
     * @param layout the layout whose type is to be checked
     * 
     * @return <i>true</i> if the specified layout is one of:
     * 
     * <ul>
     * <li>{@link LayoutKeys#BLOTTER_LAYOUT}</li>
     * <li>{@link LayoutType#BLOTTER_ORDERS}</li>
     * <li>{@link LayoutType#BLOTTER_TICKETS_FLEXIBLE}</li>
     * <li>{@link LayoutType#BLOTTER_TICKETS_TICKETS}</li>
     * <li>{@link LayoutType#BLOTTER_TICKETS_ORDERS}</li>
     * <li>{@link LayoutKeys#TICKETS_LAYOUT}</li>
     * <li>{@link LayoutKeys#INCOMING_TICKETS_LAYOUT}</li>
     * </ul>
     * 
     * or if the associated tool of the layout is one of the blotter tools,
     * <i>false</i> otherwise
     */
    public static boolean R(Layout layout)
    {
        // Only the live path checks for null. Outside live mode the layout must not be null,
        // because getKey is called on it.
        final boolean isLive = BlotterManager.isLive();
        if (isLive && layout == null)
            return false;

        // Keys are compared by identity, so only these exact constant instances match.
        final LayoutKeys key = layout.getKey();
        // Outside live mode, only the base blotter key and the plain blotter tool count as blotter
        // layouts.
        if (!isLive)
            return (LayoutKeys.BLOTTER_LAYOUT == key)
                || Layout.AssociatedTool.TOOL_BLOTTER.equals(layout.getAssociatedTool());

        // The tool constants call equals, so a layout with no associated tool just fails those
        // checks.
        return (LayoutKeys.BLOTTER_LAYOUT == key) || (LayoutType.BLOTTER_ORDERS == key)
            || (LayoutType.BLOTTER_TICKETS_FLEXIBLE == key) || (LayoutType.BLOTTER_TICKETS_TICKETS == key)
            || (LayoutType.BLOTTER_TICKETS_ORDERS == key) || (LayoutKeys.TICKETS_LAYOUT == key)
            || (LayoutKeys.INCOMING_TICKETS_LAYOUT == key)
            || Layout.AssociatedTool.TOOL_BLOTTER.equals(layout.getAssociatedTool())
            || Layout.AssociatedTool.TOOL_BLOTTER_TICKETS.equals(layout.getAssociatedTool())
            || Layout.AssociatedTool.TOOL_BLOTTER_INCOMING_TICKETS.equals(layout.getAssociatedTool());
    }

}
