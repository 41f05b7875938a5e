package feature.optionseries;

import java.awt.Window;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import jutils.BaseDialog;

import twslaunch.trader.common.BaseUICommon;

/**
 * The tip window an option series table shows over the legs of a strategy, telling how to move
 * them. The last tip of each table is kept so it can be closed again later.
 */
class StrategyTooltipWindow extends BaseDialog {
    private static final long serialVersionUID = 1L;

    private static final Map<OptionSeriesTable, WeakReference<StrategyTooltipWindow>> SHOWN = new WeakHashMap<>();

    private final OptionSeriesTable table;
    private final BaseUICommon.WindowType type;

    StrategyTooltipWindow(OptionSeriesTable table, Window parent, boolean modal, BaseUICommon.WindowType type) {
        super(parent, modal);
        this.table = table;
        this.type = type;
        setFocusableWindowState(type != BaseUICommon.WindowType.TOOLTIP_ONLY);
        synchronized (SHOWN) {
            SHOWN.put(table, new WeakReference<>(this));
        }
    }

    /** The table the tip is about. */
    OptionSeriesTable getTable() {
        return table;
    }

    BaseUICommon.WindowType getWindowType() {
        return type;
    }

    /** Closes the last tip the table showed, if it is still open. */
    static void closeFor(OptionSeriesTable table) {
        StrategyTooltipWindow tip;
        synchronized (SHOWN) {
            WeakReference<StrategyTooltipWindow> ref = SHOWN.remove(table);
            tip = ref == null ? null : ref.get();
        }
        if (tip != null && tip.isDisplayable()) {
            tip.dispose();
        }
    }
}
