/*
 * A table with one row per combo leg, fed by the context's leg list, which it listens to. It
 * registers for font changes, optionally accepts drops, and allows multi-row selection only for
 * selectable contexts. Instrument access-level events post a task to the event thread.
 * processOverlineChange then shows or hides a market-data overline per leg, depending on whether
 * the leg's instrument has a regular view or is restricted. Column widths follow the current font
 * metrics through setColumns and setFont. destroy undoes the registrations once.
 */
package trader.option.combo;

import feature.font.FontType;
import feature.mdbuttons.OverlineFactory;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseAdapter;

import javax.swing.UIManager;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.FontChangeListener;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.TopView;
import jclient.record.AccessLevelListener;
import jclient.record.IAccessLevelListener;
import jclient.record.IAccessLevelListener.Action;
import jclient.record.KeepAlivePreference;

import pelbetec.selection.HotkeyTarget;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionSource;

import jtable.basic.ColumnLayout2;
import jtable.basic.IColumn;
import jtable.basic.JtsRowClickMouseAdapter;
import jtable.basic.TableView;
import jtable.jtsrow.JtsRow;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineModel;

import veldaren.plaf.JtsLFTableHeaderUI;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.table.FrozenColumnTableUI;

import jutils.StringUtils;

public class OptionLegTable extends TableView<ComboLeg>
      implements SelectionSource, HotkeyTarget, FontChangeListener, AccessLevelListener<RecordEvent> {
   private static final int EXTRA_PADDING = 5;
   private static final int DEFAULT_PADDING = 3;
   private static final int MIN_PADDING = 2;
   /**
    * A single adapter instance, so destroy removes exactly the listener the constructor added.
    */
   private final MouseAdapter mouseAdapter = new LegMouseAdapter(this);
   final ComboContext optionModel;
   private DropTarget dropTarget;
   private LegDropListener dropListener;
   /**
    * Set by the first destroy call, so later calls return at once.
    */
   private boolean destroyed;

   public FontType getFontType() {
      return FontType.OPTION_TRADER;
   }

   public ColumnLayout2 getColumnSet() {
      return this.optionModel.columns();
   }

   public OptionLegTable(ComboContext context, boolean dropEnabled) {
      // Rows come from the context's leg list, and the table also registers on that list below to
      // hear changes.
      super(context, ComboContext.legsOf(context).rows());
      String[] flags = ComboContext.guard();
      this.optionModel = context;
      // Mode 0 is AUTO_RESIZE_OFF, so columns keep the widths set in setColumns instead of
      // stretching to the viewport.
      this.setAutoResizeMode(0);
      int minimumRows = context.isSelectable() ? 1 : 0;
      if (flags == null) {
         // A selectable table reserves two rows per leg plus five, so 3 legs give 11 rows; other
         // tables reserve 3. getPreferredSize uses this as a floor.
         minimumRows = minimumRows != 0 ? context.legCount() * 2 + 5 : 3;
      }

      this.setMinimumRows(minimumRows);
      boolean enabled = dropEnabled;
      setup:
      {
         if (flags == null) {
            if (enabled) {
               // Drop support is built only when dropEnabled; destroy checks both fields before
               // detaching.
               this.dropListener = new LegDropListener(context, null);
               this.dropTarget = new DropTarget(this, this.dropListener);
            }

            ComboContext.legsOf(context).addListener(this);
            JtsRowClickMouseAdapter.install(this, true);
            this.getTableHeader().setReorderingAllowed(false);
            // The font listener is keyed on getFontType(), and destroy removes it with the same
            // key, so the two must agree.
            ComboContext.app().fontManager().addFontListener(this.getFontType(), this);
            if (flags != null) {
               break setup;
            }

            enabled = context.isSelectable();
         }

         if (enabled) {
            this.setRowSelectionAllowed(true);
            // Mode 2 is MULTIPLE_INTERVAL_SELECTION. The background key depends on whether the
            // modern look and feel is active.
            this.setSelectionMode(2);
            this.setSelectionBackground(UIManager.getColor(ModernLookAndFeel.isEnabled() ? "MosaicUIColors.background" : "MosaicUIColorsHighlightSelection.background"));
            this.putClientProperty("JtsTableUI.shouldRenderSelection", Boolean.TRUE);
            this.addMouseListener(this.mouseAdapter);
            if (flags == null) {
               return;
            }
         }

         this.setRowSelectionAllowed(false);
      }

      // Only non-selectable tables reach this, since selectable ones return above. It sets one
      // pixel of vertical spacing and none horizontally.
      this.setIntercellSpacing(new Dimension(0, 1));
   }

   @Override
   public OverlineModel<JtsRow> createOverlineModel(OverlineDataType type) {
      // Leg overlines use top-of-book market data, with cached values allowed.
      return OverlineFactory.create(type, MarketDataType.TOP, KeepAlivePreference.CACHE_IS_OK, false);
   }

   @Override
   public void onAccessLevelChanged(RecordEvent event, IAccessLevelListener.Action action) {
      String[] flags = ComboContext.guard();
      RecordEvent checked = event;
      if (flags == null) {
         // Only instrument-state events matter. The overline update is posted through invokeLater
         // instead of running inside the listener call.
         if (!(checked instanceof InstrumentState)) {
            return;
         }

         checked = event;
      }

      Contract2 contract = ((InstrumentState) checked).contract();
      StringUtils.invokeLater(new OverlineChangeTask(this, contract));
   }

   @Override
   public void processOverlineChange(JtsRow row) {
      String[] flags = ComboContext.guard();
      JtsRow checkedRow = row;
      if (flags == null) {
         if (!(checkedRow instanceof ComboLeg)) {
            return;
         }

         checkedRow = row;
      }

      Contract2 contract = ((ComboLeg) checkedRow).getContract();
      Contract2 checked = contract;
      if (flags == null) {
         if (Contract2.isNullOrEmpty(checked)) {
            return;
         }

         checked = contract;
      }

      // Overline rule: show it when the state lacks a REGULAR view but is restricted, and hide it
      // once REGULAR is present. For example, regular false, restricted true, not shown gives
      // shown; regular true, shown gives hidden; regular false, restricted false gives no change.
      InstrumentState state = checked.instrumentStates().get(KeepAlivePreference.AS_IS);
      boolean overlineShown = this.isOverlineShown(row, OverlineDataType.MARKET_DATA);
      boolean regular = state.hasView(TopView.REGULAR);
      boolean restricted = state.isMarketDataRestricted();
      boolean check = regular;
      if (flags == null) {
         if (!check) {
            check = restricted;
            if (flags == null) {
               if (check) {
                  check = overlineShown;
                  if (flags == null) {
                     if (!check) {
                        this.setOverlineShown(row, OverlineDataType.MARKET_DATA, true);
                        if (flags == null) {
                           return;
                        }
                     }

                     check = regular;
                  }
               } else {
                  check = regular;
               }
            }
         } else {
            check = regular;
         }
      }

      // Only a regular view can reach the hide step; the restricted-but-already-shown case arrives
      // here with check false and returns.
      if (flags == null) {
         if (!check) {
            return;
         }

         check = overlineShown;
      }

      if (check) {
         this.setOverlineShown(row, OverlineDataType.MARKET_DATA, false);
      }

   }

   public void attachOverline(ComboLeg leg) {
      OverlineFactory.attach(leg, this);
   }

   public void detachOverline(ComboLeg leg) {
      OverlineFactory.detach(leg, this);
   }

   @Override
   public void doLayout() {
      String[] flags = ComboContext.guard();
      OptionLegTable table = this;
      if (flags == null) {
         if (table.getTableHeader() != null) {
            table = this;
            if (flags == null) {
               // Skip layout while the user is dragging a column border.
               if (table.getTableHeader().getResizingColumn() != null) {
                  return;
               }

               table = this;
            }
         }
      }

      // Reached when there is no header or no column is being resized.
      super.doLayout();
   }

   @Override
   public void updateUI() {
      // Replaces whatever the look and feel supplies, so the frozen-column UI stays after every UI
      // update.
      FrozenColumnTableUI ui = new FrozenColumnTableUI();
      ui.setFlagged(true);
      this.setUI(ui);
   }

   @Override
   public Dimension getPreferredSize() {
      Dimension preferredSize = super.getPreferredSize();
      // The height ignores the superclass value and the width is kept. For example, a minimum of
      // 11 rows, 2 actual rows and a row height of 18 give 198 pixels.
      preferredSize.height = Math.max(this.getMinimumRows(), this.getRowCount()) * this.getRowHeight();
      return preferredSize;
   }

   @Override
   public HotkeySelection2[] getSelections(HotkeySelection selection) {
      return null;
   }

   @Override
   public Rectangle actionBounds() {
      return this.getBounds();
   }

   @Override
   public void setColumns(ColumnLayout2 columns) {
      ComboContext context = this.optionModel;
      FontMetrics metrics = this.getFontMetrics(this.getFont());
      // Only OptionLegColumn entries are resized to the current font metrics before super installs
      // the set; other columns keep their widths.
      columns.stream().filter(OptionLegTable::isLegColumn).map(OptionLegTable::asLegColumn).forEach((column) -> {
         sizeLegColumn(context, metrics, column);
      });
      super.setColumns(columns);
   }

   @Override
   public void setFont(Font font) {
      // Renderer, table and header all take the new font, and the metric-dependent update is run
      // on the event thread. The renderer is skipped while the table is still being built and has
      // no context yet.
      if (this.optionModel != null) ComboContext.rendererOf(this.optionModel).setFont(font);
      super.setFont(font);
      this.getTableHeader().setFont(font);
      this.getTableHeader().putClientProperty(JtsLFTableHeaderUI.FONT_PROPERTY, font);
      StringUtils.runOnEventThread(new FontMetricsUpdate(this, font));
   }

   @Override
   public void onFontChanged(Font font) {
      // Called by the font manager through the registration made in the constructor.
      this.setFont(font);
      this.getTableHeader().setFont(font);
   }

   @Override
   public void destroy() {
      String[] flags = ComboContext.guard();
      OptionLegTable table = this;
      if (flags == null) {
         if (table.destroyed) {
            return;
         }

         this.destroyed = true;
         table = this;
      }

      if (flags == null) {
         // The drop listener is detached only when both drop fields exist, and dropTarget is then
         // cleared.
         if (table.dropListener != null) {
            table = this;
            if (flags != null) {
               table.removeMouseListener(this.mouseAdapter);
               return;
            }

            if (table.dropTarget != null) {
               this.dropTarget.removeDropTargetListener(this.dropListener);
               this.dropTarget = null;
            }
         }

         // Unregisters from the leg list and the font manager before the superclass teardown.
         ComboContext.legsOf(this.optionModel).removeListener(this);
         ComboContext.app().fontManager().removeFontListener(this.getFontType(), this);
         super.destroy();
         table = this;
      }

      // Runs on the first destroy of every table. Non-selectable tables never added the adapter,
      // and AWT ignores removing an absent listener.
      table.removeMouseListener(this.mouseAdapter);
   }

   /**
    * These three helpers serve the column stream in setColumns.
    */
   private static void sizeLegColumn(ComboContext context, FontMetrics metrics, OptionLegColumn column) {
      column.updateWidth(context, metrics);
   }

   private static OptionLegColumn asLegColumn(IColumn column) {
      return (OptionLegColumn) column;
   }

   private static boolean isLegColumn(IColumn column) {
      return column instanceof OptionLegColumn;
   }
}
