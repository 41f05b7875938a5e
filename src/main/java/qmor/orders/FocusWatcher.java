/*
 * Listens to KeyboardFocusManager property changes while its popup is visible and has a table. It
 * walks up the parent chain from the permanent focus owner. The first root-pane container it finds
 * that is not related to the popup makes it call showPending(null). Focus that reaches the table,
 * the popup, its popup window, an owned window or certain dialog types ends the walk and changes
 * nothing.
 */
package qmor.orders;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import feature.blotter.columns.BlotterDialogBase;
import jtable.basic.BasicTable;
import veldaren.AlgoPopup;
import veldaren.sidecar.SidecarWindow;
import jutils.BaseDialog;

class FocusWatcher implements PropertyChangeListener {

    public FocusWatcher(ConnectorPopup connectorPopup, KeyboardFocusManager keyboardfocusmanager) {
            owner = connectorPopup;
            focusManager = keyboardfocusmanager;
        }

        @Override
        public void propertyChange(PropertyChangeEvent propertychangeevent) {
            boolean flag = ConnectorPopup.flowGuard();
            // Events whose new value is an AlgoPopup are ignored when flowGuard is false, and also
            // for the "permanentFocusOwner" property.
            if (propertychangeevent.getNewValue() instanceof AlgoPopup) {
                if (!flag || propertychangeevent.getPropertyName().equals("permanentFocusOwner")) {
                    return;
                }
            }

            BasicTable basicTable = ConnectorPopup.getBasicTableOf(owner);
            // Nothing is checked while the popup is hidden or has no table.
            if (!owner.isVisible() || basicTable == null) {
                return;
            }
            // Walks up from the focus owner; focus in an unrelated window triggers showPending(null)
            Component component = focusManager.getPermanentFocusOwner();
            while (component != null) {
                if (flag) {
                    if (component == basicTable) {
                        break;
                    }
                    // Only RootPaneContainer ancestors are judged. Any other component just leads
                    // on to its parent.
                    if (component instanceof RootPaneContainer) {
                        Window window = getOwnerWindow((RootPaneContainer) component);
                        // A window counts as related when its owner is the popup, the popup's own
                        // popup window, or one of the popup's owned windows. The null checks keep
                        // Arrays.asList from getting a null array.
                        if (window == owner || window == ConnectorPopup.getPopupOf(owner) ||
                                window != null &&
                                    owner.getOwnedWindows() != null &&
                                    Arrays.asList(owner.getOwnedWindows())
                                        .contains(window)) {
                            break;
                        }
                        if (component == SwingUtilities.getRoot((Component) basicTable) || component == owner) {
                            break;
                        }
                        if (component instanceof BaseDialog || component instanceof SidecarWindow ||
                                component instanceof BlotterDialogBase) {
                            break;
                        }
                        // The first unrelated root container decides the outcome, so the walk
                        // stops here.
                        owner.showPending(null);
                        return;
                    }
                }

                component = component.getParent();
                // When flowGuard is false, only the focus owner itself is looked at before the
                // loop ends.
                if (!flag) {
                    break;
                }
            }
        }

        /**
         * Only Window instances have an owner. Other RootPaneContainers give null and fall through
         * to the remaining checks.
         */
        private Window getOwnerWindow(RootPaneContainer rootpanecontainer) {
            if (rootpanecontainer instanceof Window) {
                return ((Window) rootpanecontainer).getOwner();
            } else {
                return null;
            }
        }

        KeyboardFocusManager focusManager;
        final ConnectorPopup owner;
    }
