/*
 * Opens a market-data snapshot for a contract through the client's snapshot manager. execute uses
 * the first selected item, and showSnapshot builds a SelectionContext holding screen bounds, the
 * enclosing frame and a tab host. A showing source uses its own on-screen rectangle. A hidden
 * popup uses its recorded screen bounds, or the centre of the main frame if it has none. Snapshot
 * permissions, looked up per selection group, decide enabling, availability and the button label.
 */
package pelbetec;

import feature.desktop.AbstractPage;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JFrame;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.FrameDecorator;
import jclient.popup.PopupPanel;
import jclient.record.SnapshotDataPermissions;

import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.HotkeyTarget;
import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionGroup;

import belvalio.WindowGroup;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.action.ActionDescriptor;
import trader.common.tag.Tags;
import trader.tab.DefaultTabContent;
import trader.tab.TabHost;

public class SnapshotMDAction extends HotkeyAction implements HotkeyTarget{
    private static final Logger logger = LogManager.getLogger(SnapshotMDAction.class);
    public static final ActionDescriptor  action = new ActionDescriptor(SnapshotMDAction.class, Tags.SNAPSHOT_MD);

    @Override
    public String getLabel() {
        // A null group always resolves to IRRELEVANT permissions, so this is that state's label.
        return getButtonLabel(null);
    }

    public SnapshotMDAction() {
        super(Tags.SNAPSHOT_MD, ApplicationMode.FINANCIAL_DATA);
    }

    private static ClientContext getClient() {
        return ClientContext.getInstance();
    }
    
    @Override
    @SuppressWarnings("all")
    public void execute(ClientContext ec, Component source) {
        HotkeySelection c = HotkeyAction.getSelection(source);
        HotkeySelection2[] sels;
        if(c != null) {
            sels = c.getItems();
        } else {
            // When the source has no HotkeySelection, the generic selection lookup of the base
            // class is used instead.
            sels = getSelections(source);
        }
        if(sels == null || sels.length <=0) {
            return;
        }
        
        // Only the first selected item's contract is shown. Any further items are ignored.
        showSnapshot(sels[0].getContract(), source);
    }

    /** Shows the snapshot of the contract next to the button that asked for it. */
    public static void requestSnapshot(Contract2 contract, JButton button) {
        showSnapshot(contract, button);
    }

    public static void showSnapshot(Contract2 contract, Component source) {
        showSnapshot(contract, source, false);
    }

    public static void showSnapshot(Contract2 contract, Component source, boolean isCreateAlert) {
        if (Contract2.isNull(contract)) {
            logger.info("Unable to show market data snapshot for null ec or not showing parent UI");
            return;
        }

        // The showing check is needed because createSelection(Component) calls
        // getLocationOnScreen, which AWT rejects for components that are not on screen.
        if (source != null && source.isShowing()) {
            SelectionContext sel = createSelection(source);

            // create alert
            sel.setCreateAlert(isCreateAlert);

            // show snapshot
            getClient().getServices().getSnapshotManager().showSnapshot(contract, sel);
            return;
        }

        // a popup that isn't showing is placed by its bounds, else centered on the main frame
        if (!(source instanceof PopupPanel)) {
            // A hidden source that is not a PopupPanel has no position to use, so the call is only
            // logged.
            logger.info("Unable to show market data snapshot for null ec or not showing parent UI");
            return;
        }

        Rectangle br = feature.search.recorder.RecorderUtil.getScreenBounds((Object) source);
        Rectangle bounds;
        if (br != null) {
            // Only the popup's top-left corner is used, with zero width and a height of 10. Bounds
            // at (300, 200) give Rectangle(300, 200, 0, 10).
            bounds = new Rectangle(br.x, br.y, 0, 10);
        } else {
            JFrame defFrame = getClient().getMainFrame();
            // A 1200x800 main frame at (0, 0) gives the point (600, 400) with zero size.
            bounds = new Rectangle(defFrame.getX() + defFrame.getWidth() / 2, defFrame.getY() + defFrame.getHeight() / 2, 0, 0);
        }

        SelectionContext sel = createSelection(source, bounds);

        // show snapshot
        getClient().getServices().getSnapshotManager().showSnapshot(contract, sel);
    }
    
    @Override
    public boolean isEnabled(ClientContext ec, Component source) {
        // The action stays enabled when there is no selection or no group. Otherwise the result is
        // the negation of isSnapshotPermissioned for the group.
        HotkeySelection sel = HotkeyAction.getSelection(source);
        
        if(sel == null) {
            return true;
        }
        
        SelectionGroup h = sel.getGroup();
        
        if(h == null) {
            return true;
        }
        
        return !getSnapshotPermissions(h).isSnapshotPermissioned();
    }

    @Override
    public boolean isAvailable(SelectionGroup head) {
        Contract2 ec = ((head == null) ? null : head.getContract());
        // The contract is null for a null head, and hasSnapshot then receives it together with
        // IRRELEVANT permissions.
        return Contract2.hasSnapshot(ec, getSnapshotPermissions(head));
    }

    @Override
    public boolean isApplicable(SelectionGroup head) {
        return isAvailable(head);
    }

    public static SnapshotDataPermissions getSnapshotPermissions(SelectionGroup h) {
        // IRRELEVANT is returned before any checker call for a missing group, a null contract, or
        // a contract that does not support snapshots.
        if(h == null) {
            return SnapshotDataPermissions.IRRELEVANT;
        }
        if (Contract2.isNull(h.getContract())) {
            return SnapshotDataPermissions.IRRELEVANT;
        }
        if (!Contract2.supportsSnapshot(h.getContract())) {
            return SnapshotDataPermissions.IRRELEVANT;
        }

        return getClient().getSnapshotPermissionChecker().getPermissions(h.getContract());
    }

    public static String getButtonLabel(SelectionGroup h) {
        SnapshotDataPermissions snpPermission = getSnapshotPermissions(h);
        return snpPermission.getButtonLabel();
    }

    public static SelectionContext createSelection(Component source) {
        Point loc = source.getLocationOnScreen();
        // The width and height come from getBounds, while the position is converted to screen
        // coordinates.
        return createSelection(source, new Rectangle(loc.x, loc.y, source.getBounds().width, 
            source.getBounds().height));
    }

    public static SelectionContext createSelectionContext(Component source, Rectangle bounds) {
        return createSelection(source, bounds);
    }

    public static SelectionContext createSelection(Component source, Rectangle bounds) {
        FrameDecorator frame = HotkeyAction.findAncestor(FrameDecorator.class, source);
        // GROUP_NONE keeps the snapshot out of any window group. The tab host is chosen from the
        // frame the source sits in.
        SelectionContext ctx = new SelectionContext(WindowGroup.GROUP_NONE, bounds, createTabContent(frame, source));
        ctx.setFrame(frame);
        return ctx;
    }

    private static TabHost createTabContent(FrameDecorator frame, Component source) {
        // In desktop mode the desktop's currently selected tab becomes the host. A null frame or
        // non-desktop mode falls back to a DefaultTabContent.
        if(frame != null && frame.isDesktopMode()) {
            return new AbstractPage(frame.getDesktop().getTabPanel().getSelectedTab());
        }
        return new DefaultTabContent();
    }

}
