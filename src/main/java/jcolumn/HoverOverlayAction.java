package jcolumn;

import feature.ui.OverlayAction;

/**
 * What a click on a contract cell's hover overlay runs: the task set on it, e.g. refreshing the
 * table after the contract's action.
 */
class HoverOverlayAction extends OverlayAction {
}
