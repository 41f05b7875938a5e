/*
 * Prices an exit price asynchronously. loadInputs starts a market-data request for the last price
 * and the underlying price, loads dividends when the security type has them and interest rates
 * from the option model manager, and joins the four results into an AccessMarkerB. computePrice
 * projects a discounted forward price 30 days out and turns it into a normal-distribution figure.
 * A watcher on the combined future cancels the market-data request whenever that future ends.
 */
package feature.exitstrategy.order;

import com.ib.jolt.math.NormalDistribution;
import com.ib.jolt.ref.interest.InterestRateSource;
import com.ib.jolt.ref.time.Expiry;

import feature.dividends.DerivedSchedule;

import torlerel.TorleRelType;

import ia.AnalyticsContext;

import jclient.AppContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.MarketDataRequest;

import jutils.CalcException;

import optionmodel.EquityOptionModelManager;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.CompletableFuture;

public class ExitStrategyPricer {
    private static final int TIMEOUT_MS = 10_000;

    private static AppContext getApi() {
        return AppContext.getInstance();
    }

    private ExitStrategyPricer() {
    }

    public static CompletableFuture<Double> calculateValue(final Contract2 contract, final double price) {
        // A failure or timeout in the inputs fails the returned future and skips pricing.
        return loadInputs(contract).thenApply(inputs -> priceAsDouble(price, inputs));
    }

    private static CompletableFuture<AccessMarkerB> loadInputs(final Contract2 contract) {
        final MarketDataRequest request = new MarketDataRequest(contract, false);
        final CompletableFuture<Double> lastPriceFuture = request.futureOf(InstrumentState::getLastPrice);
        final CompletableFuture<Double> underlyingFuture = request.futureOf(ExitStrategyPricer::getUnderlyingPrice);
        final CompletableFuture<DerivedSchedule> scheduleFuture;
        request.start();
        request.addTicks(TorleRelType.PRICE, TorleRelType.VOLATILITY);
        // Securities without dividends get DerivedSchedule.EMPTY as an already-completed future,
        // so allOf does not wait on them.
        if (contract.getSecurityType().hasDividends(contract)) {
            scheduleFuture = getApi().getMarketData().getDividendService().loadSchedule(contract);
        } else {
            scheduleFuture = CompletableFuture.completedFuture(DerivedSchedule.EMPTY);
        }
        final CompletableFuture<InterestRateSource> interestFuture = loadInterest(contract);
        // allOf completes only when all four futures finish and fails if any one fails.
        // combineResults runs only after that, so its join calls return at once.
        final CompletableFuture<AccessMarkerB> inputsFuture = CompletableFuture.allOf(lastPriceFuture, underlyingFuture, scheduleFuture, interestFuture)
                .thenApply(ignored -> combineResults(contract, lastPriceFuture, underlyingFuture, scheduleFuture, interestFuture, ignored));
        // However the watched future ends, onTimeout cancels the request and tries to fail
        // inputsFuture. If inputsFuture has already completed, completeExceptionally leaves its
        // result in place.
        getApi().getTimeoutService().withTimeout(inputsFuture, TIMEOUT_MS).whenComplete((result, error) -> onTimeout(request, inputsFuture, result, error));
        return inputsFuture;
    }

    private static CompletableFuture<InterestRateSource> loadInterest(Contract2 contract) {
        CompletableFuture<InterestRateSource> completableFuture = new CompletableFuture<>();
        EquityOptionModelManager manager = AnalyticsContext.getInstance().getOptionModelManager();
        // Without an option model manager, the returned future is never completed, and the inputs
        // end only through the timeout.
        if (manager == null) {
            return completableFuture;
        }
        manager.requestInterestRates(contract.getCurrency(), new Flags(completableFuture));
        return completableFuture;
    }

    private static AccessMarkerB buildInputs(
            final Contract2 contract,
            final Double price,
            final Double underlying,
            final DerivedSchedule schedule,
            final InterestRateSource interest
    ) {
        // Scales the last price by the contract's price multiplier; for example, 2.5 with
        // multiplier 100 gives 250.
        return new AccessMarkerB(
                price * contract.getPriceMultiplier(),
                underlying,
                schedule,
                interest
        );
    }

    private static double computePrice(
            final double price,
            final AccessMarkerB inputs
    ) {
        final boolean attached = ExitStrategyOrderEntry.isAttachedMode();
        // The horizon is always 30 days from the current time.
        final int days = 30;

        final GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());

        final GregorianCalendar calendar1 = new GregorianCalendar();
        calendar1.setTimeInMillis(calendar.getTimeInMillis());
        calendar1.add(Calendar.DAY_OF_MONTH, days);
        final double discountedForwardPrice = ExitStrategyPricer.discountedForward(calendar, calendar1, AccessMarkerB.getSpot(inputs), AccessMarkerB.getRates(inputs), AccessMarkerB.getDividends(inputs));

        // Outside attached mode callProbability returns its first argument, so the result is the
        // discounted forward itself.
        if (!attached) {
            return callProbability(discountedForwardPrice, 0.0, discountedForwardPrice, AccessMarkerB.getVolatility(inputs));
        }

        final double p;
        // A forward of zero or less gives Double.MAX_VALUE rather than taking the log of a
        // non-positive ratio.
        if (discountedForwardPrice > 0.0) {
            p = callProbability(price, Expiry.getYearsTillExpiryWithIntegerDays(calendar, calendar1), discountedForwardPrice, AccessMarkerB.getVolatility(inputs));
        } else {
            p = Double.MAX_VALUE;
        }

        return p;
    }

    private static double discountedForward(final GregorianCalendar calendar, final GregorianCalendar calendar1, final double price, final InterestRateSource interest, final DerivedSchedule schedule) {
        final double yearsTillExpiryWithIntegerDays = Expiry.getYearsTillExpiryWithIntegerDays(calendar, calendar1);
        final double rate = interest.getRate(yearsTillExpiryWithIntegerDays);
        // Grows the price at the continuous rate over the horizon, then subtracts the dividends'
        // present value. For example, 100 at rate 0.05 over 0.1 years gives about 100.50, and
        // dividends worth 0.30 leave 100.20.
        final double pv = price * Math.exp(rate * yearsTillExpiryWithIntegerDays);
        final double cd = schedule.getPresentValue(calendar, calendar1, rate);
        return pv - cd;
    }

    private static double callProbability(final double k, final double t, final double f, final double v) {
        // Standard normal CDF of ln(k / f) / (v * sqrt(t)). Example: k 110, f 100, v 0.2 and t
        // 0.25 give 0.0953 / 0.1 ≈ 0.953 and p ≈ 0.83.
        final double p = NormalDistribution.getCumuStdandardNormDist(Math.log(k / f) / (v * Math.sqrt(t)));
        if (!ExitStrategyOrderEntry.isAttachedMode()) {
            return k;
        }
        // Takes the smaller tail, so the result never exceeds 0.5; the example above returns 1 -
        // 0.83 ≈ 0.17.
        return k > f ? 1 - p : p;
    }

    private static void onTimeout(
            final MarketDataRequest request,
            final CompletableFuture<AccessMarkerB> future,
            final AccessMarkerB inputs,
            final Throwable throwable
    ) {
        request.cancel();
        future.completeExceptionally(CalcException.of("Timeout occured"));
    }

    private static AccessMarkerB combineResults(final Contract2 contract, final CompletableFuture<Double> lastPriceFuture, final CompletableFuture<Double> underlyingFuture, final CompletableFuture<DerivedSchedule> scheduleFuture, final CompletableFuture<InterestRateSource> interestFuture, final Void v) {
        return buildInputs(contract, lastPriceFuture.join(), underlyingFuture.join(), scheduleFuture.join(), interestFuture.join());
    }

    private static double getUnderlyingPrice(final InstrumentState state) {
        // The underlying price is the current value of the instrument's statistics.
        return state.getStatistics().getCurrent();
    }

    private static Double priceAsDouble(final double price, final AccessMarkerB inputs) {
        return computePrice(price, inputs);
    }
}
