package veldaren;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import investment.portfolio.JournalPanelListener;
import investment.portfolio.PortfolioAnalysisWindow;

import calvarel.ia.PortfolioIf;

/**
 * The tool bar of a portfolio analysis window: a button for each of its actions and, once the
 * window attaches it, the name of the portfolio the window shows, kept up to date with the
 * window's title.
 */
public class PortfolioToolBar extends JToolBar implements JournalPanelListener {

    private final JLabel portfolioLabel = new JLabel();
    private final PropertyChangeListener titleListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            refreshPortfolioName();
        }
    };
    private PortfolioAnalysisWindow window;

    /** A tool bar with a button for each action; null gives one without buttons. */
    public PortfolioToolBar(List<? extends Action> actions) {
        setFloatable(false);
        if (actions != null) {
            for (Action action : actions) {
                add(action);
            }
        }
        addSeparator();
        add(portfolioLabel);
    }

    @Override
    public void attach(PortfolioAnalysisWindow window) {
        if (this.window != null) {
            this.window.removePropertyChangeListener("title", titleListener);
        }
        this.window = window;
        if (window != null) {
            window.addPropertyChangeListener("title", titleListener);
        }
        refreshPortfolioName();
    }

    /** The window the tool bar is attached to; null before it is. */
    public PortfolioAnalysisWindow getWindow() {
        return window;
    }

    private void refreshPortfolioName() {
        PortfolioAnalysisWindow w = window;
        PortfolioIf portfolio = w == null ? null : w.getPortfolio2();
        portfolioLabel.setText(portfolio == null ? "" : portfolio.getName());
    }
}
