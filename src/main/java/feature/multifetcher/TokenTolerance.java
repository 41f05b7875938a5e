/*
 * A Tolerance that, when getMarkers() returns an array, reads only the text before the first space
 * of a non-empty value as its number. For example, "12.5 USD" is parsed as "12.5". Empty values go
 * to the base parse unchanged.
 */
package feature.multifetcher;

import jutils.StringUtils;

final class TokenTolerance extends Tolerance {

    TokenTolerance(long ms, double grace) {
        super(ms, grace, null);
    }

    @Override
    protected double parseValue(String value) {
        StringUtils[] maybe;
        maybe = AccessMarkerB.getMarkers();
        if (maybe == null || !StringUtils.isEmpty(value)) {
            String[] t = value.split(" ");
            value = t[0];
        }

        return super.parseValue(value);
    }
}
