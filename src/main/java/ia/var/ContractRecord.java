/*
 * Holds one contract's risk inputs (conid, correlation, three volatilities, beta, primary flag,
 * two relation values and risk levels) and checks them. getType returns an error code, which
 * getErrorMessage turns into text. Unset fields start as -1, false or NaN, so the checks look for
 * those markers. Both methods branch on the static mode shared with CovarianceMatrix, which its
 * static initializer sets to 0.
 */
package ia.var;

class ContractRecord {
    int conid;
    float correlation;
    float volatility;
    float volatility2;
    float volatility3;
    float beta;
    boolean isPrimary;
    int type;
    boolean hasAdjustment;
    double firstValue;
    double secondValue;
    /** Risk values at the 95, 99 and 99.5 percent levels. */
    float r95;
    float r99;
    float r995;
    /**
     * These are the error codes that getType returns and getErrorMessage reads; with mode 0,
     * getType yields only 0 for a valid record, 1 or 4, and never 2 or 3.
     */
    static final int TYPE_CONID = 1;
    static final int TYPE_CORRELATION = 2;
    static final int TYPE_VOLATILITY = 3;
    static final int TYPE_PRIMARY = 4;

    private ContractRecord() {
        this.conid = -1;
        this.correlation = Float.NaN;
        this.volatility = Float.NaN;
        this.volatility2 = Float.NaN;
        this.volatility3 = Float.NaN;
        this.beta = Float.NaN;
        this.isPrimary = false;
        this.type = -1;
        this.hasAdjustment = false;
        this.firstValue = Double.NaN;
        this.secondValue = Double.NaN;
        this.r95 = Float.NaN;
        this.r99 = Float.NaN;
        this.r995 = Float.NaN;
    }

    /**
     * With mode 0, a conid of 0 or less gives 1 and a record without adjustment gives 0. With
     * adjustment, a non-positive type or a NaN firstValue or secondValue gives 4, otherwise 0.
     * Example: conid 5, hasAdjustment true, type 2 and secondValue NaN returns 4.
     */
    int getType() {
        int state = CovarianceMatrix.getMode();
        int result = this.conid;
        if (state == 0) {
            if (result <= 0) {
                return 1;
            }

            result = this.hasAdjustment ? 1 : 0;
        }

        if (state == 0) {
            if (result != 0) {
                int check = this.type;
                if (state != 0) {
                    return check;
                }

                if (check <= 0) {
                    return 4;
                }

                check = Double.isNaN(this.firstValue) ? 1 : 0;
                if (state != 0) {
                    return check;
                }

                if (check != 0) {
                    return 4;
                }

                result = Double.isNaN(this.secondValue) ? 1 : 0;
                if (state != 0) {
                    return result;
                }

                if (result != 0) {
                    return 4;
                }
            }

            result = 0;
        }

        return result;
    }

    /**
     * With mode 0, getCacheSize is 20, so codes 1 to 4 map to their messages in turn, and codes 2
     * and 3 name the conid. Any other code, including 0, gives an empty string.
     */
    String getErrorMessage(int errorType) {
        int state = CovarianceMatrix.getCacheSize();
        int code = errorType;
        int expected = 1;
        if (state != 0) {
            if (code == expected) {
                return "Invalid Conid";
            }

            code = errorType;
            expected = 2;
        }

        if (state != 0) {
            if (code == expected) {
                return "Invalid correlation for " + this.conid;
            }

            code = errorType;
            expected = 3;
        }

        if (state != 0) {
            if (code == expected) {
                return "Invalid volatility for " + this.conid;
            }

            code = errorType;
            expected = 4;
        }

        if (code == expected) {
            return "Invalid primary conid or the relational parameters";
        }

        return "";
    }

    ContractRecord(PrivateAccessTag tag) {
        this();
    }
}
