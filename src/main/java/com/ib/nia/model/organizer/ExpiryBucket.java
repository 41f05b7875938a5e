/*
 * Groups strike legs under one expiry in the pricing tree and holds that expiry's market inputs:
 * interest rate, dividend yield, volatility, present value of dividends and a foreign rate. Times
 * to expiry run from the organizer's current date to the pricing expiry, and the interest term is
 * that time cut down to whole days. applyInterestRate should run before applyDividend, because the
 * dividend value is only computed once a rate is set. Equality, hashing and ordering use the
 * expiry alone, and several getters are plain aliases of others.
 */
package com.ib.nia.model.organizer;

import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.interest.InterestRateSource;
import com.ib.jolt.ref.time.Expiry;

import java.math.BigDecimal;
import java.util.GregorianCalendar;

public class ExpiryBucket extends PricingNode implements Comparable<ExpiryBucket> {

    private final Expiry expiry;
    /**
     * Drives every time-to-expiry calculation; it is set to the expiry itself when the constructor
     * gets null.
     */
    private final Expiry pricingExpiry;
    /**
     * NaN means no rate has been set yet; while it is NaN, writeXml omits it and applyDividend
     * does nothing.
     */
    private double interest = Double.NaN;
    /**
     * Starts at 0 rather than NaN, so getDividendYield returns 0 until setYield is called.
     */
    private double yield = 0;
    private double volatility = Double.NaN;
    /**
     * Stays NaN until applyDividend or setPvDividend runs, and it is left out of the XML while
     * NaN.
     */
    private double pvDividend = Double.NaN;

    public ExpiryBucket(ModelOrganizer organizer, Expiry expiry, Expiry pricingExpiry) {
        super(organizer);
        this.expiry = expiry;
        this.pricingExpiry = pricingExpiry != null ? pricingExpiry : this.expiry;
    }

    @Override
    public Expiry getExpiry() {
        return expiry;
    }

    public Expiry getExpiryDate() {
        return expiry;
    }

    public Expiry getPricingExpiry() {
        return pricingExpiry;
    }

    public void addLeg(StrikeNode node) {
        super.addChild(node);
    }

    /**
     * Scans the children and returns the first StrikeNode whose strike is equal by
     * BigDecimal.equals, which also compares scale, so 100 and 100.0 do not match; legs with a
     * null strike are skipped, and the result is null when nothing matches.
     */
    public StrikeNode findLegByStrike(BigDecimal strike) {
        StrikeNode result = null;
        for (PricingNode pn : getChildren()) {
            if (pn instanceof StrikeNode) {
                StrikeNode node = (StrikeNode) pn;
                BigDecimal str = node.getStrike();
                if (str != null) {
                    if (str.equals(strike)) {
                        result = node;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Only the expiry counts, so two buckets with the same expiry but different pricing
        // expiries or legs are equal; hashCode and compareTo follow the same rule.
        return obj instanceof ExpiryBucket && expiry.equals(((ExpiryBucket) obj).expiry);
    }

    @Override
    public int hashCode() {
        return expiry.hashCode();
    }

    @Override
    public int compareTo(ExpiryBucket another) {
        return expiry.compareTo(another.expiry);
    }

    @Override
    public String toString() {
        return expiry.toString();
    }

    @Override
    protected void writeXml(XmlValidation.XmlType type, XmlWriter writer) {
        writer.writeIndented("<Expiry");

        writer.attribute("expiry", expiry.toYYYYMMDD());
        // Rate and dividend values are written only for a model image; other XML types get the
        // expiry attribute and the children.
        if (XmlValidation.XmlType.MODEL_IMAGE.equals(type)) {
            if (!Double.isNaN(interest)) {
                writer.numberAttribute("interest", interest);
            }
            if (!Double.isNaN(pvDividend)) {
                writer.numberAttribute("pvDividend", pvDividend);
            }
        }

        writer.write(">").newLine();

        writeChildren(type, writer);

        writer.writeIndented("</Expiry>").newLine();
    }

    public double getPvDividend() {
        return pvDividend;
    }

    public void applyDividend(DividendEntry dividend) {
        ModelOrganizer organizer = getOrganizer();
        GregorianCalendar calendar = organizer.getCurrentDate();

        // Discounts from the organizer's current date to the expiry, not the pricing expiry, at
        // the current rate; without a rate, pvDividend keeps its old value.
        if (!Double.isNaN(interest)) {
            double pv = dividend.presentValue(new Expiry(calendar), expiry,
                    interest, organizer.getRefStore().getUnderlying());
            pvDividend = pv;
        }
    }

    public double getInterest() {
        return interest;
    }

    public void setVolatility(double volatility) {
        this.volatility = volatility;
    }

    public double getVolatility() {
        return volatility;
    }

    public void setInterest(double interest) {
        this.interest = interest;
    }

    public void applyInterestRate(InterestRateSource source) {
        // A null source leaves the rate unchanged; otherwise the rate is read for the day-rounded
        // term from getInterestTerm.
        if (source != null) {
            setInterest(source.getRate(getInterestTerm()));
        }
    }

    public double getYield() {
        return yield;
    }

    public void setYield(double yield) {
        this.yield = yield;
    }

    public int getDaysToExpiry() {
        // Truncates to whole days: 0.1 years gives (int) 36.5 = 36.
        return (int) (Expiry.getYearsTillExpiryWithIntegerDays(getCalendar(), pricingExpiry) * 365);
    }

    private double getYearsToExpiryFraction() {
        return Expiry.getYearsTillExpiryWithFractionDays(getCalendar(), pricingExpiry);
    }

    public double getTimeToExpiryClose() {
        double yearsFraction = getYearsToExpiryFraction();
        boolean hasTime = pricingExpiry.hasTime();
        // the close flag is passed as the negation of the expiry's time flag
        return Expiry.getTimeToExpiryClose(yearsFraction, !hasTime);
    }

    /**
     * Rounds the time to close down to whole days and back to years: 0.1 years becomes 36 days, a
     * term of 36/365 ≈ 0.0986.
     */
    public double getInterestTerm() {
        double ttmc = getTimeToExpiryClose();
        int days = (int) (ttmc * 365);
        double interestTerm = (1 / 365.0) * days;
        return interestTerm;
    }

    private GregorianCalendar getCalendar() {
        // The date is read on every call, so all times move with the organizer's current date.
        ModelOrganizer organizer = getOrganizer();
        GregorianCalendar calendar = organizer.getCurrentDate();
        return calendar;
    }

    /** Sets the present value of the dividends up to the expiry directly, e.g. from a schedule. */
    public void setPvDividend(double pvDividend) {
        this.pvDividend = pvDividend;
    }

    /** The rate of the foreign currency for the term; NaN until set. */
    private double foreignRate = Double.NaN;

    public double getForeignRate() {
        return foreignRate;
    }

    public void setForeignRate(double foreignRate) {
        this.foreignRate = foreignRate;
    }

    /** The foreign rate acts as the dividend yield of currency options. */
    public double getForeignDividendYield() {
        return foreignRate;
    }

    public double getDividendYield() {
        return getYield();
    }

    /** The present value of the dividends up to the expiry. */
    public double getDividendAmount() {
        return getPvDividend();
    }

    /** The time to the close of the expiry, in years. */
    public double getTimeToExpiry() {
        return getTimeToExpiryClose();
    }

    /** The rate the expiry is priced with. */
    public double getRate() {
        return getInterest();
    }

    /**
     * Like setInterest, this does not recompute pvDividend; applyDividend must run again to use
     * the new rate.
     */
    public void setInterestRate(double rate) {
        setInterest(rate);
    }

    /** The term the rate is read for, in years. */
    public double getTenor() {
        return getInterestTerm();
    }

    /** The last trading day: the expiry of the bucket. */
    public Expiry getLastTradingDay() {
        return getExpiry();
    }
}
