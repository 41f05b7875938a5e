/*
 * A data table for one side, bid or ask, of a market-depth book that feeds the hotkey system.
 * Clicks become HotkeyMouseEvents for the hotkey manager unless the inline order creation flag is
 * set; configurationChanged caches that flag from the book config. getSelections builds one
 * BookSideSelection from the holder's contract, its order defaults and the selected or cached
 * quote row, giving hotkey actions a price, size, depth and side. Column moves and resizes go to
 * the column layout, mirrored on the ask side when the layout is reversed. Colours, renderers, the
 * tag and several results change with BookWindow's static test mode.
 */
package lannovio;

import feature.font.FontType;
import feature.integratedticket.marketdepth.MarketQuote;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.marketdata.IndivBookDataSide;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.record.KeepAlivePreference;

import jcolumn.Layout;

import pelbetec.HotkeyMgr;
import pelbetec.HotkeyMouseEvent;
import pelbetec.HotkeyTable;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;

import belvalio.IContentProvider;
import belvalio.OrderDefault;

import jtable.basic.ColumnResizeSource;
import jtable.basic.JtsRowClickMouseAdapter;
import jtable.basic.HeaderCellRenderer;
import jtable.row.BaseRowTable;

import veldaren.plaf.JtsLFTableHeaderUI;
import veldaren.plaf.ColorTransforms;
import veldaren.wintab.WintabColorSchemaStyle;

import jutils.Quantity;

import trader.common.ContractHolder;
import trader.common.data.table.DataTable;

public class OneSideBookTable extends DataTable
   implements
      HotkeyTable  {

   /**
    * Start of the table tag built by constructTableTag.
    */
   private static final String QUOTA_TABLE = "Quota Table";

   /** Hotkey Manager */
   private final HotkeyMgr m_hotkeyMgr;

   /** Current contract */
   private final ContractHolder m_ecHolder;
   
   /** Cached inline order creation flag */
   private final AtomicBoolean m_disableInlineOrderCreation = new AtomicBoolean(); 

   /**
    * Chooses the market size and quote code used in getSelections, the tag suffix, and whether a
    * column move is mirrored.
    */
   private IndivBookDataSide m_side;

   // Helpers
   private int m_colId;

   int lastRow = -1;

   /**
    * Set by isAggBook; picks the font type.
    */
   private boolean m_isAggBook;

   /**
    * When set, getSelections uses it in place of the selected row.
    */
   OrderRow currentQuote;


   /**
    * Returned as the action bounds; null until assigned.
    */
   Rectangle pressedPoint;

   public ContractHolder ecHolder() {
      return m_ecHolder;
   }
   
   @Override
   public Rectangle actionBounds() {
      return pressedPoint;
   }
   
   public void isAggBook(boolean value) {
      m_isAggBook = value;
   }

   @Override
   public FontType getFontType() {
      return m_isAggBook ?
          FontType.MOSAIC_MKT_DEPTH :
          FontType.MARKET_DEPTH_TRADER;
   }

    public OneSideBookTable(HotkeyMgr manager, ContractHolder holder, IContentProvider content, Layout layout, BaseRowTable rows, TableColumnModel model, int[] highlights, IndivBookDataSide side, int currentColumn, WintabColorSchemaStyle style) {
        super(content, layout, OneSideBookTable.constructTableTag(true, side), rows, model, highlights);
        boolean live = BookWindow.isLive();
        this.m_isAggBook = false;
        this.m_hotkeyMgr = manager;
        this.m_ecHolder = holder;
        this.m_side = side;
        this.m_colId = currentColumn;
        // The dark style applies only in live mode. Test mode gets only the initial background,
        // without the live foreground.
        if (live && style == WintabColorSchemaStyle.IBIS_BLACK) {
            this.setForeground(ColorTransforms.lookup("MosaicUIColors.marketDepth.ibisBlackFgColor"));
            this.setBackground(style.background());
            JTableHeader header = this.getTableHeader();
            if (header != null) {
                this.getTableHeader().setForeground(ColorTransforms.lookup("MosaicUIColors.marketDepth.ibisBlackFgColor"));
                this.getTableHeader().setBackground(style.background());
                this.getTableHeader().putClientProperty(JtsLFTableHeaderUI.FG_KEY, ColorTransforms.lookup("MosaicUIColors.tableHeaderForeground"));
                TableCellRenderer renderer = this.getTableHeader().getDefaultRenderer();
                // Tells a HeaderCellRenderer not to give header text a distinct foreground.
                if (renderer instanceof HeaderCellRenderer) {
                    ((HeaderCellRenderer)renderer).putClientProperty("noDistinctFg", Boolean.TRUE);
                }
            }
        } else {
            if (live) {
                this.setForeground(ColorTransforms.lookup("MosaicUIColors.marketDepth.defaultFgColor"));
            }
            this.setBackground(ColorTransforms.lookup("MosaicUIColors.marketDepth.initBgColor"));
        }
        this.getTableHeader().setReorderingAllowed(true);
        // 0 is ListSelectionModel.SINGLE_SELECTION, so at most one row is selected, which is the
        // row getSelections reads.
        this.getSelectionModel().setSelectionMode(0);
        this.addMouseListener(new TableMouseListener(this));
        JtsRowClickMouseAdapter.install(this, false);
        // Reads the inline flag now, so the first click already follows the book config.
        this.configurationChanged();
    }

    /**
     * In live mode every column gets the shared DeepDepthRenderer. Test mode breaks after the
     * first column, so only column 0 gets it, and a table without columns gets none.
     */
    protected void setupCellRenderers() {
        boolean live = BookWindow.isLive();
        int i = 0;
        while (i < this.getColumnCount()) {
            this.getColumnModel().getColumn(i).setCellRenderer(DeepDepthRenderer.instance);
            i+=1;
            if (!live) break;
        }
    }

   /**
    * Clicks carry the column index given at construction, not the clicked one. Nothing is
    * dispatched while inline order creation is disabled.
    */
   void onClick(MouseEvent event) {
      // 1) Update hotkey context.
      if (!m_disableInlineOrderCreation.get()){
         HotkeyMouseEvent evt = new HotkeyMouseEvent(
            event,
            m_colId,
            2);
   
         m_hotkeyMgr.dispatch(evt);
      }
   }

   /**
    * Live mode gives "Quota Table Buy level 2" for the ask side and "Quota Table Sell level 2"
    * otherwise; test mode gives "Quota Table level 2". Without the description flag the level 2
    * suffix is left off.
    */
   private static String constructTableTag(boolean description, IndivBookDataSide side) {

    boolean bl2 = BookWindow.isTestMode();
    StringBuilder stringBuilder = new StringBuilder();
    String quotaAppend = QUOTA_TABLE;
    if (!bl2) {
        stringBuilder.append(quotaAppend);
        quotaAppend = side == IndivBookDataSide.ASK ? " Buy" : " Sell";
    }
    stringBuilder.append(quotaAppend);
    stringBuilder.append(description ? " level 2" : "");
    return stringBuilder.toString();
    }
   
   /**
    * Returns an empty array when a live table has no selected row and no cached quote, or when the
    * contract has no order default; otherwise returns one selection.
    */
   @Override
    public HotkeySelection2[] getSelections(HotkeySelection selection) {
       // 0) Retrieve the selected row.
       int currentRow = this.getSelectedRow();
       boolean live = BookWindow.isLive();
       if (live && currentRow == -1 && this.currentQuote == null) {
          return new HotkeySelection2[0];
       }
       // 1) Retrieve the Contract2
       Contract2 contract2 = this.m_ecHolder.getSession();
       OrderDefault orderDefault = contract2.getOrderDefault();
       if (orderDefault == null) {
          return new HotkeySelection2[0];
       }
       double selectedPrice = 0.0;
       Quantity selectedQuantity = Quantity.ZERO ;
       int depth = 0;

       BaseRowTable rows = (BaseRowTable) this.getModel();
       OrderRow cachedRow = this.currentQuote;
       if (live) {
          // A cached quote wins over the selected row; with no cached quote, the model row at the
          // selected index is used.
          cachedRow = cachedRow != null ? this.currentQuote : rows.getRow(currentRow);
       }
       // Rows that are not MarketQuotes leave price 0, quantity zero and depth 0. In test mode
       // these values always stay, apart from the quantity set below.
       if (live && cachedRow instanceof MarketQuote) {
          MarketQuote quote = (MarketQuote)cachedRow;
          selectedPrice = quote.getPrice();
          selectedQuantity = quote.getCumulativeSize();
          depth = quote.getDepthIndex();
          boolean showTotal = this.control().getDisplaySettings().isShowTotal();
          // Without the show-total display, the cumulative size is scaled by the contract's lot
          // size.
          if (!showTotal && selectedQuantity != null) {
             selectedQuantity = selectedQuantity.scaleBy(contract2.getLotSize());
          }
       }
       // In live mode an auto order default keeps the quote values. Otherwise the default's size
       // type, mapped through DefaultSideMap, picks the case.
       if (!live || !orderDefault.isAuto()) {
          // outside live mode only the quote size is applied
          switch (live ? DefaultSideMap.SIDE_MAP[orderDefault.getSizeType().ordinal()] : 2) {
             // A fixed size from the order default, cast to long, so any fraction is dropped.
             case 1: {
                selectedQuantity = Quantity.of( (long) orderDefault.getSize());
                break;
             }
             // The contract's quote with code '2' for the bid side and '1' otherwise, at the
             // default's width.
             case 2: {
                selectedQuantity =  Quantity.of( contract2.getQuote(this.m_side == IndivBookDataSide.BID ? '2' : '1', orderDefault.getWidth()));
                // Only live mode breaks here. Test mode falls into case 3, which computes but
                // assigns nothing, so the case 2 size stays.
                if (live) {
                   break;
                }
             }
             // The side's market size (ask size for the ask side, bid size otherwise) replaces the
             // quantity only when set. The lot-size scaling then applies to whichever quantity is
             // current.
             case 3: {
                Quantity quantity = Quantity.of(this.m_side == IndivBookDataSide.ASK ? contract2.getMarketData().get(KeepAlivePreference.AS_IS).getAskSize() : contract2.getMarketData().get(KeepAlivePreference.AS_IS).getBidSize());
                boolean valid = Quantity.isSet(quantity);
                if (live) {
                   if (valid) {
                      selectedQuantity = quantity;
                   } 
                   valid = this.control().getDisplaySettings().isShowTotal();
                   if (!valid && selectedQuantity != null) {
                      selectedQuantity = selectedQuantity.scaleBy(contract2.getLotSize());
                   }
                }
                break;
             }
             // Other mapped values keep the quantity from the quote row.
             default:
                break;
          }
       }
       // The incoming selection is wrapped with the contract and the values worked out above.
       BookSideSelection tracker = new BookSideSelection(contract2, selection);
       tracker.setQuantity(selectedQuantity);
       tracker.setPrice(selectedPrice);
       tracker.setDepth(depth);
       tracker.setSide(this.m_side);
       return new HotkeySelection2[] { tracker };
    }
   
   @Override
   public boolean onColumnMove(
      int currentVisibleIndex,
      TableColumn movingColumn,
      MouseEvent ev) {
      boolean live = BookWindow.isLive();
      final TableColumn mColumn = movingColumn; 
      // A live move without a column is refused.
      if (live && mColumn == null) {
         return false;
      }

      int modelIndex = mColumn.getModelIndex();
      int targetIndex = currentVisibleIndex;
      if (!live) {
         // Test mode only reports whether the model index is odd (3 gives true) and moves nothing.
         return (modelIndex & 1) != 0;
      }
      // Equal indexes skip the layout move but still clear the drag state and refresh.
      if (modelIndex != targetIndex) {
         Layout treeTableLayout = null;
         if (m_side == IndivBookDataSide.ASK) {
            treeTableLayout = columnLayout();
            // If the columns are reversed you need to change the indexes.
            if (treeTableLayout.isReversed()) {
               // A reversed ask layout is mirrored: with 5 columns, a move from model 1 to visible
               // 3 becomes 3 to 1.
               modelIndex = getColumnCount() - 1 - modelIndex;
               targetIndex = getColumnCount() - 1 - targetIndex;
            }

            treeTableLayout = columnLayout();
         } else {
            treeTableLayout = columnLayout();
         }

         // move the indexes.
         treeTableLayout.moveColumn(modelIndex, targetIndex);
      }

      // ensure no draged related column remains in the container.
      getTableHeader().setDraggedColumn(null);
      getTableHeader().setDraggedDistance(0);
      getTableHeader().repaint();

      repaint();

      // update
      this.columnLayout().refresh();

      return true;
   }

   @Override
   public void onColumnResized(ColumnResizeSource src) {
      // A resize only refreshes the column layout.
      this.columnLayout().refresh();
   }

   public void setSlbMode(boolean slbMode){
      boolean test = BookWindow.isTestMode();
      // Column 530 is enabled when SLB mode is off in live mode, and when it is on in test mode.
      // The header and table are repainted before the refresh.
      columnLayout().getTickerColumns().setColumnEnabled(530, test? slbMode : !slbMode);

      this.getTableHeader().repaint();
      repaint();

      // update
      columnLayout().refresh();
   }

   /** A side book's row table replaced by another is destroyed, so it stops following its model. */
   @Override
   public void setModel(javax.swing.table.TableModel model) {
      // The old model is read before super replaces it.
      javax.swing.table.TableModel old = getModel();
      super.setModel(model);
      // Only a replaced BookRowTable is destroyed; setting the same model again keeps it.
      if (old instanceof BookRowTable && old != model) {
         ((BookRowTable) old).destroy();
      }
   }

   /** The popup of the column layout items, opened from the header; null until an item is added. */
   private jclient.popup.ThemedPopup m_layoutPopup;

   /** The popup the column layout items are shown in; null while none was added. */
   public jclient.popup.ThemedPopup layoutPopupAdapter() {
      return m_layoutPopup;
   }

   /**
    * Also shows the item in the header's layout popup, made on the first item. The popup keeps the
    * item added last, the configurator of the layout shown now.
    */
   @Override
   public void addColumnConfigurePopup(javax.swing.JMenuItem menuItem, pelbetec.selection.Context context, boolean tickerOnly, boolean orderOnly) {
      // The super call runs first and also gets null items; only non-null items reach the popup.
      super.addColumnConfigurePopup(menuItem, context, tickerOnly, orderOnly);
      if (menuItem == null) {
         return;
      }
      if (m_layoutPopup == null) {
         // Anchored on the header when there is one, else on the table.
         m_layoutPopup = new jclient.popup.ThemedPopup(getTableHeader() != null ? getTableHeader() : this);
      }
      m_layoutPopup.getPopup().removeAll();
      m_layoutPopup.getPopup().add(menuItem);
   }

   void configurationChanged() {
      // Copies the current book config's inline flag into the atomic field that onClick reads.
      // Call it again after the config changes so clicks follow the new setting.
      BookConfig config = control().getConfig().getBookSettings().getBookConfig();
      m_disableInlineOrderCreation.set(config.isInlineDisabled());
   }
}
