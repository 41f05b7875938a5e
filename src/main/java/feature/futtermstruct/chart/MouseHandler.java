package feature.futtermstruct.chart;

import feature.volatilitylab.base.CustomDate;

import jclient.record.Subscribable;

/**
 * The curve value of a historical date: while subscribed, the date's value is the underlying's
 * price on that date, taken from the presenter's price history (which is applied again when the
 * history arrives later).
 */
class MouseHandler implements Subscribable {

    final TermStructureChartPresenter owner;
    final CustomDate date;
    private volatile boolean subscribed;

    MouseHandler(TermStructureChartPresenter owner, CustomDate date) {
        this.owner = owner;
        this.date = date;
    }

    boolean isSubscribed() {
        return subscribed;
    }

    @Override
    public void subscribe() {
        subscribed = true;
        owner.updateHistoricalPrice(owner.getChartView(), owner.getPriceHistory(), date);
    }

    @Override
    public void desubscribe() {
        subscribed = false;
    }

    @Override
    public void destroy() {
        desubscribe();
    }

    @Override
    public String toString() {
        return "MouseHandler[" + date + "]";
    }
}
