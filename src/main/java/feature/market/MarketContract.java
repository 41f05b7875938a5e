package feature.market;

import jclient.Contract2;

/**
 * A contract as its market counts sizes. Bonds count face value: a size shows as the face amount
 * it stands for. Other contracts count whole units.
 */
public class MarketContract {

    /** Face value of one bond unit. */
    private static final int BOND_FACE_VALUE = 1000;

    private final Contract2 contract;

    public MarketContract(Contract2 contract) {
        this.contract = contract;
    }

    public Contract2 getContract() {
        return contract;
    }

    public SizeFormat getSizeFormat() {
        return contract != null && contract.isBond() ? SizeFormat.CUSTOM : SizeFormat.WHOLE;
    }

    /** The size as the market writes it: face value for bonds, whole units otherwise. */
    public String formatSize(int size) {
        if (size == Integer.MAX_VALUE) {
            return "";
        }
        long shown = getSizeFormat() == SizeFormat.CUSTOM ? (long) size * BOND_FACE_VALUE : size;
        return jalrotor.AccountNames.formatWhole(shown);
    }
}
