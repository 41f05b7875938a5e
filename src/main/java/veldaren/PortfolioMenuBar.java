package veldaren;

/**
 * The menu bar of a portfolio analysis window.
 */
public class PortfolioMenuBar extends JtsMenuBar {

    public PortfolioMenuBar() {
        super();
    }
}
