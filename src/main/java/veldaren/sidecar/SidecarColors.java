package veldaren.sidecar;

import java.awt.Color;

/**
 * The colours a sidecar window is painted in: its title strip and its body.
 */
public interface SidecarColors {

	Color getTitleColor();

	Color getModernBackground();
}
