package feature.mutualfundcomparison;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;

/**
 * The data of one mutual fund in the comparison: the information of each of its share classes,
 * the first being the one compared. Figures not known are {@code Double.MAX_VALUE}.
 */
public class MutualFundData {
    private final Contract2 contract;
    private final List<FundInfo> infos = new ArrayList<>();

    public MutualFundData(Contract2 contract) {
        this.contract = contract;
    }

    /** The fund's contract. */
    public Contract2 getContract() {
        return contract;
    }

    public String getTicker() {
        return contract.getSymbol();
    }

    /** Adds the information of a share class; the first added is the one compared. */
    public void addInfo(FundInfo info) {
        infos.add(info);
    }

    public List<FundInfo> getInfos() {
        return Collections.unmodifiableList(infos);
    }

    public int getCount() {
        return infos.size();
    }

    public FundInfo getInfoAt(int index) {
        return infos.get(index);
    }

    /** Whether no information arrived for the fund. */
    public boolean isEmpty() {
        return infos.isEmpty();
    }

    /** The information of the compared share class; all figures unknown while there is none. */
    public FundInfo getFundInfo() {
        return infos.isEmpty() ? new FundInfo(null) : infos.get(0);
    }

    public double getPrice() {
        return getFundInfo().getPrice();
    }

    /** The yearly management fee in percent. */
    public double getManagementFee() {
        return getFundInfo().getManagementFee();
    }

    /**
     * The figures of one share class: currency, price, management fee, one-year performance (in
     * percent) and correlation with the fund compared against.
     */
    public static class FundInfo {
        private final String currency;
        private double price = Double.MAX_VALUE;
        private double managementFee = Double.MAX_VALUE;
        private double oneYrPerformance = Double.MAX_VALUE;
        private double correlation = Double.MAX_VALUE;

        public FundInfo(String currency) {
            this.currency = currency;
        }

        public String getCurrency() {
            return currency;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getManagementFee() {
            return managementFee;
        }

        public void setManagementFee(double managementFee) {
            this.managementFee = managementFee;
        }

        public double oneYrPerformance() {
            return oneYrPerformance;
        }

        public void setOneYrPerformance(double oneYrPerformance) {
            this.oneYrPerformance = oneYrPerformance;
        }

        public double getCorrelation() {
            return correlation;
        }

        public void setCorrelation(double correlation) {
            this.correlation = correlation;
        }
    }
}
