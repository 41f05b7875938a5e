package investment.portfolio;

import java.awt.event.WindowEvent;

import javax.swing.event.InternalFrameEvent;

/**
 * Follows a portfolio analysis window both as a top-level window and as a docked internal frame:
 * activation refreshes the title, closing runs the close callback and drops the window's
 * references to its analysis.
 */
class PortfolioWindowListener implements FinancialsPeriod {
    private final PortfolioAnalysisWindow window;
    private boolean closed;

    PortfolioWindowListener(PortfolioAnalysisWindow window) {
        this.window = window;
    }

    private void activated() {
        window.refreshTitle();
    }

    // runs once, whichever of the window or internal frame reports the close first
    private void closed() {
        if (closed) {
            return;
        }
        closed = true;
        window.scheduleCloseCallback();
        window.clearReferences();
    }

    @Override
    public void windowOpened(WindowEvent e) {
        activated();
    }

    @Override
    public void windowClosing(WindowEvent e) {
    }

    @Override
    public void windowClosed(WindowEvent e) {
        closed();
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
        activated();
    }

    @Override
    public void windowActivated(WindowEvent e) {
        activated();
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    }

    @Override
    public void internalFrameOpened(InternalFrameEvent e) {
        activated();
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent e) {
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent e) {
        closed();
    }

    @Override
    public void internalFrameIconified(InternalFrameEvent e) {
    }

    @Override
    public void internalFrameDeiconified(InternalFrameEvent e) {
        activated();
    }

    @Override
    public void internalFrameActivated(InternalFrameEvent e) {
        activated();
    }

    @Override
    public void internalFrameDeactivated(InternalFrameEvent e) {
    }
}
