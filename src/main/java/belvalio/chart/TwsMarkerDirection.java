/*
 * Provides two shared direction instances whose names decide which point coordinate is checked
 * against a marker's axis value. A direction with any name other than horizontal's behaves as
 * vertical. Serialization maps each direction back to a shared instance by name through
 * readResolve.
 */
package belvalio.chart;

import java.io.Serializable;

import jutils.StringUtils;

import mivalia.DontObfuscate;

/*
 * Direction of an axis marker: a horizontal marker is measured by its y coordinate,
 * a vertical one by its x coordinate.
 */
public final class TwsMarkerDirection implements Serializable, DontObfuscate {
    private static final long serialVersionUID = 1L;

    public static final TwsMarkerDirection horizontal = new TwsMarkerDirection("Horizontal");
    public static final TwsMarkerDirection vertical = new TwsMarkerDirection("Vertical");

    /**
     * The only state; direction checks in this class compare this name, not object identity.
     */
    private String m_name;

    public String getName() {
        return m_name;
    }

    @SuppressWarnings("unused")
	private TwsMarkerDirection() {
    }

    public TwsMarkerDirection(String name) {
        m_name = name;
    }

    @Override
    public String toString() {
        return m_name;
    }

    /**
     * Replaces a deserialized object with the shared constant of the same name; an unrecognized
     * name is reported through StringUtils.reportError and resolves to horizontal.
     */
    Object readResolve() {
        return fromName(m_name);
    }

    /**
     * x1 and y1 act as tolerances: for horizontal, with the axis at 100 and y at 103, the offset
     * is 3, so the point is within for y1 = 5 and outside for y1 = 2.
     */
    public boolean isWithin(MarkerPosition axis, double x, double y, double x1, double y1) {
        boolean ignoreVars = TwsGraphSettings.guardFlags() != null;
        TwsMarkerDirection firstDirection = horizontal;
        if (!ignoreVars) {
            if (firstDirection.m_name.equals(m_name)) {
                return isWithinRange(axis, y, y1);
            }
            firstDirection = this;
        }
        return firstDirection.isWithinRange(axis, x, x1);
    }

    public double getDistance(MarkerPosition axis, double x, double y) {
        TwsMarkerDirection firstDirection = horizontal;
        boolean ignoreVars = TwsGraphSettings.guardFlags() != null;
        if (ignoreVars) {
            return firstDirection.getOffset(axis, x);
        }
        if (firstDirection.m_name.equals(m_name)) {
            return getOffset(axis, y);
        }
        return getOffset(axis, x);
    }

    /**
     * After this call, getDistance for the same point gives 0 whenever the axis value passes
     * StringUtils.isValid.
     */
    public void applyTo(MarkerPosition axis, double x, double y) {
        boolean ignoreVars = TwsGraphSettings.guardFlags() != null;
        if (!ignoreVars) {
            if (!horizontal.m_name.equals(m_name)) {
                axis.setValue(x);
                return;
            }
            axis.setValue(y);
            return;
        }
        axis.setValue(x);
    }

    private boolean isWithinRange(MarkerPosition axis, double v, double v1) {
        boolean condition = TwsGraphSettings.guardFlags() != null;
        double value = getOffset(axis, v);
        // Since i <= 0 is returned, a point exactly at the tolerance, with an offset equal to v1,
        // counts as within.
        int i = value < v1 ? -1 : (value == v1 ? 0 : 1);
        if (condition) {
            return (i & 1) != 0;
        }
        return i <= 0;
    }

    private double getOffset(MarkerPosition axis, double y) {
        boolean writeMdc = TwsGraphSettings.guardFlags() != null;
        double distanceDirection = axis.getValue();
        if (writeMdc) {
            return distanceDirection;
        }
        // An axis value rejected by StringUtils.isValid yields Double.MAX_VALUE, which lies
        // outside any smaller tolerance.
        if (StringUtils.isValid(distanceDirection)) {
            return Math.abs(y - axis.getValue());
        }
        return Double.MAX_VALUE;
    }

    private static TwsMarkerDirection fromName(String text) {
        TwsMarkerDirection resolvedDirection = horizontal;
        boolean vobs = TwsGraphSettings.guardFlags() != null;
        boolean predicate = TwsMarkerDirection.horizontal.m_name.equals(text);
        if (!vobs) {
            if (predicate) {
                return TwsMarkerDirection.horizontal;
            }
            predicate = vertical.m_name.equals(text);
        }
        if (predicate) {
            resolvedDirection = vertical;
            if (!vobs) {
                return resolvedDirection;
            }
        }
        String message = "unrecognized value [" + text + "]";
        StringUtils.reportError(message);
        return resolvedDirection;
    }
}
