/*
 * Leaf tree node holding per-contract figures derived from its parent ExpiryNode: days to expiry,
 * interest rate, dividend and borrow rate. The fields keep their initial values (0, 0.0, 0.0, NaN)
 * until refresh runs. refresh recomputes all four from ChainModel's current time, the parent's
 * expiry, the grandparent's interest rate value and the parent series. Rates are scaled by 100
 * before they are stored. As a TreeNode it has no children and reports the ExpiryNode as its
 * parent.
 */
package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.jolt.ref.interest.InterestRateSource;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.Nia;
import com.ib.nia.omed.model.control.VolCurveController;

import java.util.Calendar;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;

/**
 * Model for a leaf node in the hierarchy.
 */
public class ContractNode implements TreeNode, Refreshable {
    private ExpiryNode parent = null;
    private int daysToExpiry = 0;
    private double interestRate = 0.0;
    private double dividend = 0.0;
    private double borrowRate = Double.NaN;


    public ContractNode(ExpiryNode parent) {
        this.parent = parent;
    }


    public double getInterestRate() {
        return interestRate;
    }


    public double getDividend() {
        return dividend;
    }


    public int getDaysToExpiry() {
        return daysToExpiry;
    }


    public double getBorrowRate() {
        return borrowRate;
    }


    public void refresh() {
        // Days are counted from ChainModel's current time to the parent expiry's calendar, and
        // then the three compute methods run in turn, each reading the parent chain afresh.
        daysToExpiry = Expiry.getDaysTillExpiry(ChainModel.getCurrentTime(), parent.getExpiry().cal());
        computeInterestRate();
        computeDividend();
        computeBorrowRate();
    }


    private void computeInterestRate() {
        Expiry now = new Expiry(ChainModel.getCurrentTime(), false);
        Expiry expiry = parent.getExpiry();
        InterestRateValue ipc = parent.getParent().getInterestRateValue();
        // Without an interest rate value on the grandparent, the rate becomes NaN.
        if (ipc == null) {
            interestRate = Double.NaN;
            return;
        }

        // Whole days between now and expiry: the millisecond gap divided by 86,400,000
        // (milliseconds per day) and truncated, so 30.6 days' worth gives 30.
        int days = (int) ((expiry.cal().getTimeInMillis() - now.cal().getTimeInMillis()) / 86400000);
        InterestRateSource irs = ipc.getSource(now);
        // When the service source calendar's hour of day is past 16 (17:00 or later), one day is
        // dropped, e.g. 30 becomes 29.
        if (Nia.instance().service().getSource().getCalendar().get(Calendar.HOUR_OF_DAY) > 16) {
            days = days - 1;
        }
        // Days become a year fraction, e.g. 29 / 365.0 ≈ 0.0795, and the source's rate for that
        // term is scaled by 100.
        interestRate = irs.getRate(days / 365.0) * 100;
    }


    private void computeBorrowRate() {

        Expiry expiry = parent.getExpiry();
        Expiry now = new Expiry(ChainModel.getCurrentTime(), false);
        InterestRate ipc = parent.getSeries().getInterestRate();
        // The borrow rate comes from the series' own InterestRate and is looked up by days till
        // expiry rather than by a year fraction; it is NaN when the series has none.
        if (ipc == null) {
            borrowRate = Double.NaN;
            return;
        }
        borrowRate = ipc.getRate(Expiry.getDaysTillExpiry(now.cal(), expiry.cal())) * 100;

    }


    public void computeDividend() {
        final Expiry now = new Expiry(ChainModel.getCurrentTime(), false);
        final boolean useBaseVolatility = VolCurveController.getInstance().isInitialized();
        final InterestRateValue ipc = parent.getParent().getInterestRateValue();
        // Unlike the interest rate, a missing interest rate value leaves dividend as it was, which
        // is 0.0 before any computation.
        if (ipc == null) {
            return;
        }

        final InterestRateSource ipp = ipc.getSource(now);
        final DividendEntry div = parent.getSeries().getDividend();
        // The dividend is NaN without a dividend entry; otherwise the entry computes it from now
        // to the parent's expiry with the interest rate source, using base volatility whenever
        // VolCurveController is initialized.
        dividend = (div == null ? Double.NaN
            : div.getDividend(now, parent.getExpiry(), ipp, useBaseVolatility));
    }


    /* TreeNode implementation */
    @Override
    public Enumeration children() {
        return null;
    }


    @Override
    public boolean getAllowsChildren() {
        return false;
    }


    @Override
    public TreeNode getChildAt(int childIndex) {
        return null;
    }


    @Override
    public int getChildCount() {
        return 0;
    }


    @Override
    public int getIndex(TreeNode node) {
        return -1;
    }


    @Override
    public TreeNode getParent() {
        return parent;
    }


    @Override
    public boolean isLeaf() {
        return true;
    }
}
