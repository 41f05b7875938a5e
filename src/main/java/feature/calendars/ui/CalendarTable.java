package feature.calendars.ui;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.IntUnaryOperator;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import feature.group.GroupManager;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContextPopupMenu;

import pelbetec.selection.Context;
import pelbetec.selection.GroupSelector;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;

/**
 * A calendar table with single-row selection. The contract of the selected row is loaded from the
 * server and published to the window's group and to the calendar hotkeys; a right click opens the
 * contract menu of the clicked row. The columns share the viewport's width.
 *
 * The static _access$ members are the table's state as its helper classes read and write it.
 */
public class CalendarTable extends JTable
{
    private final IntUnaryOperator  conidOfRow;
    private final TableHotkeyBinding hotkeys = new TableHotkeyBinding(this);
    private final SelectionPublisher publisher = new SelectionPublisher();
    private final ColumnFitter      fitter = new ColumnFitter();
    private final RowMenu           menu = new RowMenu(hotkeys);
    private Contract2               contract;
    private int                     requestedConid;
    private JViewport               watchedViewport;


    /**
     * @param model the rows shown
     * @param conidOfRow the contract id of the row at a model index, 0 for rows without one
     */
    public CalendarTable(TableModel model, IntUnaryOperator conidOfRow)
    {
        super(model);
        this.conidOfRow = conidOfRow;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setAutoResizeMode(AUTO_RESIZE_OFF);
        getSelectionModel().addListSelectionListener(this::onSelection);
        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                onMouse(e);
            }


            @Override
            public void mouseReleased(MouseEvent e)
            {
                onMouse(e);
            }
        });
    }


    /** Starts fitting the columns to the viewport once the table sits in a scroll pane. */
    @Override
    public void addNotify()
    {
        super.addNotify();
        Container parent = getParent();
        if(parent instanceof JViewport && parent.getParent() instanceof JScrollPane && parent != watchedViewport)
        {
            watchedViewport = (JViewport)parent;
            watchedViewport.addChangeListener(new ViewportResizeListener(this, (JScrollPane)parent.getParent()));
        }
    }


    private void onSelection(ListSelectionEvent e)
    {
        int row = getSelectedRow();
        if(e.getValueIsAdjusting() || row < 0)
        {
            return;
        }
        int conid = conidOfRow.applyAsInt(convertRowIndexToModel(row));
        if(conid <= 0 || conid == requestedConid)
        {
            return;
        }
        requestedConid = conid;
        ClientContext.getInstance().getSecDefService().requestSecDef(conid, null, new SelectionUpdater(this));
    }


    private void onMouse(MouseEvent e)
    {
        if(!e.isPopupTrigger())
        {
            return;
        }
        Point point = e.getPoint();
        int row = rowAtPoint(point);
        if(row < 0)
        {
            return;
        }
        setRowSelectionInterval(row, row);
        int conid = conidOfRow.applyAsInt(convertRowIndexToModel(row));
        if(conid > 0)
        {
            ClientContext.getInstance().getSecDefService().requestSecDef(conid, null, new PointSelectionListener(this, point));
        }
    }


    /** Stores the contract of the selection; returns it. */
    static Contract2 _access$102(CalendarTable table, Contract2 contract)
    {
        table.contract = contract;
        return contract;
    }


    static Contract2 _access$100(CalendarTable table)
    {
        return table.contract;
    }


    /** The contract id last asked for by a selection. */
    static int _access$300(CalendarTable table)
    {
        return table.requestedConid;
    }


    static SelectionPublisher _access$400(CalendarTable table)
    {
        return table.publisher;
    }


    static ColumnFitter _access$800(CalendarTable table)
    {
        return table.fitter;
    }


    static RowMenu _access$1100(CalendarTable table)
    {
        return table.menu;
    }


    /** Publishes the stored contract to the window's group. */
    class SelectionPublisher
    {
        void update()
        {
            if(Contract2.isEmpty(contract))
            {
                return;
            }
            HotkeySelection2[] selections = GroupSelector.createSelections(contract, null, hotkeys, CalendarTable.this);
            GroupManager.getInstance().publish(new SelectionGroup(selections, hotkeys.getContext(), selections));
        }
    }


    /** Shares the viewport's width among the columns in proportion to their preferred widths. */
    class ColumnFitter
    {
        void update()
        {
            Container parent = getParent();
            TableColumnModel columns = getColumnModel();
            if(!(parent instanceof JViewport) || columns.getColumnCount() == 0)
            {
                return;
            }
            int available = ((JViewport)parent).getExtentSize().width;
            int preferred = 0;
            for(int i = 0; i < columns.getColumnCount(); i++)
            {
                preferred += columns.getColumn(i).getPreferredWidth();
            }
            if(available <= preferred || preferred <= 0)
            {
                return;
            }
            int left = available;
            for(int i = 0; i < columns.getColumnCount(); i++)
            {
                TableColumn column = columns.getColumn(i);
                int width = i == columns.getColumnCount() - 1 ? left
                        : (int)((long)column.getPreferredWidth() * available / preferred);
                column.setWidth(width);
                left -= width;
            }
            revalidate();
            repaint();
        }
    }


    /** The contract menu of a row: copy and the trade items for the row's contract. */
    static class RowMenu extends ContextPopupMenu
    {
        RowMenu(HotkeySelection selection)
        {
            super(client() == null ? null : client().getMainFrame(), selection, null, Context.RSE_CALENDAR, null);
        }


        @Override
        protected void buildItems()
        {
            // the common, trade and extra items of the base menu are all a row offers
        }


        void show(CalendarTable table, Contract2 contract, Point point)
        {
            show(table, contract, point.x, point.y);
        }
    }
}
