package jcolumn;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import qmor.tickdot.TickDotLocation;

/** The tick dot is hit where it is drawn: vertically centred in the cell, whatever the cell's top. */
class PriceTextRendererTest {

    @Test
    void theDotIsHitInTheMiddleOfACellBelowTheTop() {
        PriceTextRenderer renderer = new PriceTextRenderer();
        renderer.tickDotLocation(TickDotLocation.LEFT);
        renderer.setTickDotX(0);
        Rectangle cell = new Rectangle(0, 100, 50, 20);
        MouseEvent over = new MouseEvent(new JLabel(), MouseEvent.MOUSE_MOVED, 0, 0, 2, 110, 0, false);

        assertTrue(renderer.isMouseOverTickDot(over, cell, true, 0));
    }
}
