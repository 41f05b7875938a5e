package feature.customspread;

/**
 * A number written in a spread formula, such as a leg ratio or a constant.
 */
public class ValToken implements Token {

    private final double value;

    public ValToken(double value) {
        this.value = value;
    }

    public double value() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
