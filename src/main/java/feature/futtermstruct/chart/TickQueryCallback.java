/*
 * Turns one TimeSeriesClient result for a contract into its TickDataQuery's reply or failure. The
 * checks run in this order: a destroyed owner collector means the result is ignored; error text
 * means failure with that text; a null or incomplete result means failure with the NO_DATA text;
 * otherwise the ticks are converted and replied.
 */
package feature.futtermstruct.chart;

import com.ib.jolt.util.log.LogWriter;

import feature.futtermstruct.FutTermConfig;

import solleza.xml.ResultSetTick;

import jalrotor.models.Command;

import jclient.Contract2;

/**
 * Callback for {@link TimeSeriesClient}, processes its return value.
 */
class TickQueryCallback implements Command<ResultSetTick> {

  final Contract2 contract;
  final TickDataQuery owner;

  TickQueryCallback(final TickDataQuery owner, final Contract2 contract) {
    this.owner = owner;
    this.contract = contract;
  }

  @Override
  public void execute(final ResultSetTick tick) {
    if (TickDataQuery.collectorOf(owner).isDestroyed()) {
      return;
    } else if (tick != null && tick.getError() != null) {
      final String cause = tick.getError();
      LogWriter.Info(owner, "query error", contract, cause);
      owner.fail(contract, cause);
    } else if (tick == null || !tick.isComplete()) {
      LogWriter.Info(owner, "no response", contract);
      owner.fail(contract, FutTermConfig.NO_DATA.getText());
    } else {
      LogWriter.Debug(owner, "query replied", contract, tick.getRequestId(),
          tick.getEvents().size());
      owner.reply(contract, TickDataQuery.convertTicks(tick));
    }
  }
}
