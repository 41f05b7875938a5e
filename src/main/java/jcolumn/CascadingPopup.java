/*
 * A borderless window that shows a cascading list beside a parent component, with a map of child
 * popups, one per list entry that has children. Row events come in through forward: a selection
 * change hides every child popup and opens the child for the selected entry, and any other event
 * goes to the registered listeners. The childPopups map is filled by populateChildren and read by
 * showChild and hideAllChildren, so children can only open after it has run. showAt places the
 * window to the right of its parent and pulls it up when it would run past the monitor's maximum
 * height.
 */
package jcolumn;

import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JWindow;
import javax.swing.ListModel;
import javax.swing.border.LineBorder;

import feature.destination.ComboDestination;

import jalrotor.models.Callback;

import syvivio.OrderType;

import jtscomponent.cascadinglists.CascadingEntry;
import jtscomponent.cascadinglists.CascadingItem;
import jtscomponent.cascadinglists.CascadingList;
import jtscomponent.cascadinglists.CascadingListItem;
import jtscomponent.cascadinglists.SelectionEvent;

import veldaren.CascadingView;

import trader.workspace.predefined.MonitorConfiguration;

import twslaunch.jutils.CommonUtils;

public class CascadingPopup<T extends CascadingItem> extends JWindow

{
    public static final boolean ENABLED = false;
    /**
     * Keyed by list entry; each value is a popup around a CascadingView built from a copy of that
     * entry's child model, and an equal key replaces the earlier popup.
     */
    private Map<ComboDestination, CascadingPopup> childPopups = new HashMap<>();
    private CascadingList<T> list;
    /**
     * Set once in the constructor from computeCloseOnHide, which returns false.
     */
    private final boolean closeOnHide;
    private boolean pending;

    public CascadingList<T> getList()
    {
        return list;
    }

    /**
     * Listeners receive picks and cancels in the order they were added; one added twice is called
     * twice.
     */
    private List<Callback<SelectionEvent>> listeners = new ArrayList<Callback<SelectionEvent>>();

    /**
     * Built with this popup and handed to every child view made in populateChildren.
     */
    private Callback<SelectionEvent> listener = new StructureEventHandler(this);

    private void notifyListeners(SelectionEvent event)
    {
        // An exception thrown by one listener ends the forEach, so later listeners are not called
        // for that event.
        listeners.forEach(l -> dispatch(event,l));
    }

    public void addListener(Callback<SelectionEvent> listener)
    {
        listeners.add(listener);
    }

    private static void dispatch(SelectionEvent event, Callback listener)
    {
        listener.execute(event);
    }


    /**
     * The list only becomes the window's content in showAt; here it just gets a black line border.
     */
    public CascadingPopup(CascadingList<T> list)
    {
        this.list = list;
        this.list.setBorder(LineBorder.createBlackLineBorder());
        this.closeOnHide = computeCloseOnHide();
    }

    private boolean computeCloseOnHide()
    {
        return false;
    }

    /**
     * In release mode the top starts heightAbove below the parent's top; for example, parent y
     * 100, heightAbove 40, popup height 200 and max height 300 give bottom 340, which is at least
     * 300, so with parent height 250 the top becomes 100 + 250 - 200 = 150.
     */
    public void showAt(Component parent, int heightAbove, OrderType orderType)
    {
        setContentPane(list);
        boolean flag = Column.isReleaseMode();
        pack();
        Point p = parent.getLocationOnScreen();
        int i = p.y + heightAbove;
        int bottom = i + getHeight();
        int maxHeight = MonitorConfiguration.getInstance().getMaxHeight();
        if(flag)
        {
            // Popup would leave the screen: align its bottom with the parent's bottom
            if(bottom >= maxHeight)
                i = p.y + parent.getHeight() - getHeight();
        } else
        {
            i = bottom - maxHeight;
        }
        // The left edge is the parent's right edge, so the popup opens beside it rather than over
        // it.
        int t = (int) (p.getX() + (double) parent.getWidth());
        setLocation(t, i);
        setAlwaysOnTop(true);
        setVisible(true);
        requestFocus();
        if(closeOnHide)
        {
        }
    }

    /**
     * Casts every model element to ComboDestination, so any other element type throws
     * ClassCastException; entries whose children are null get no child popup.
     */
    private void populateChildren()
    {
        boolean flag = Column.isReleaseMode();
        int i = 0;
        while(i < list.getModel().getSize())
        {
            ComboDestination combodestination = (ComboDestination)list.getModel().getElementAt(i);
            if(flag)
            {
                if(combodestination.getChildren() != null)
                {
                    DefaultListModel DefaultListModel = copyModel(combodestination);
                    childPopups.put(combodestination,new CascadingPopup<>(new CascadingView(DefaultListModel, list.getFont(),listener)));
                }
                i++;
            }
            if(!flag)
                break;
        }
    }

    /**
     * Copies each element into a new typed model, casting it to CascadingEntry, so the child view
     * holds its own model and not the entry's.
     */
    private DefaultListModel<CascadingEntry> copyModel(ComboDestination combodestination)
    {
        boolean flag = Column.isReleaseMode();
        DefaultListModel DefaultListModel = combodestination.getChildListModel();
        DefaultListModel<CascadingEntry> DefaultListModel1 = new DefaultListModel<CascadingEntry>();
        int i = 0;
        while(i < DefaultListModel.size())
        {
            if(!flag)
                return DefaultListModel1;
            DefaultListModel1.addElement((CascadingEntry)DefaultListModel.getElementAt(i));
            i++;
        }
        return DefaultListModel1;
    }

    /**
     * Hiding first leaves at most one child popup of this map visible after the call.
     */
    private void onChildRequested(ComboDestination destination)
    {
        hideAllChildren();
        showChild(destination);
    }

    private void hideAllChildren()
    {
        childPopups.entrySet().forEach(this::hideEntry);
    }

    /**
     * Outside debug mode a null or already hidden child is skipped.
     */
    private void hideChild(CascadingPopup cascadingpopup)
    {
        boolean flag = Column.isDebugMode();
        if(!flag)
        {
            if(cascadingpopup == null)
                return;
            if(!cascadingpopup.isVisible())
                return;
        }
        cascadingpopup.setVisible(false);
    }

    /**
     * Outside debug mode nothing opens unless this popup is showing, the entry has a child popup
     * and that child is hidden; the child's top sits index times item height below this popup's
     * top, such as 3 * 18 = 54.
     */
    private void showChild(ComboDestination destination)
    {
        boolean flag = Column.isDebugMode();
        CascadingPopup popup = childPopups.get(destination);
        int i;
        if(!flag)
        {
            if(!isVisible())
                return;
            if(popup == null)
                return;
            if(popup.isVisible())
                return;
            i = indexOfItem(destination, list.getModel());
        } else
        {
            i = isVisible() ? 1 : 0;
        }
        popup.showAt(this, i * list.getItemHeight(), null);
    }

    /**
     * Linear scan with safeEquals; in release mode it gives the first matching index, or -1 when
     * no element matches.
     */
    private int indexOfItem(ComboDestination destination, ListModel listmodel)
    {
        boolean flag = Column.isReleaseMode();
        for(int j = 0; j < listmodel.getSize(); j++)
        {
            boolean found = CommonUtils.safeEquals(listmodel.getElementAt(j), destination);
            if(!flag)
                return found ? 1 : 0;
            if(found)
                return j;
        }
        return -1;
    }

    /**
     * Calls super first; outside debug mode, hiding cascades to the children only when closeOnHide
     * is set.
     */
    public void setVisible(boolean flag)
    {
        boolean flag1 = Column.isDebugMode();
        super.setVisible(flag);
        if(!flag1)
        {
            if(flag)
                return;
            if(closeOnHide)
                hideAllChildren();
            return;
        }
        if(flag)
            hideAllChildren();
    }

    /**
     * Adapts a map entry to hideChild so hideAllChildren can pass it to forEach.
     */
    private void hideEntry(Map.Entry entry)
    {
        hideChild((CascadingPopup)entry.getValue());
    }

    /**
     * The child shown follows the list's selected item, not the event, and that item must be a
     * ComboDestination.
     */
    private void onSelectionChanged(SelectionEvent event)
    {
        onChildRequested((ComboDestination)list.getSelectedItem());
    }

    /**
     * Handles a row of the popup's list: a selection change opens the row's child list, a pick or
     * a cancel goes to the listeners.
     */
    static void forward(CascadingPopup popup, CascadingListItem item)
    {
        // An item with no event is treated as a pick or cancel; a selection change is wrapped with
        // the list as its source, while other events are wrapped with the item.
        if (item.getEvent() != null && item.getEvent().is(CascadingList.EventTypeEnum.SELECTION_CHANGED))
            popup.onSelectionChanged(new SelectionEvent(item.getEvent(), popup.list));
        else
            popup.notifyListeners(new SelectionEvent(item.getEvent(), item));
    }

    /**
     * Lets package code send an event straight to the listeners without changing the selection or
     * the child popups.
     */
    static void fireEvent(CascadingPopup popup, SelectionEvent event)
    {
        popup.notifyListeners(event);
    }
}
