package jclient.popup;

/**
 * The source a selection menu was opened for; the menu keeps it next to its hotkey selection so
 * the items can reach what the selection was taken from.
 */
interface PricingLoader {
}
