package investment.portfolio;

import java.awt.event.WindowListener;

import javax.swing.event.InternalFrameListener;

/**
 * Listens to a portfolio analysis window and to the internal frames it shows, so the window can
 * follow both being activated, closed and the like.
 */
public interface FinancialsPeriod extends WindowListener, InternalFrameListener {
}
