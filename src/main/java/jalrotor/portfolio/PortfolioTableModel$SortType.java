package jalrotor.portfolio;

/** How the rows of a portfolio table are grouped before the chosen column orders them. */
public enum PortfolioTableModel$SortType {
    /** Rows of one security type together. */
    SECURITY_TYPE,
    /** Open positions in the order the current page lists them. */
    CURRENT_PAGE_ORDER
}
