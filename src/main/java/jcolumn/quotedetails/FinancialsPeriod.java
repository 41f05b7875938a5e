package jcolumn.quotedetails;

import java.time.LocalDate;
import java.util.Objects;

/** The reporting period the figures of a quote details label are for: how many months it covers and the day it ends. */
public final class FinancialsPeriod {

    private final int months;
    private final LocalDate end;

    public FinancialsPeriod(int months, LocalDate end) {
        this.months = months;
        this.end = end;
    }

    public int getMonths() {
        return months;
    }

    /** The last day of the period; null when not known. */
    public LocalDate getEnd() {
        return end;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FinancialsPeriod)) {
            return false;
        }
        FinancialsPeriod other = (FinancialsPeriod) o;
        return months == other.months && Objects.equals(end, other.end);
    }

    @Override
    public int hashCode() {
        return Objects.hash(months, end);
    }

    @Override
    public String toString() {
        return months + "M" + (end != null ? " to " + end : "");
    }
}
