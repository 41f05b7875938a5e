package jcolumn;

/**
 * Marks the holder that opened a hyperlink tooltip, so the tooltip's hover listener can be built for it.
 */
interface HyperLinkTooltipAccess {
}
