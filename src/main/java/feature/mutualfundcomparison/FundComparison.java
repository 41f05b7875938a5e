package feature.mutualfundcomparison;

import java.nio.charset.StandardCharsets;

import jclient.Contract2;

/**
 * The comparison figures of a mutual fund as its market data tick delivers them. The tick's
 * payload is text: one share class after the other, separated by ';', each as
 * "currency,price,management fee,one-year performance,correlation"; an empty or unreadable
 * figure is unknown. The first share class is the one compared.
 */
public class FundComparison {
    private static final String CLASS_SEPARATOR = ";";
    private static final String FIELD_SEPARATOR = ",";

    private final int tickerId;
    private final MutualFundData data;

    public FundComparison(int tickerId, MutualFundData data) {
        this.tickerId = tickerId;
        this.data = data;
    }

    /** Reads the payload of a comparison tick for the contract. */
    public static FundComparison parse(Contract2 contract, int tickerId, byte[] raw) {
        MutualFundData data = new MutualFundData(contract);
        String text = raw == null ? "" : new String(raw, StandardCharsets.UTF_8).trim();
        for (String shareClass : text.split(CLASS_SEPARATOR)) {
            if (shareClass.trim().isEmpty()) {
                continue;
            }
            String[] fields = shareClass.split(FIELD_SEPARATOR, -1);
            MutualFundData.FundInfo info = new MutualFundData.FundInfo(fields[0].trim());
            info.setPrice(number(fields, 1));
            info.setManagementFee(number(fields, 2));
            info.setOneYrPerformance(number(fields, 3));
            info.setCorrelation(number(fields, 4));
            data.addInfo(info);
        }
        return new FundComparison(tickerId, data);
    }

    /** The field as a number; Double.MAX_VALUE when it is missing or no number. */
    private static double number(String[] fields, int index) {
        if (index >= fields.length || fields[index].trim().isEmpty()) {
            return Double.MAX_VALUE;
        }
        try {
            return Double.parseDouble(fields[index].trim());
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    public int getTickerId() {
        return tickerId;
    }

    public Contract2 getContract() {
        return data.getContract();
    }

    public MutualFundData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "FundComparison[" + tickerId + ", " + data.getCount() + " classes]";
    }
}
