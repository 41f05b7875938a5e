package feature.activitymonitor;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JComponent;

import feature.activitymonitor.ui.ActivityMonitorBlotter;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jclient.SwingFrame;

import pelbetec.selection.SelectionContext;

import talnozo.Fraction;

/**
 * Opens the session's activity monitor windows, one per kind of activity: the open one is brought
 * to the front, otherwise a new window lists the activity, the positions held for PORTFOLIO, the
 * working orders for ORDERS and the filled ones for TRADES.
 */
public class ActivityMonitors {

    private static final Dimension DEFAULT_SIZE = new Dimension(800, 400);

    private final Map<ActivityMonitorContentType, SwingFrame> open = new ConcurrentHashMap<>();

    /** The window of the kind, brought to the front or made; the selection names no window of its own. */
    public ActivityContent open(ActivityMonitorContentType type, SelectionContext selection) {
        ActivityMonitorContentType kind = type != null ? type : ActivityMonitorContentType.ORDERS;
        SwingFrame frame = open.get(kind);
        if (frame == null || !frame.isDisplayable()) {
            frame = create(kind);
            open.put(kind, frame);
        }
        if ((frame.getExtendedState() & Frame.ICONIFIED) != 0) {
            frame.setExtendedState(frame.getExtendedState() & ~Frame.ICONIFIED);
        }
        frame.toFront();
        return new ActivityContent(frame, true);
    }

    private SwingFrame create(ActivityMonitorContentType kind) {
        ClientContext context = ClientContext.getInstance();
        String title = kind.getSourceLayoutTag().getText();
        ActivityMonitorBlotter page = new ActivityMonitorBlotter(title);
        fill(page, kind, context);
        SwingFrame frame = new SwingFrame(context, context.getWindows().getDesktopConfig(), title);
        frame.setMainComponent((JComponent) page.getComponent());
        frame.setSize(DEFAULT_SIZE);
        return frame;
    }

    /** Lists the activity of the kind on the page. */
    private static void fill(ActivityMonitorBlotter page, ActivityMonitorContentType kind, ClientContext context) {
        if (kind == ActivityMonitorContentType.PORTFOLIO) {
            jalrotor.PortfolioPositions positions = jalrotor.PortfolioType.IB.portfolio();
            for (Integer conid : positions.getConidSet()) {
                portfolio.PortfolioPosition<?> position = positions.positionFor(conid);
                Contract2 contract = position == null ? null : position.getContract();
                if (!Contract2.isEmpty(contract)) {
                    page.insertRow(page.getRowCount(), contract);
                }
            }
            return;
        }
        for (Order order : context.getOrderRegistry().getOrders()) {
            boolean filled = Fraction.isValid(order.getFilled()) && order.getFilled().doubleValue() > 0;
            boolean wanted = kind == ActivityMonitorContentType.TRADES ? filled : !order.isFinal();
            if (wanted) {
                page.addRow(new OrderRow(order));
            }
        }
    }
}
