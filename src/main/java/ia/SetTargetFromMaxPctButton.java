package ia;

/**
 * Listens to a what-if portfolio: is told when its positions, name or file change.
 */
public interface SetTargetFromMaxPctButton {

    void portfolioChanged(PortfolioModel portfolio);
}
