package jclient;

/**
 * The DLV of a contract per contract; NaN while not known.
 */
public class ContractDlv {
    private volatile double perContract = Double.NaN;

    public double getPerContract() {
        return perContract;
    }

    public void setPerContract(double perContract) {
        this.perContract = perContract;
    }

    public boolean isKnown() {
        return !Double.isNaN(perContract);
    }
}
