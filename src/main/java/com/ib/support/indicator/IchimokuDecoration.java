package com.ib.support.indicator;

import java.awt.Color;

/**
 * Decoration of an Ichimoku output: the area between the two leading spans is filled as a cloud,
 * in the rising color where span A is above span B and in the falling color otherwise.
 */
public class IchimokuDecoration implements OutputDecoration
{
    /** Fill of a rising cloud (span A above span B). */
    public static final Color DEFAULT_RISING = new Color(0, 160, 0, 60);
    /** Fill of a falling cloud (span A below span B). */
    public static final Color DEFAULT_FALLING = new Color(200, 0, 0, 60);

    private Color risingColor;
    private Color fallingColor;

    public IchimokuDecoration()
    {
        this(DEFAULT_RISING, DEFAULT_FALLING);
    }

    public IchimokuDecoration(Color risingColor, Color fallingColor)
    {
        this.risingColor = risingColor != null ? risingColor : DEFAULT_RISING;
        this.fallingColor = fallingColor != null ? fallingColor : DEFAULT_FALLING;
    }

    public Color getRisingColor()
    {
        return risingColor;
    }

    public void setRisingColor(Color color)
    {
        if (color != null)
        {
            risingColor = color;
        }
    }

    public Color getFallingColor()
    {
        return fallingColor;
    }

    public void setFallingColor(Color color)
    {
        if (color != null)
        {
            fallingColor = color;
        }
    }

    /** The fill of the cloud at a point with the given spans. */
    public Color getCloudColor(double spanA, double spanB)
    {
        return spanA >= spanB ? risingColor : fallingColor;
    }
}
