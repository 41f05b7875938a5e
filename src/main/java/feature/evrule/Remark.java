package feature.evrule;

import javax.swing.Icon;

import trader.common.Icons;

/**
 * A note attached to a calculated value that explains why the value is missing, estimated or
 * not to be trusted. Cells show its icon and use its text as the tooltip.
 */
public interface Remark {

    /** The text shown to the user. */
    String getText();

    /** The message of the remark; by default its text. */
    default String getMessage() {
        return getText();
    }

    /** The icon a cell shows next to a value carrying this remark. */
    default Icon getIcon() {
        return Icons.WARNING.getIcon();
    }

    /** True when there is nothing to remark: no remark at all, or the NONE kind. */
    static boolean isNone(Remark remark) {
        return remark == null || remark == EconomicValueKind.NONE;
    }
}
