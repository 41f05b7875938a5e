package feature.blotter.tickets;

import java.awt.Color;

import feature.blotter.CommonTicketsLayout;

/**
 * A tickets layout that colours the routed-shares and working-shares cells by how far a ticket
 * has been routed and is working. A colour left null keeps the cell renderer's own.
 */
public abstract class TicketStyle extends CommonTicketsLayout
{
    private Color notRoutedFg;
    private Color notRoutedBg;
    private Color partlyRoutedFg;
    private Color partlyRoutedBg;
    private Color partlyRoutedBar;
    private Color routedFg;
    private Color routedBar;
    private Color notWorkingFg;
    private Color notWorkingBg;
    private Color partlyWorkingFg;
    private Color partlyWorkingBg;
    private Color partlyWorkingBar;
    private Color workingFg;
    private Color workingBar;

    protected TicketStyle(String name)
    {
        super(name);
    }

    /** The text colour of a not routed ticket; null keeps the default. */
    public Color getNotRoutedFg()
    {
        return notRoutedFg;
    }

    public void setNotRoutedFg(Color color)
    {
        this.notRoutedFg = color;
        fireLayoutChanged();
    }

    /** The background of a not routed ticket; null keeps the default. */
    public Color getNotRoutedBg()
    {
        return notRoutedBg;
    }

    public void setNotRoutedBg(Color color)
    {
        this.notRoutedBg = color;
        fireLayoutChanged();
    }

    /** The text colour of a partly routed ticket; null keeps the default. */
    public Color getPartlyRoutedFg()
    {
        return partlyRoutedFg;
    }

    public void setPartlyRoutedFg(Color color)
    {
        this.partlyRoutedFg = color;
        fireLayoutChanged();
    }

    /** The background of a partly routed ticket; null keeps the default. */
    public Color getPartlyRoutedBg()
    {
        return partlyRoutedBg;
    }

    public void setPartlyRoutedBg(Color color)
    {
        this.partlyRoutedBg = color;
        fireLayoutChanged();
    }

    /** The progress bar colour of a partly routed ticket; null keeps the default. */
    public Color getPartlyRoutedBar()
    {
        return partlyRoutedBar;
    }

    public void setPartlyRoutedBar(Color color)
    {
        this.partlyRoutedBar = color;
        fireLayoutChanged();
    }

    /** The text colour of a routed ticket; null keeps the default. */
    public Color getRoutedFg()
    {
        return routedFg;
    }

    public void setRoutedFg(Color color)
    {
        this.routedFg = color;
        fireLayoutChanged();
    }

    /** The progress bar colour of a routed ticket; null keeps the default. */
    public Color getRoutedBar()
    {
        return routedBar;
    }

    public void setRoutedBar(Color color)
    {
        this.routedBar = color;
        fireLayoutChanged();
    }

    /** The text colour of a not working ticket; null keeps the default. */
    public Color getNotWorkingFg()
    {
        return notWorkingFg;
    }

    public void setNotWorkingFg(Color color)
    {
        this.notWorkingFg = color;
        fireLayoutChanged();
    }

    /** The background of a not working ticket; null keeps the default. */
    public Color getNotWorkingBg()
    {
        return notWorkingBg;
    }

    public void setNotWorkingBg(Color color)
    {
        this.notWorkingBg = color;
        fireLayoutChanged();
    }

    /** The text colour of a partly working ticket; null keeps the default. */
    public Color getPartlyWorkingFg()
    {
        return partlyWorkingFg;
    }

    public void setPartlyWorkingFg(Color color)
    {
        this.partlyWorkingFg = color;
        fireLayoutChanged();
    }

    /** The background of a partly working ticket; null keeps the default. */
    public Color getPartlyWorkingBg()
    {
        return partlyWorkingBg;
    }

    public void setPartlyWorkingBg(Color color)
    {
        this.partlyWorkingBg = color;
        fireLayoutChanged();
    }

    /** The progress bar colour of a partly working ticket; null keeps the default. */
    public Color getPartlyWorkingBar()
    {
        return partlyWorkingBar;
    }

    public void setPartlyWorkingBar(Color color)
    {
        this.partlyWorkingBar = color;
        fireLayoutChanged();
    }

    /** The text colour of a working ticket; null keeps the default. */
    public Color getWorkingFg()
    {
        return workingFg;
    }

    public void setWorkingFg(Color color)
    {
        this.workingFg = color;
        fireLayoutChanged();
    }

    /** The progress bar colour of a working ticket; null keeps the default. */
    public Color getWorkingBar()
    {
        return workingBar;
    }

    public void setWorkingBar(Color color)
    {
        this.workingBar = color;
        fireLayoutChanged();
    }
}
