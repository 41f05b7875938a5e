package ia;

/** The terms of an instrument that its cost depends on: the issuer, the maturity and the bond kind. */
public class InstrumentTerms {

    /** Terms of an instrument that is not a bond. */
    public static final InstrumentTerms NONE = new InstrumentTerms("", "", BondKind.PLAIN);

    private final String issuer;
    private final String maturity;
    private final BondKind bondKind;

    public InstrumentTerms(String issuer, String maturity, BondKind bondKind) {
        this.issuer = issuer == null ? "" : issuer;
        this.maturity = maturity == null ? "" : maturity;
        this.bondKind = bondKind == null ? BondKind.PLAIN : bondKind;
    }

    public String getIssuer() {
        return issuer;
    }

    /** The maturity date as the contract gives it, e.g. 20301115. */
    public String getMaturity() {
        return maturity;
    }

    public BondKind getBondKind() {
        return bondKind;
    }

    @Override
    public String toString() {
        return issuer + " " + maturity + " " + bondKind;
    }
}
