package jcolumn;

import feature.ui.OverlayAction;

/**
 * What releasing the mouse on a contract cell's press overlay runs: the task set on it.
 */
class PressOverlayAction extends OverlayAction {
}
