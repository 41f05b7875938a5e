package twslaunch.veldaren.plaf;

import java.awt.Graphics;

/**
 * A table or list cell that paints itself.
 */
public interface PaintedCell {

    void paint(Graphics g);
}
