package feature.performance.portfolio;

import feature.desktop.DesktopHost;
import feature.performance.PortfolioPosition;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import jclient.Contract2;

import jutils.Quantity;

/**
 * A portfolio whose risk (value at risk, expected shortfall) is evaluated: its positions, the
 * values of the rows chosen for it, and the listeners told of its events.
 */
public interface PortfolioShortfall {
    /** A portfolio with nothing in it, for views that have none; it cannot be changed. */
    PortfolioShortfall EMPTY_SHORTFALL = new Empty();

    String getName();

    boolean isEmpty();

    List<Contract2> getContracts();

    Set<PortfolioPosition> getPositions();

    /** Total value of the rows added; NaN when there is none. */
    double getValue();

    /** The shortfall amount; as getValue. */
    default double amount() {
        return getValue();
    }

    /** The contract has no data for the calculation; it is reported as rejected. */
    void markUnavailable(Contract2 contract);

    void removeContract(Contract2 contract);

    /** Adds a row's value under its key; unitValue is the value of one unit. */
    void addRowValue(String key, double unitValue, double value);

    /** Takes back the value added under the key. */
    void removeRowValue(String key, double value);

    void updatePosition(Contract2 contract, Quantity quantity, double basis, double value);

    void clearPosition(Contract2 contract);

    /** Asks for the risk values again. */
    void refresh();

    boolean hasChartData();

    DesktopHost getDesktop();

    void setDesktop(DesktopHost desktop);

    void destroy();

    void addListener(holdingsExpiriesKey listener);

    void removeListener(holdingsExpiriesKey listener);

    /** Evaluates the portfolio under the scenario and has the views show it. */
    void refreshScenario(ScenarioDetails details);

    /** The unchanging empty portfolio behind EMPTY_SHORTFALL. */
    final class Empty implements PortfolioShortfall {
        private Empty() {
        }

        @Override
        public String getName() {
            return "";
        }

        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public List<Contract2> getContracts() {
            return Collections.emptyList();
        }

        @Override
        public Set<PortfolioPosition> getPositions() {
            return Collections.emptySet();
        }

        @Override
        public double getValue() {
            return Double.NaN;
        }

        // Nothing can be added to or taken from the empty portfolio.

        @Override
        public void markUnavailable(Contract2 contract) {
        }

        @Override
        public void removeContract(Contract2 contract) {
        }

        @Override
        public void addRowValue(String key, double unitValue, double value) {
        }

        @Override
        public void removeRowValue(String key, double value) {
        }

        @Override
        public void updatePosition(Contract2 contract, Quantity quantity, double basis, double value) {
        }

        @Override
        public void clearPosition(Contract2 contract) {
        }

        @Override
        public void refresh() {
        }

        @Override
        public boolean hasChartData() {
            return false;
        }

        @Override
        public DesktopHost getDesktop() {
            return null;
        }

        @Override
        public void setDesktop(DesktopHost desktop) {
        }

        @Override
        public void destroy() {
        }

        @Override
        public void addListener(holdingsExpiriesKey listener) {
        }

        @Override
        public void removeListener(holdingsExpiriesKey listener) {
        }

        @Override
        public void refreshScenario(ScenarioDetails details) {
        }
    }
}
