package com.ib.support.indicator;

/**
 * An action registered for an indicator, shown in menus and choices under its display name.
 */
public interface ButtonActionHandler
{
    /** The name shown for the action. */
    String getDisplayName();
}
