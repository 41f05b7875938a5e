/*
 * Renders each cell of the comparable-bonds table. The default label is built first, then
 * decorated by the model and styled for its column, and finally colored by applyColors from
 * selection, row parity, RFQ state and whether the row's contract is the order's selected
 * contract. In the RFQ_SUBMIT column, when the table shows the RFQ button for the row and RFQ is
 * enabled for the contract, the table's shared RFQ submit renderer is returned instead of the
 * label. That renderer gets its text, colors and pressed state set on the spot, and the pressed
 * state comes from the table's sameCell check, which the mouse listeners keep up to date.
 */
package trader.order.confirm.muni;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import jclient.Contract2;

import jcolumn.ActionColumn;
import jcolumn.bond.muni.ComparableBondsColumn;

import jsecdef.ColumnCellStyler;
import jsecdef.ColumnIdEnum;

import jtable.basic.ButtonPainter;

import jutils.ColorPalette;
import jutils.StringUtils;

import trader.action.rfq.RfqSupport;
import trader.common.tag.Tags;

/**
 * Cell renderer whose work happens entirely at paint time; it keeps no state of its own between
 * cells.
 */
class ComparableBondsCellRenderer extends DefaultTableCellRenderer {
   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      ComparableBondsTable bondsTable = (ComparableBondsTable)table;
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      ComparableBondsModel model = ComparableBondsTable.modelOf(bondsTable);
      Contract2 contract = model.getRow(row).getContract();
      int modelColumn = table.convertColumnIndexToModel(column);
      // nextColumn becomes the model index of the view column to the right, or Integer.MAX_VALUE
      // at the last view column, so the bounds check below yields no neighbour; with 5 columns,
      // column 4 gives 5, which is not below 5, so MAX_VALUE.
      int nextColumn = column + 1;
      if(flags != null) {
         nextColumn = nextColumn < table.getColumnCount()?table.convertColumnIndexToModel(column + 1):Integer.MAX_VALUE;
      }

      int nextModelColumn = nextColumn;
      // The superclass call must come first so the label already holds the value text and default
      // colors before the model decoration and styling below override them.
      Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      model.decorateCell(bondsTable, component, row, modelColumn, isSelected, hasFocus);
      // columnAt can give null for a column that is not a comparable-bonds column; such a cell
      // keeps only the default rendering and the model decoration.
      ComparableBondsColumn bondsColumn = (ComparableBondsColumn)model.columnAt(modelColumn, row);
      if(flags != null) {
         if(bondsColumn == null) {
            return component;
         }
      }

      ColumnIdEnum columnId = bondsColumn.definitionId();
      // A null neighbouring column gives no nextColumnId; any other must be a ComparableBondsColumn.
      ComparableBondsColumn nextBondsColumn = nextModelColumn < model.getColumnCount()?(ComparableBondsColumn)model.columnAt(nextModelColumn, row):null;
      ColumnIdEnum nextColumnId = nextBondsColumn != null?nextBondsColumn.definitionId():null;
      // state starts as the selection flag and is then reused for the RFQ checks; every path that
      // does not return the button sets it back to isSelected before applyColors runs.
      int state = isSelected?1:0;
      if(flags != null) {
         // The neighbouring column's id goes to the styler along with this one; at the last column
         // it is null.
         ColumnCellStyler.apply(state != 0, component, contract.getSecType(), columnId, nextColumnId);
         if(columnId == ColumnIdEnum.RFQ_SUBMIT) {
            state = ComparableBondsTable.showsRfqButton(bondsTable, row)?1:0;
            if(flags != null) {
               if(state != 0) {
                  state = RfqSupport.isRfqEnabled(contract)?1:0;
                  if(flags != null) {
                     if(state != 0) {
                        // The button label switches on whether an RFQ is already active for the
                        // contract.
                        ComparableBondsTable.rfqSubmitRenderer().setText(contract.isRfqActive()?Tags.RFQ_ACTIVE_LABEL.text():Tags.RFQ_SUBMIT_LABEL.text());
                        // The decorated label's background is copied first; applyColors then
                        // replaces it and also sets the font and foreground.
                        ComparableBondsTable.rfqSubmitRenderer().setBackground(component.getBackground());
                        applyColors(isSelected, row, columnId, bondsTable, contract, ComparableBondsTable.rfqSubmitRenderer());
                        ComparableBondsTable$RFQSubmitRenderer renderer = ComparableBondsTable.rfqSubmitRenderer();
                        button: {
                           if(flags != null) {
                              // The button is drawn pressed only while the recorded pressed cell
                              // is this row and model column.
                              ButtonPainter.setPressed(renderer, bondsTable.sameCell(row, modelColumn));
                              shading: {
                                 // Side colors and stripe darkening apply only when no RFQ is
                                 // active and the row is not selected; a selected row keeps the
                                 // colors applyColors gave it.
                                 if(!contract.isRfqActive()) {
                                    int shade = isSelected?1:0;
                                    if(flags != null) {
                                       if(shade != 0) {
                                          break shading;
                                       }

                                       renderer = ComparableBondsTable.rfqSubmitRenderer();
                                       if(flags == null) {
                                          break button;
                                       }

                                       // The button takes the colors of the order side from the
                                       // panel's order context.
                                       ActionColumn.applySideColors(renderer, ComparableBondsTable.panelOf(bondsTable).getOrderContext().getSide());
                                       // Odd rows are darkened once more: row 3 gives shade 1, so
                                       // the background becomes darker(); row 4 keeps it.
                                       shade = row % 2;
                                    }

                                    if(shade != 0 && !isSelected) {
                                       ComparableBondsTable.rfqSubmitRenderer().setBackground(ComparableBondsTable.rfqSubmitRenderer().getBackground().darker());
                                    }
                                 }
                              }

                              renderer = ComparableBondsTable.rfqSubmitRenderer();
                           }
                        }

                        // The one shared renderer stands in for every RFQ cell, which is why its
                        // text, background and pressed state are set on each call rather than
                        // kept.
                        component = renderer;
                        if(flags != null) {
                           return component;
                        }
                     }

                     state = isSelected?1:0;
                  }
               } else {
                  state = isSelected?1:0;
               }
            }
         } else {
            state = isSelected?1:0;
         }
      }

      // Every cell that is not the RFQ button is colored here with its selection state.
      applyColors(state != 0, row, columnId, bondsTable, contract, component);
      return component;
   }

   /**
    * Sets font, foreground and background in layers, and the early returns decide which background
    * wins. Selected rows of another contract stay on the selected background. The selected
    * contract's rows with an active RFQ get the main-row background, darker when selected. Other
    * rows with an active RFQ get RFQ stripes. Everything else gets the selected or even/odd
    * background. For example, unselected row 3 of another contract with an RFQ active gets
    * RFQ_ROW_BACKGROUND.darker().
    */
   private static void applyColors(boolean isSelected, int row, ColumnIdEnum columnId, ComparableBondsTable table, Contract2 contract, Component component) {
      component.setFont(FontType.COMPARABLE_TABLE.font());
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      // Dark gray text is used only for quote-row slots in the consolidated contract name column;
      // every other cell is black.
      boolean quoteRow = ComparableBondsTable.modelOf(table).getRow(row) instanceof MuniQuoteSlot;
      Color color;
      foreground: {
         if(flags != null) {
            if(!quoteRow) {
               color = Color.BLACK;
               break foreground;
            }

            quoteRow = ((MuniQuoteSlot)ComparableBondsTable.modelOf(table).getRow(row)).isQuoteRow();
         }

         if(quoteRow && columnId == ColumnIdEnum.CONTRACT_NAME_BOND_CONSOLIDATED) {
            color = Color.DARK_GRAY;
         } else {
            color = Color.BLACK;
         }
      }

      Color foregroundColor = color;
      component.setForeground(foregroundColor);
      int otherContract;
      // needsBackground ends up 1 for unselected rows of a contract other than the order's
      // selected one, and 0 for selected rows of such a contract.
      if(ComparableBondsTable.panelOf(table).getOrderContext().getSelectedContract() != contract) {
         otherContract = isSelected?1:0;
         if(flags != null) {
            if(otherContract == 0) {
               otherContract = 1;
            } else {
               otherContract = 0;
            }
         }
      } else {
         otherContract = 0;
      }

      int needsBackground = otherContract;
      // The selected background is set up front so it stays in place whenever a later step returns
      // early.
      if(isSelected) {
         component.setBackground(ColorPalette.SELECTED_BACKGROUND);
      }

      Contract2 selectedContract = ComparableBondsTable.panelOf(table).getOrderContext().getSelectedContract();
      selectedRow: {
         if(flags != null) {
            if(selectedContract != contract) {
               break selectedRow;
            }

            selectedContract = contract;
         }

         int rfqActive = selectedContract.isRfqActive()?1:0;
         if(flags != null) {
            if(rfqActive != 0) {
               // The selected contract with an RFQ active keeps this color, and the return below
               // stops any further change.
               component.setBackground(isSelected?ColorPalette.MAIN_ROW_BACKGROUND.darker():ColorPalette.MAIN_ROW_BACKGROUND);
               if(flags == null) {
                  rfqActive = 1;
                  needsBackground = rfqActive;
               }
            } else {
               rfqActive = 1;
               needsBackground = rfqActive;
            }
         } else {
            needsBackground = rfqActive;
         }
      }

      int state = needsBackground;
      if(flags != null) {
         if(state == 0) {
            return;
         }

         state = contract.isRfqActive()?1:0;
      }

      if(state != 0) {
         // RFQ rows alternate between the RFQ background on even rows and its darker shade on odd
         // rows.
         component.setBackground(row % 2 == 0?ColorPalette.RFQ_ROW_BACKGROUND:ColorPalette.RFQ_ROW_BACKGROUND.darker());
         if(flags != null) {
            return;
         }
      }

      int shade = isSelected?1:0;
      Color background;
      if(flags != null) {
         if(shade != 0) {
            background = ColorPalette.SELECTED_BACKGROUND;
         } else {
            shade = row % 2;
            // Plain rows alternate by parity, for example row 2 gets EVEN_ROW_BACKGROUND and row 5
            // gets ODD_ROW_BACKGROUND.
            background = shade == 0?ColorPalette.EVEN_ROW_BACKGROUND:ColorPalette.ODD_ROW_BACKGROUND;
         }
      } else {
         background = shade == 0?ColorPalette.EVEN_ROW_BACKGROUND:ColorPalette.ODD_ROW_BACKGROUND;
      }

      component.setBackground(background);
   }

   private ComparableBondsCellRenderer() {
   }

   /**
    * The adapter argument is not kept; construction goes through the private constructor.
    */
   ComparableBondsCellRenderer(ComparableBondsMouseAdapter adapter) {
      this();
   }
}
