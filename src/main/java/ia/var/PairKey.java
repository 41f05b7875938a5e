/*
 * An unordered key for a pair of conids: the constructor sorts them into low and high, so (9, 4)
 * and (4, 9) are equal keys with hash 4 * 53 + 9 = 221.
 */
package ia.var;

class PairKey {
    int low;
    int high;
    final CovarianceMatrix owner;

    public PairKey(CovarianceMatrix owner, int conid1, int conid2) {
        this.owner = owner;
        this.low = Math.min(conid1, conid2);
        this.high = Math.max(conid1, conid2);
    }

    @Override
    public int hashCode() {
        return this.low * 53 + this.high;
    }

    @Override
    public boolean equals(Object obj) {
        // With mode 0, equality compares low and then high; owner plays no part in equality or
        // hashing.
        PairKey other = (PairKey) obj;
        int state = CovarianceMatrix.getMode();
        int otherValue = other.low;
        int ownValue = this.low;
        if (state == 0) {
            if (otherValue != ownValue) {
                return false;
            }

            otherValue = other.high;
            if (state != 0) {
                return otherValue != 0;
            }

            ownValue = this.high;
        }

        return otherValue == ownValue;
    }
}
