/*
 * Decides, for one model contract and the instrument it holds, whether accounts' holdings drift
 * apart. accumulate must run for each account first: for accounts with a non-zero instrument
 * position it records the model quantity and the position in lots, and flags any sign flip.
 * shouldRebalance then tests each account's band against the overall ratio from computeRatio; on a
 * flip, or when an account falls outside its band, it calls pickBest to choose the account whose
 * ratio deviates most from the snapshot's.
 */
package feature.models.checkbalance;

import app.portfolio.ExerciseRules;

import jalrotor.def.AccountSpec;
import jalrotor.position.PositionRecord;

import java.util.HashMap;
import java.util.Map;

import jclient.Contract2;

import jfix.LedgerData;

import jutils.Quantity;

import portfolio.AccountPosition;
import portfolio.model.AccountSnapshot2;

class BalanceCalculator
{
    /**
     * Both maps get keys only for accounts with a non-zero instrument position, so their key sets
     * always match.
     */
    final Map<AccountSpec, Integer> costs = new HashMap<AccountSpec, Integer>();
    final Map<AccountSpec, Integer> sizes = new HashMap<AccountSpec, Integer>();
    AccountSpec bestSpec;
    int bestQuantity;
    final Contract2 instrument;
    final AccountPosition portfolio;
    /**
     * Holds the first non-zero position in lots, not just its sign; only its sign matters in the
     * flip test.
     */
    int positionSign;
    /**
     * Holds the first account's model quantity; its sign picks +1 or -1 in the band formulas.
     */
    int firstSign;
    boolean hasFlip;

    AccountSpec getBestSpec()
    {
        return bestSpec;
    }

    int getBestQuantity()
    {
        return bestQuantity;
    }

    BalanceCalculator(AccountPosition position, Contract2 instrument)
    {
        this.instrument = instrument;
        portfolio = position;
    }

    /**
     * Lets the manager keep the first calculator that needs rebalancing: true only while no
     * candidate has been chosen.
     */
    boolean isMissing(BalanceCalculator bestHolder)
    {
        return bestHolder == null;
    }

    boolean shouldRebalance(AccountSnapshot2 snapshot)
    {
        if (hasFlip) {
            pickBest(snapshot);
            return true;
        }
        // With a single account there is nothing to compare against.
        if (sizes.size() < 2) {
            return false;
        }

        double ratio = Math.abs(computeRatio());
        for (AccountSpec spec : sizes.keySet()) {
            double portSize = sizes.get(spec);
            int minPos = costs.get(spec);
            double longRatio = Math.abs(minPos / portSize);
            // Example with firstSign positive, model quantity 10 and size 100: longRatio 0.1,
            // shortRatio 11/100*0.99 = 0.1089, so an overall ratio of 0.105 lies in the band and
            // the account is skipped.
            double shortRatio = Math.abs((firstSign > 0 ? (minPos + 1) : (minPos - 1)) / portSize * 0.99);
            double lower = Math.min(longRatio, shortRatio);
            double higher = Math.max(longRatio, shortRatio);
            // an account whose ratio range holds the overall ratio needs no rebalance
            if (ratio >= lower) {
                if (ratio <= higher) {
                    continue;
                }
            }
            pickBest(snapshot);

            return true;
        }

        return false;
    }

    /**
     * Requires the snapshot to hold a position for the instrument's conid. An account replaces the
     * choice only when its deviation is strictly greater, starting from zero, so if every
     * deviation is zero bestSpec keeps its earlier value.
     */
    void pickBest(AccountSnapshot2 snapshot)
    {
        AccountPosition bestPosition = null;
        for (AccountPosition p : snapshot.getPositions()) {
            if (p.getConid() == instrument.getConid()) {
                bestPosition = p;
                break;
            }
        }

        int modelSize = toLots(bestPosition.getPositionData().getQuantity());
        Quantity margin = portfolio.getPositionData().getQuantity().divideBy(modelSize);
        Quantity best = Quantity.ZERO;
        for (AccountSpec spec : sizes.keySet()) {
            Quantity costQty = Quantity.of(costs.get(spec));
            Quantity sizeQty = Quantity.of(sizes.get(spec));
            Quantity weightedCost = costQty.divide(sizeQty).subtract(margin).abs();
            if (weightedCost.isGreaterThan(best)) {
                best = weightedCost;
                bestSpec = spec;
                bestQuantity = costQty.intValue();
            }
        }
    }

    void accumulate(AccountSpec account, LedgerData ledger)
    {
        PositionRecord modelPosition = ledger.getPosition(portfolio.getConid());
        PositionRecord accountPosition = ledger.getPosition(instrument.getConid());
        int actualPosition = accountPosition != null ? toLots(accountPosition.getQuantity()) : 0;
        if (actualPosition != 0) {
            // A missing or invalid model quantity counts as 0, which leaves firstSign unset and
            // never triggers a flip.
            int averageCost = modelPosition != null && Quantity.isValid(modelPosition.getQuantity()) ?
                              modelPosition.getQuantity().intValue() : 0;
            if (positionSign == 0) {
                positionSign = actualPosition;
            } else if (positionSign * actualPosition < 0) {
                hasFlip = true;
            }
            if (firstSign == 0) {
                firstSign = averageCost;
            } else if (firstSign * averageCost < 0) {
                hasFlip = true;
            }
            costs.put(account, averageCost);
            sizes.put(account, actualPosition);
        }
    }

    double computeRatio()
    {
        double longPositions = 0;
        double shortPositions = Double.MAX_VALUE;
        // highest position ratio, capped by the lowest ratio allowed after a one-unit move
        for (AccountSpec spec : sizes.keySet()) {
            double size = sizes.get(spec);
            int cost = costs.get(spec);
            longPositions = CheckBalanceUtils.max(cost / size, longPositions);
            shortPositions = CheckBalanceUtils.min((firstSign > 0 ? (cost + 1) : (cost - 1)) / size * 0.99, shortPositions);
        }
        return CheckBalanceUtils.min(longPositions, shortPositions);
    }

    int toLots(Quantity quantity)
    {
        int lotSize = instrument.getLotSize();
        int positionContracts = ExerciseRules.toContracts(quantity);
        // Integer division rounds the contract count toward zero to a whole number of lots, then
        // divides by the contract multiplier; for example 250 contracts with lot size 100 and
        // multiplier 1 give 200.
        return positionContracts / lotSize * lotSize / (int)portfolio.getContract().getMultiplier();
    }
}
