/*
 * Keeps the editor's layout columns in the order given by SpreadPanel.columnComparator(). On an
 * ExtendedEditorEvent whose type maps to case 2 or 3, and only while the ConnectorPopup around the
 * panel content is showing and ready, the column model's columns are copied and sorted. If the
 * sorted list differs from the layout's columns, the layout list is replaced and a LAYOUT event is
 * fired on the editor.
 */
package feature.spreadbuilder.ui;

import java.util.ArrayList;
import java.util.Collections;

import jcolumn.Layout;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

import qmor.orders.ConnectorPopup;

import trader.extendedentry.ExtendedEditorEvent;
import trader.permticket.flowline.FlowLineOrderEditorEvent;
import trader.permticket.flowline.FlowLineOrderEditorEvent.Type;

class LayoutSortListener implements WintabEventListener {

    final SpreadPanel panel;

    LayoutSortListener(SpreadPanel spreadpanel) {
        panel = spreadpanel;
    }

    @Override
    public void onEvent(WintabEvent wintabevent) {
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        if (wintabevent instanceof ExtendedEditorEvent) {
            // Without a column model there are no columns to sort.
            if (guard != null && SpreadPanel.columnModel(panel) == null)
                return;
            if (SpreadPanel.editor(panel) != null) {
                ExtendedEditorEvent extendededitorevent = (ExtendedEditorEvent) wintabevent;
                switch (EditorEventSwitchMap.ordinalCases[extendededitorevent.getType().ordinal()]) {
                    case 2:
                    case 3: {
                        // The popup is found as an ancestor of the panel content; a panel not
                        // hosted in a popup yields null and is skipped.
                        ConnectorPopup connectorpopup = ConnectorPopup.getAncestor(SpreadPanel.content(panel));
                        if (guard != null && connectorpopup == null) {
                            break;
                        }
                        boolean showing = connectorpopup.isShowing();
                        if (guard != null) {
                            if (!showing) {
                                break;
                            }
                            // A popup that is showing must also report ready before the layout is
                            // touched.
                            showing = connectorpopup.isReady();
                        }
                        if (showing) {
                            // Sorting a copy leaves the column model's own list in its original
                            // order.
                            ArrayList list = new ArrayList<>(SpreadPanel.columnModel(panel).getColumns());
                            Collections.sort(list, SpreadPanel.columnComparator());
                            Layout layout = SpreadPanel.editor(panel).getLayout();
                            boolean unchanged = StringUtils.sameElements(layout.getColumns(), list);
                            if (guard != null) {
                                if (unchanged) {
                                    // When sameElements reports a match, the layout keeps its list
                                    // and no LAYOUT event is fired.
                                    break;
                                }
                                // Clearing and refilling keeps the list instance the layout
                                // already holds.
                                layout.getColumns().clear();
                                layout.getColumns().addAll(list);
                            }
                            SpreadPanel.editor(panel).fireEvent(FlowLineOrderEditorEvent.Type.LAYOUT);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }
}
