package solleza.update;

import feature.combo.position.ComboPositionAggregation;

import jclient.Contract2;
import jclient.InstrumentState;

import portfolio.PortfolioPosition;

import talrenex.calc.CalcResult;

/**
 * The account's marker source: the average cost of the account's position in the instrument,
 * measured against the close.
 */
class AverageCostSource extends Settings2 {

  AverageCostSource(Settings2 fallback) {
    super(fallback);
  }

  @Override
  protected double read(InstrumentState state, boolean reference) {
    return reference ? valid(state.getClosePrice()) : averageCost(state);
  }

  /** The average cost of the position held in the instrument; NaN without a position. */
  static double averageCost(InstrumentState state) {
    Contract2 contract = state.getContract();
    if (Contract2.isEmpty(contract)) {
      return Double.NaN;
    }
    PortfolioPosition<?> position = jalrotor.PortfolioType.IB.portfolio().positionFor(contract.getConid());
    CalcResult cost = position == null ? null : position.getAverageCost(ComboPositionAggregation.NONE);
    return cost != null && cost.hasValue() ? valid(cost.getValue()) : Double.NaN;
  }
}
