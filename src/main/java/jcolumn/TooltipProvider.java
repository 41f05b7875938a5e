package jcolumn;

/**
 * Supplies the tooltip of a text part of a cell, computed when the tooltip is shown.
 */
public interface TooltipProvider {

    String getTooltip();
}
