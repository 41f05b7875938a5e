package lannovio;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;

import feature.group.GroupFrame;
import feature.group.GroupWindow;

import jclient.Contract2;

import jcolumn.Layout;

import belvalio.WindowGroup;

import jtable.basic.TableView;

import trader.action.WindowAction;
import trader.common.data.table.IUserInputAcceptor;

/**
 * The frame of a market depth window. It shows the book's table, takes the symbols typed for the
 * book, carries the book's hotkeys and its layout menu, and reads the book's current settings.
 */
public class CancelAction2 extends GroupFrame implements BookWindowView, GroupWindow
{
   private static final String TITLE = "Market Depth";

   private final MarketDepthWindow owner;
   private final TableView<Object> table;
   private final WindowHotkeys hotkeys;
   private final LayoutMenu menu = new LayoutMenu(this);
   private final List<WindowAction> actions = new CopyOnWriteArrayList<>();
   private volatile boolean active;
   private volatile Contract2 contract = Contract2.EMPTY;

   public CancelAction2(MarketDepthWindow owner)
   {
      super(owner.getContext(), TITLE, (WindowGroup) null);
      this.owner = owner;
      this.table = new TableView<>(new DefaultTableModel(), new DefaultTableColumnModel());
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
      this.hotkeys = new WindowHotkeys(table);
   }

   /** The settings of the book, read again on each call. */
   public BookConfig getConfig()
   {
      return owner.getBookConfig();
   }

   public MarketDepthWindow getOwnerBook()
   {
      return owner;
   }

   @Override
   public Window getComponent()
   {
      return this;
   }

   /** Windows of one linking group share the identifier; an ungrouped window has its own. */
   @Override
   public Object getIdentifier()
   {
      WindowGroup group = getWindowGroup();
      return WindowGroup.isGrouped(group) ? group : this;
   }

   @Override
   public void setActive(boolean active)
   {
      this.active = active;
      showTitle();
   }

   /** Whether the frame is maximized in both directions. */
   @Override
   public boolean isMaximized()
   {
      return (getExtendedState() & MAXIMIZED_BOTH) == MAXIMIZED_BOTH;
   }

   public boolean isBookActive()
   {
      return active;
   }

   @Override
   public void update(Contract2 contract, boolean subscribed)
   {
      this.contract = contract == null ? Contract2.EMPTY : contract;
      this.active = subscribed;
      showTitle();
      table.repaint();
   }

   public Contract2 getContract()
   {
      return contract;
   }

   @Override
   public IUserInputAcceptor getSymbolTable()
   {
      return owner;
   }

   @Override
   public JTable getTable()
   {
      return table;
   }

   @Override
   public WindowHotkeys getHotkeys()
   {
      return hotkeys;
   }

   @Override
   public void focus()
   {
      toFront();
      table.requestFocusInWindow();
   }

   @Override
   public void dispose()
   {
      hotkeys.dispose();
      super.dispose();
   }

   private void showTitle()
   {
      String symbol = Contract2.isEmpty(contract) ? null : contract.getSymbol();
      String title = symbol == null ? TITLE : TITLE + " - " + symbol;
      setTitle(active ? title : title + " (inactive)");
   }

   /** The window whose settings the layout menu reads. */
   static CancelAction2 windowOf(CancelAction2 window)
   {
      return window;
   }

   static LayoutMenu menuOf(CancelAction2 window)
   {
      return window.menu;
   }

   /** The layout actions added to the window. */
   static List<WindowAction> actionsOf(CancelAction2 window)
   {
      return window.actions;
   }

   /** Makes the items of the window's layout menu. */
   static final class LayoutMenu
   {
      private final CancelAction2 window;

      LayoutMenu(CancelAction2 window)
      {
         this.window = window;
      }

      /** An item that shows the layout of the command in the book. */
      JMenuItem createItem(String abbreviation)
      {
         WindowAction action = window.getConfig().createAction(abbreviation);
         JMenuItem item = new JMenuItem(action);
         Layout layout = window.getConfig().layoutFor(abbreviation);
         item.setText(layout != null && layout.getName() != null ? layout.getName() : abbreviation);
         return item;
      }
   }
}
