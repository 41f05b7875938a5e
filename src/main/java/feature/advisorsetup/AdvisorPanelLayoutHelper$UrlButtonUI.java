package feature.advisorsetup;

import feature.fractionalsize.UrlButtonUI;

/**
 * UI of a link button in an advisor message: text and icon only, with no button fill, and the
 * text underlined while the pointer is over the button, as a link.
 */
class AdvisorPanelLayoutHelper$UrlButtonUI extends UrlButtonUI {
}
