package jalrotor.models;

/**
 * The portfolio stored with a day's execution reports; report listeners that show positions keep
 * it along with the reports.
 */
public interface PortfolioModel {
}
