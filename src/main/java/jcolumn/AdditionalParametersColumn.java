/*
 * Renders a clickable plus-icon control in each order-table row and opens an additional-parameters
 * popup for that row's order. Rendering shares one TableCellRendererPanel across all rows, and
 * prepareRenderer swaps the row's control into it; mouse events are passed to the CellMouseHandler
 * and to the NodeComponents found in that panel. A click goes from handleClick to showPopupMenu,
 * which picks a popup factory, collects actions and a colour style, and starts
 * checkOwnershipThenShow. That chain loads the account, prepares the order, loads order data and
 * then calls createPopup, which stores the popup until its close callback clears it. Many branches
 * differ between Column.isReleaseMode() and Column.isDebugMode().
 */
package jcolumn;

import feature.activitymonitor.ui.OrdersActivityTable;
import feature.crossentry.CrossEntryPopupFactory;
import feature.crossentry.CrossEntryContext;
import feature.crossentry.PopupHostPanel;
import feature.font.FontType;
import feature.selector.menu.ConfirmListener;
import feature.spreadbuilder.ui.SpreadActionTable;
import feature.spreadbuilder.ui.SpreadBuilderComponent;
import feature.spreadbuilder.ui.SpreadBuilderPopupFactory;
import feature.spreadbuilder.ui.NodeComponent;
import feature.spreadbuilder.ui.SpreadSelectionModel;
import feature.ticketownership.TicketOwnershipMgr;

import norrivio.attribs.OrderRef;
import norrivio.attribs.holder.CashQuantityValue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;
import jclient.PlusIconHolder;

import jcolumn.hints.MissingAttribsColumn;
import jcolumn.model.CellMouseHandler;
import jcolumn.model.MouseHandlerAware;

import ji18n.Language;

import syvivio.OrderType;

import jtable.basic.CellContext;
import jtable.basic.ExpandableColumn;
import jtable.basic.TableView;
import jtable.basic.ValueProvider;

import veldaren.table.TableCellRendererPanel;
import veldaren.table.sparse.OrderEntryTable;
import veldaren.table.sparse.SparseCellAware;
import veldaren.table.sparse.SparseTable;
import veldaren.wintab.WintabColorSchemaStyle;

import jutils.IntPair;
import jutils.StringUtils;

import qmor.orders.ConnectorPopup;
import qmor.orders.OrderTable2;

import trader.cm.AccountInfo;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.extendedentry.AdditionalParametersPopup;
import trader.extendedentry.ExtendedEntry;
import trader.extendedentry.ExtendedOrderPanel;
import trader.extendedentry.EntrySource;
import trader.extendedentry.action.CancelAction;
import trader.extendedentry.action.CopyAction;
import trader.extendedentry.action.ModifyAction;
import trader.common.factory.ParametersPopupFactory;
import trader.order.OrderKind;
import trader.permticket.embed.EmbeddedTicketCellContext;
import trader.permticket.embed.EmbedPanel;
import trader.permticket.flowline.FlowLineOrderColumn;
import trader.permticket.flowline.IFlowLineOrderColumn;
import trader.permticket.flowline.IFlowLineOrderColumn.FlowLineDecoration;
import trader.rebalance.order.CashQuantityColumn;
import trader.tab.Tab;

import twslaunch.jutils.CollectionUtils;

public class AdditionalParametersColumn extends ButtonOrderColumn implements 
HeaderTextProvider,
FlowLineOrderColumn,
MouseHandlerAware,
ValueProvider,
ExpandableColumn,
ColumnMarker,
SparseCellAware
{
  /**
   * Floor for getMinimumWidth; for example, a control 16 pixels wide still gives a minimum of 25.
   */
  private static final int MIN_WIDTH = 25;
  
  /**
   * The plus-icon control last added to cellPanel by attachControl; getComponentWidth measures it,
   * and handleClick compares it with the node under the click.
   */
  private transient Component cellComponent;
  /**
   * Popup returned by the factory in createPopup; it is reset to null by the clearPopupMenu
   * callback, so getPopupMenu returns null before the first popup and after one is closed.
   */
  private transient Component popupMenu;
  
  /**
   * Zero means unset: release mode then sizes the column from the control alone, and
   * getToolTipText gives no tooltip while this is not positive.
   */
  private transient int preferredWidth;

  /** The width the column's icon control is given; zero means unset. */
  private transient int iconWidth;

  /** Sets the width of the icon control, and resizes the control already attached. */
  public void setIconWidth(int iconWidth)
  {
    this.iconWidth = iconWidth;
    // Zero or negative widths are only stored; with no control attached yet, only the value is
    // kept.
    if (cellComponent != null && iconWidth > 0)
    {
      cellComponent.setSize(iconWidth, cellComponent.getHeight());
    }
  }

  public int getIconWidth()
  {
    return iconWidth;
  }
  /**
   * Supplies the starting set of columns that getRequiredColumns filters and extends.
   */
  private final transient MissingAttribsColumn
  missingAttribsColumn = new MissingAttribsColumn();
  
  @Override
  public boolean isRequired()
  {
    // Outside debug mode a column with no layout is never required; otherwise it is required only
    // in the REQUIRED_PARAMETERS container layout.
    if (!Column.isDebugMode() && layout == null)
    {
      return false;
    }
    
    return layout.getContainerLayout() == TraderEmbedContainerLayouts.REQUIRED_PARAMETERS;
  }

  @Override
  public boolean isSortable()
  {
    return false;
  }

  @Override
  public boolean isEditable()
  {
    return false;
  }

  @Override
  public Tag getTag()
  {
    return Tags.ADDITIONAL_PARAMETERS;
  }
  
  @Override
  public IFlowLineOrderColumn.FlowLineDecoration getFlowLineDecoration()
  {
    return IFlowLineOrderColumn.FlowLineDecoration.NONE;
  }
  
  @Override
  public int getPreferredWidth()
  {
    // Worked values: release mode, preferredWidth 0, control 12 wide gives max(12, 16) = 16;
    // preferredWidth 40 with a control 20 wide gives 40.
    boolean release = Column.isReleaseMode();
    int component = getComponentWidth();
    
    if (release && preferredWidth == 0) 
    {
      return Math.max(component, 16);
    }
    
    return Math.max(component, preferredWidth);
  }

  @Override
  public int getMinimumWidth()
  {
    // The result never drops below MIN_WIDTH, even when no control has been laid out yet.
    return Math.max(getComponentWidth(), MIN_WIDTH);
  }
  
  /**
   * Default handler bound to this column; setEventHandler may replace it, and rowMatches and the
   * drag, exit and other mouse callbacks all delegate to whichever handler is current.
   */
  private transient CellMouseHandler eventHandler = new DefaultCellMouseHandler(this);

  public TableCellRendererPanel getCellPanel()
  {
    return cellPanel;
  }

  public MissingAttribsColumn getMissingAttribsColumn()
  {
    return missingAttribsColumn;
  }

  @Override
  public void setEventHandler(CellMouseHandler eventHandler)
  {
    this.eventHandler = eventHandler;
  }

  public void setPreferredWidth(int preferredWidth)
  {
    this.preferredWidth = preferredWidth;
  }

  /**
   * Created lazily by getCellRenderer in release mode; the mouse handlers look up NodeComponents
   * in it, so the renderer must have been requested before mouse events arrive.
   */
  private transient TableCellRendererPanel cellPanel;

  private boolean rowMatches(Object row)
  {
    // The row is cast to OrderRow; the result marks the plus icon active and is passed to the
    // factory when the popup opens.
    return eventHandler.matches((OrderRow)row);
  }
  
  public AdditionalParametersColumn()
  {
    // Column id 3900 is also the id initialize hands to the superclass, whatever column index it
    // is given.
    super(3900, ColumnType.BUTTON);
    setWidth(75);
    setForeground2(Color.red);
    setBackground(Color.red);
    setAlignment(2);
  }

  @Override
  public String getTooltip(OrderRow order)
  {
    return null;
  }
  
  @Override
  public void initialize(ClientContext client, Layout layout, int column)
  {
    // The column argument is not forwarded; 3900 is always used, matching the constructor.
    super.initialize(client, layout, 3900);
    setHeaderText(Tags.ADDITIONAL_PARAMETERS.getText());
    setIdentifier(Language.a("Additional_Order_Parameters_tip"));
  }
  
  /**
   * Starts from the columns the row is missing and returns only those visible for the row;
   * createControl calls this with expanded false to decide whether an optional row gets an icon at
   * all.
   */
  public Set<Column> getRequiredColumns(CellContext context,
  OrderRow row, boolean expanded)
  {
    Set<Column> relatedColumns =
    missingAttribsColumn.getMissingColumns(context, row);
    boolean debug = Column.isDebugMode();
    
    // Outside debug mode a collapsed request returns the missing columns alone; an expanded one
    // also adds the OrderRef column and, when cash quantity is enabled for the context, registry
    // entry 5920.
    if (!debug)
    {
      if (expanded)
      {
        relatedColumns.add(OrderRef.INSTANCE.getColumn());
      }
      
      if (!expanded)
      {
        return OrderTable2.getVisibleColumns(row, relatedColumns); 
      }
      
      boolean embedded = CashQuantityColumn.isEnabled(getContext());
      
      if (embedded)
      {
        relatedColumns.add(OrderColumns.registry.get(5920));
      }
    }
    
    return OrderTable2.getVisibleColumns(row, relatedColumns);
  }

  @Override
  public boolean isApplicable(OrderRow row)
  {
    // Every row can show the column.
    return true;
  }

  @Override
  public void handleClick(CellContext context, Object rowObject, MouseEvent e)
  {
    // In release mode on an order-entry table, a click counts only when the node at the click's
    // height is the control attached last; other clicks are ignored.
    boolean release = Column.isReleaseMode();
    if (context instanceof OrderEntryTable)
    {
      if (release && cellComponent != getButtonAt(e.getPoint()))
      {
        return;
      }
    }
  
    // No order type is passed, so createPopup opens the popup without attaching a completion
    // listener.
    this.showPopupMenu(context, rowObject, e, null);
  }
  
  public void showPopupMenu(CellContext context, Object rowObject,
  MouseEvent e, OrderType type)
  {
      boolean debug = Column.isDebugMode();
      try
      {
          // When a click arrives while a popup owned by the same frame is showing, it only closes
          // that popup and opens nothing new.
          Component source = e.getComponent();
          {
              if (source != null)
              {
                  ConnectorPopup existing =
                  (ConnectorPopup)SwingUtilities
                  .getAncestorOfClass(ConnectorPopup.class,
                  e.getComponent());
                  
                  JFrame parent =
                  (JFrame)SwingUtilities.getAncestorOfClass(
                  JFrame.class, e.getComponent());
                  
                  // a click while a popup of the frame is showing only closes that popup
                  if ((existing == null)
                  && (debug || parent != null))
                  {
                      // Scans the frame's owned windows for a visible ConnectorPopup; debug mode
                      // leaves the loop at once, so no popup is closed there.
                      Window[] childWindows =
                      parent.getOwnedWindows();
                      for (Window child : childWindows)
                      {
                          if (debug)
                          {
                              break;
                          }
                          
                          if (child.isShowing())
                          {
                              if (child instanceof ConnectorPopup)
                              {
                                  ((ConnectorPopup)child).setVisible(false);
                                  return;
                              }
                          }
                      }
                  }
              }
          }
          // Outside debug mode: spread action tables use SpreadBuilderPopupFactory, cross-entry
          // contexts use CrossEntryPopupFactory, and any other context uses the service registered
          // as "AdditionalParametersPopupFactory".
          boolean spread =
          (context instanceof SpreadActionTable);
          ParametersPopupFactory factory;
          if (!debug && spread)
          {
              factory =
              SpreadBuilderPopupFactory.getInstance();
          }
          
          else if (debug ? spread : context instanceof CrossEntryContext)
          {
              factory =
              CrossEntryPopupFactory.getInstance();
              
              if (debug)
              {
                  factory = (ParametersPopupFactory)getContext()
                  .getServices().lookup("AdditionalParametersPopupFactory");
              }
          }
          
          else
          {
              factory =
              (ParametersPopupFactory)getContext()
              .getServices().lookup("AdditionalParametersPopupFactory");
          }
          
          OrderRow row = (OrderRow)rowObject;
          
          // The row's action handler is the entry source that decorateAction may wrap before the
          // popup is opened.
          ButtonActionHandler buttonHandler =
          new ButtonActionHandler(this, context, row);
          
          JTable table = null;
          
          // Starts empty; blotter rows get order actions here, while order-entry tables get
          // actions bound by the panel that contains them.
          ActionMap map = new ActionMap();
          
          FontType type2 = FontType.GLOBAL;
          
          // For blotters the order kind comes from the owning tab's hotkey handler when there is
          // one, and otherwise from the order itself.
          if (!debug
          && context instanceof BlotterComponent)
          {
              BlotterComponent component =
              (BlotterComponent)context;
              Order order = row.getOrder();
              Tab parent = getContext().getTabRegistry()
              .getTabFor(component);
              
              OrderKind type3;
              
              if (parent != null
              && (parent.getHotkeyHandler() != null))
              {
                  type3 =
                  parent.getHotkeyHandler().getOrderKind();
              }
              
              else
              {
                  type3 = row.getOrder().getOrderKind();
              }
              
              addOrderActions(map, order, parent, component,
              type3);
              
              table = ((BlotterComponent)context).getTable();
              type2 = ((BlotterComponent)context).getTable()
              .getFontType();
              
          }
          
          else
          {
              // Outside debug mode any context that is neither a blotter nor an order-entry table
              // is logged and no popup is opened.
              if (debug
              ? !(context instanceof BlotterComponent)
              : !(context instanceof OrderEntryTable))
              {
                  StringUtils.logWarning("Unexpected model:" + context);
                  return;
              }
              
              OrderEntryTable component =
              (OrderEntryTable)context;
              table = component.getTable();
              // Sparse tables supply their own font type; other tables fall back to the global
              // font.
              if (debug
              || (table instanceof SparseTable))
              {
                  type2 =
                  ((SparseTable)table).getFontType();
              }
              
              else
              {
                  type2 = FontType.GLOBAL;
              }
              
              // Actions are bound by the nearest matching ancestor, checked in order: EmbedPanel,
              // SpreadBuilderComponent (with the context used as a SpreadActionTable),
              // PopupHostPanel; without any of them the map stays empty, with a warning unless the
              // table sits in an ExtendedOrderPanel.
              EmbedPanel embedPanel = (EmbedPanel)SwingUtilities
              .getAncestorOfClass(EmbedPanel.class,
              component.getTable());
              if (debug)
              {
                  if (embedPanel == null)
                  {
                      StringUtils.logWarning(
                      "No Order Entry parent found for order entry table:"
                      + component.getTable());
                  }
              }
              
              else if (embedPanel != null)
              {
                  embedPanel.getActionBinder().registerActions(map);
              }
              
              else if (SwingUtilities.getAncestorOfClass(
              SpreadBuilderComponent.class, table) != null)
              {
                  ((SpreadActionTable)context)
                  .bindActions(map);
              }
              
              else if (SwingUtilities.getAncestorOfClass(
              PopupHostPanel.class, table) != null)
              {
                  PopupHostPanel host =
                  (PopupHostPanel)SwingUtilities
                  .getAncestorOfClass(
                  PopupHostPanel.class, table);
                  
                  host.getActionBinder().registerActions(map);
              }
              
              else if (SwingUtilities.getAncestorOfClass(
              ExtendedOrderPanel.class, component.getTable()) == null)
              {
                  StringUtils.logWarning(
                  "No Order Entry parent found for order entry table:"
                  + component.getTable());
              }
              
          }
          
          // When the layout gives no style outside debug mode, sparse tables get IBIS_BLACK and
          // all other tables get DEFAULT.
          WintabColorSchemaStyle style =
          getLayout().getContainerLayout().getColorSchemaStyle();
          
          if (!debug && (style == null))
          {
              if (table instanceof SparseTable)
              {
                  style = WintabColorSchemaStyle.IBIS_BLACK;
              }
              
              else
              {
                  style = WintabColorSchemaStyle.DEFAULT;
              }
          }
          
          Object decorated = debug ? style : factory;
          // decorateAction decides whether the handler is wrapped in a ColumnSetFilter.
          EntrySource contextWrapper =
          decorateAction((ParametersPopupFactory)decorated, context, row, buttonHandler);
          
          // From here the work is asynchronous; the catch below covers only errors raised before
          // this hand-off, and errors in the chain are logged by checkOwnershipThenShow.
          checkOwnershipThenShow(context, e, type, factory, row,
              contextWrapper, table, map, type2, style);
          
      }
      
      catch (Exception error)
      {
          // Errors are logged and not rethrown, so a failed click never reaches the Swing event
          // code.
          StringUtils.logError(error);
      }
      
  }

  /**
   * When appropriate, wraps the supplied popup context in a ColumnSetFilter.
   */
  private static EntrySource decorateAction(
      ParametersPopupFactory factory,
      CellContext context,
      OrderRow row,
      EntrySource wrapped)
  {
    // && binds tighter than ||. Worked case: release mode, AdditionalParametersPopup factory,
    // EmbeddedTicketCellContext gives filteredColumns true and so a filter with column filtering;
    // release with SpreadBuilderPopupFactory wraps with filteredColumns false; outside release
    // only SpreadBuilderPopupFactory triggers wrapping.
    boolean release = Column.isReleaseMode();
    boolean filteredColumns =
        (factory instanceof AdditionalParametersPopup) &&
            (!release || context instanceof EmbeddedTicketCellContext);
    boolean filteredCloneColumns =
        (factory instanceof SpreadBuilderPopupFactory) ||
            release && ((context instanceof SpreadSelectionModel) || filteredColumns);
    if (!filteredCloneColumns)
    {
      return wrapped;
    }
    
    return new ColumnSetFilter(wrapped, factory, row, filteredColumns);
  }

  /**
   * Adds the order's modify, cancel and copy actions to the map as applicable.
   */
  private static void addOrderActions(ActionMap map, Order order, Tab hotkeyTab, BlotterComponent component,
					OrderKind hotkeyBehavior)
  {
    // Read-only orders get no actions; in release mode deactivated or finished orders also get
    // none. Otherwise all three actions are added together, with hotkeyTab possibly null.
    boolean release = Column.isReleaseMode();
    if (!order.isReadOnly()
    && (!release || !order.getDetails().isDeactivated() && !order.getDetails().isFinished())) 
    {
      map.put(Tags.MODIFY, new ModifyAction(order, component, hotkeyTab, hotkeyBehavior));
      map.put(Tags.CANCEL, new CancelAction(order, component, hotkeyTab, hotkeyBehavior));
      map.put(Tags.COPY, new CopyAction(order, component, hotkeyTab, hotkeyBehavior));
    }    
  }
  
  @Override
  public TableCellRenderer getCellRenderer(CellContext context)
  {
    // In release mode one panel is created on first use and shared by every row; outside release
    // mode the current field is returned as it stands.
    if (Column.isReleaseMode() && (cellPanel == null))
    {
      cellPanel = createCellRenderer(context);
    }
    
    return cellPanel;
  }
  
  private static TableCellRendererPanel createCellRenderer(
  CellContext context)
  {
    boolean release = Column.isReleaseMode();
    TableCellRendererPanel cellPanel =
    new TableCellRendererPanel();
    
    // Blotter tables lend their foreground and background colours; other contexts keep the panel's
    // own colours.
    if (!release || (context instanceof BlotterComponent))
    {
      JTable table = ((BlotterComponent)context).getTable();
      cellPanel.setForeground(table.getForeground());
      cellPanel.setBackground(table.getBackground());
    }
    
    return cellPanel;
  }
  
  /**
   * Set after the first prepareRenderer call. From then on, release mode replaces the previous
   * row's control, so cellComponent is the control made for the row rendered last.
   */
  private transient boolean rendered;
  
  @Override
  public void prepareRenderer(CellContext context,
  Object rowObject, Component component, boolean selected,
  boolean focus)
  {
    // Because the panel is shared, the previous row's control is removed before the new one is
    // added; on the very first call nothing has been rendered, so nothing is removed.
    if (Column.isReleaseMode())
    {
      if (rendered && cellComponent != null)
      {
        ((TableCellRendererPanel)component).remove(cellComponent);
        cellComponent = null;
      }
      
      attachControl(context, rowObject, component);
    }
    
    this.rendered = true;
  }

  private int getComponentWidth()
  {
    boolean release = Column.isReleaseMode();
    // Release mode falls back to a scaled width of 16 when there is no control or when the control
    // is no wider than 1 pixel, as it is before layout; for example, width 0 gives the fallback
    // and width 20 gives 20.
    if (release && cellComponent == null)
    {
      return FontType.MOSAIC.getScaledWidth(16);
    }
    
    int width = cellComponent.getWidth();
    if (!release)
    {
      return width;
    }
    
    return width > 1
    ? cellComponent.getWidth()
    : FontType.MOSAIC.getScaledWidth(16);
    
  }

  /**
   * Create and add control.
   */
  private void attachControl(CellContext context,
  Object rowObject, Component component)
  {
    boolean debug = Column.isDebugMode();
    PlusIconComponent control =
    createControl(context, rowObject);
    
    // When createControl returns null, cellComponent stays null and the row shows an empty panel.
    if (!debug && control != null)
    {
      cellComponent = control;
      ((TableCellRendererPanel)component).add(cellComponent);
    }
    
  }
  
  /**
   * Creates a component use to launch the PopupMenu.
   */
  public PlusIconComponent createControl(
  CellContext context, Object rowObject)
  {
    boolean debug = Column.isDebugMode();
    // Hover styling applies only to blotters whose table is an OrdersActivityTable.
    boolean hovering = (debug || context instanceof BlotterComponent)
    ? ((BlotterComponent)context).getTable()
    instanceof OrdersActivityTable
    : false;
    
    // Outside debug mode a row gets no control when it holds no plus icon, when it is optional and
    // no required column is visible, or when its icon is null.
    if (!debug && !(rowObject instanceof PlusIconHolder))
    {
      return null;
    }
    
    PlusIconHolder model = (PlusIconHolder)rowObject;
      
    if (!debug && model.isOptional())
    {
      Set<Column> columns = getRequiredColumns(
      context, (OrderRow)rowObject, false);
      
      if (columns.isEmpty())
      {
        return null;
      }
    }
    
    PlusIcon plusIcon = model.getPlusIcon();
    
    if (!debug)
    {
      if (plusIcon == null)
      {
        return null;
      }
      
      // The icon is configured for in-table use with point conversion before it is wrapped.
      plusIcon.setInTable(true);
      plusIcon.setConvertPoint(true);
      plusIcon.setHovered(hovering);
    }
    
    // The icon is active when the current event handler matches this row.
    plusIcon.setActive(rowMatches(rowObject));
    
    return new PlusIconComponent(plusIcon, m_alignment);
  }
  
  @Override
  public boolean isPointInButton(JTable table,
  CellContext context, int row, Point point)
  {
    // Outside release mode the hit test is only whether the context is a spread action table; in
    // release mode spread tables always count as a hit.
    boolean release = Column.isReleaseMode();
    boolean spreadTable = context instanceof SpreadActionTable;
    
    if (!release
    || spreadTable)
    {
      return spreadTable;
    }
    
    Rectangle rect = table.getCellRect(row,
    context.getColumnLayout().indexOf(this), true);
    
    // A hit needs x left of the cell's right edge minus 7 and y strictly inside the cell; for
    // example, with a cell at x 100 and width 75 the limit is 168, so x 170 misses.
    int tableStop = rect.x + rect.width - 7;
    
    return tableStop > point.x
    && point.y < rect.y + rect.height
    && point.y > rect.y;
  }

  @Override
  public void onMouseExited(TableView peer, CellContext context,
  Object row, MouseEvent e)
  {
    boolean debug = Column.isDebugMode();
    super.onMouseExited(peer, context, row, e);
    eventHandler.exited(peer, context, row, e);
    
    // Clears the hover state of every node in the shared panel after the superclass and handler
    // have seen the exit.
    for (Component button : cellPanel.getComponents())
    {
      if (debug)
      {
        break;
      }
      
      if (button instanceof NodeComponent)
      {
        ((NodeComponent)button).setHovered(false);
      }
    }
  }

  @Override
  public void onMouseDragged(TableView peer, CellContext context, Object row, MouseEvent e)
  {
  	super.onMouseDragged(peer, context, row, e);
    // Drags go to the superclass and then to the current event handler.
    eventHandler.dragged(peer, context, row, e);
  }

  @Override
  public void onMousePressed(TableView peer, CellContext context,
  Object row, MouseEvent e)
  {
    boolean debug = Column.isDebugMode();
  	if (!debug)
    {
      // Outside debug mode only genuine MOUSE_PRESSED events reach the superclass and the node
      // under the point.
      if (e.getID() != MouseEvent.MOUSE_PRESSED)
      {
  	 	  return;
      }
      
      super.onMousePressed(peer, context, row, e);
    }
    
    // Unlike getButtonAt, this lookup uses the event point unchanged.
    NodeComponent button = 
        cellPanel.getNodeAt(e.getPoint());

    if (!debug && (button == null))
    {
      return;
    }
    
    button.press();
  }
  
  @Override
  public void onMouseReleased(TableView peer, CellContext context, Object row, MouseEvent e)
  {
  	super.onMouseReleased(peer, context, row, e);
    boolean debug = Column.isDebugMode();
  	
    // Releases the node under the point; when none is found outside debug mode, only the
    // superclass sees the release.
    NodeComponent spreadAction = cellPanel.getNodeAt(e.getPoint());
    if (!debug && (spreadAction == null))
    {
      return;
    }
    
    spreadAction.release();
  }

  @Override
  public void onMouseEntered(TableView peer, CellContext context,
  Object row, MouseEvent e)
  {
    boolean release = Column.isReleaseMode();
    // In release mode hover is tracked only on order-entry tables; other contexts get just the
    // superclass handling.
    if (release)
    {
  	  super.onMouseEntered(peer, context, row, e);
      if (!(context instanceof OrderEntryTable))
      {
    	  return;
      }
    }
    
    Component[] components = cellPanel.getComponents();
    // Outside release mode a panel that already holds components is left as it is.
    if (!release && components.length > 0)
    {
      return;
    }
    
    // Hover is cleared on every node first, so at most the node found below ends up hovered.
    for (Component component : components)
    {
      if (component instanceof NodeComponent)
      {
        ((NodeComponent)component).setHovered(false);
      }
    }
    
    NodeComponent component = getButtonAt(e.getPoint());
    if (release && component == null)
    {
      return;
    }
    
    component.setHovered(true);
  }

/**
 * The x coordinate is forced to 0, so the lookup depends only on the row height and finds the node
 * at the panel's left edge.
 */
private NodeComponent getButtonAt(Point point)
{
	Point newPoint = new Point(0, point.y);
    return cellPanel.getNodeAt(newPoint);
}

@Override
  public String getToolTipText(CellContext context, Object rowObject,
    MouseEvent e)
  {
    boolean debug = Column.isDebugMode();
    // In release mode a tooltip needs a positive preferredWidth and a JTable source.
    if (!debug)
    {
      if (preferredWidth <= 0)
      {
        return null;
      }
      
      if (!(e.getComponent() instanceof JTable))
      {
        return null;
      }
    }
    
    else if (preferredWidth == 0)
    {
      return null;
    }
    
    JTable table = (JTable)e.getComponent();
    
    int row = table.rowAtPoint(e.getPoint());
    int column = table.columnAtPoint(e.getPoint());
    if (!debug
    && row < 0)
    {
      return null;
    }
    
    if ((debug ? row : column) >= 0)
    {
      Rectangle cell = table.getCellRect(row, column,
        false);
      
      Rectangle visible = table.getVisibleRect().intersection(
        cell);
      
      if (!debug && visible == null)
      {
        return Tags.TRUNCATED_TOOLTIP.getText();
      }
      
      // The truncation tooltip appears when the visible part of the cell is narrower than
      // preferredWidth; for example, preferredWidth 60 with 40 pixels visible shows it, while 75
      // visible gives null.
      return visible.width
        < preferredWidth
      ? Tags.TRUNCATED_TOOLTIP.getText()
      : null;
    }
    
    return null;
  }
  
  public ConnectorPopup getPopupMenu()
  {
    // Casts the stored popup; returns null while no popup is open.
    return (ConnectorPopup)popupMenu;
  }

  /** Same as getPopupMenu. */
  public ConnectorPopup getPopup()
  {
    return getPopupMenu();
  }
  
  private void loadPopupAsync(Order order, ParametersPopupFactory factory,
  CellContext context, JTable table, MouseEvent event,
  OrderRow row, EntrySource wrapped, ActionMap map,
  WintabColorSchemaStyle style, FontType type, OrderType controlSource)
  {
    // The order data loader calls back with an IntPair count when loading is done, and the popup
    // is built only after that.
    getContext().getRegistry()
    .getOrderDataLoader().load(order,
    count -> runPopupOnUiThread(factory, context, table,
    event, row, wrapped, map, style, type, controlSource, count));
    
  }

  private void runPopupOnUiThread(ParametersPopupFactory factory, CellContext context, JTable table,
    MouseEvent event, OrderRow row, EntrySource wrapped, ActionMap map,
    WintabColorSchemaStyle style, FontType type, OrderType controlSource, IntPair count)
  {
    // createPopup is deferred through CollectionUtils.invokeLater, so the loader's callback never
    // builds the popup directly.
    CollectionUtils.invokeLater(() -> createPopup(factory, context, table, event, row, wrapped, map, style, type, controlSource));
  }

  private void createPopup(ParametersPopupFactory factory, CellContext context, JTable table,
    MouseEvent event, OrderRow row, EntrySource wrapped, ActionMap map,
    WintabColorSchemaStyle style, FontType type, OrderType controlSource)
  {
    boolean release = Column.isReleaseMode();
    // The last two arguments tell the factory whether an order type was requested and give it
    // clearPopupMenu to call when the popup closes.
    this.popupMenu = factory.openPopup(context,
    table, event.getPoint(), row, wrapped, map, style,
    rowMatches(row),
    ConfirmListener.NO_OP_LISTENER, type,
    controlSource == null, this::clearPopupMenu);
    
    // With an order type, the popup is shown for that type only after its extended entry
    // completes; release mode stops quietly when the popup is not a ConnectorPopup or has no
    // entry.
    if (controlSource != null)
    {
      Component popupMenu = this.popupMenu;
      if (release
      && !(popupMenu instanceof ConnectorPopup))
      {
        return;
      }
      
      ConnectorPopup popup =
      (ConnectorPopup)popupMenu;
      
      ExtendedEntry entry = popup.getExtendedEntry();
      if (release
      && entry == null)
      {
        return;
      }
      
      entry.addCompletionListener(accepted -> displayPopup(popup, controlSource, accepted));
    }
  }

  private static void displayPopup(ConnectorPopup popup, OrderType controlSource, Void accepted)
  {
    // Switches the completed popup to the requested order type.
    popup.showForOrder(controlSource);
  }

  private void clearPopupMenu(Void accepted)
  {
    // Passed to the factory as the close callback, so popupMenu does not keep a closed popup.
    this.popupMenu = null;
  }

  private static CompletionStage completeOrderSetup(Order order,
    AccountInfo event)
  {
    // Runs once the account has loaded; the stage is already complete, so the next step of the
    // chain follows at once.
    order.prepare();
    return CompletableFuture.completedFuture(null);
  }

  /**
   * Chains account loading, order preparation and order-data loading before the popup is built;
   * any failure along the way is logged and no popup opens.
   */
  private void checkOwnershipThenShow(CellContext context,
    MouseEvent e, OrderType controlSource,
    ParametersPopupFactory factory, OrderRow row,
    EntrySource wrapper, JTable table, ActionMap map,
    FontType type2, WintabColorSchemaStyle style)
  {
    Order order = row.getOrder();
    TicketOwnershipMgr.getInstance(
      getContext()).loadAccount(order.getAccountOrigin(), order.getDetails()
    .getAccount())
    .thenCompose(order2 -> completeOrderSetup(order, order2))
    .thenRun(() -> loadPopupAsync(order, factory, context, table,
      e, row, wrapper, map, style, type2, controlSource))
    .exceptionally(error -> {
      StringUtils.logError(error);
      return null;
    });
  }
}
