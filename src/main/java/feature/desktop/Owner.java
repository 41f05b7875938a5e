package feature.desktop;

/**
 * Who builds a masked panel; the panel is only made for the desktop overlay.
 */
enum Owner {
   OVERLAY
}
