/*
 * Editable column for an account's model name. For other rows, the edited text goes through the
 * page owner's name store. It uses theme model colours in shared-models layouts and a 64-wide text
 * editor built with ';' as an excluded character. canSelect limits editing to suitable account
 * rows, and updateTextField and onSetValue fill the editor and write the trimmed text back.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTextField;

import jclient.AccountRow;
import jclient.ClientContext;
import jclient.OrderRow;
import jclient.SummaryRow;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;

import veldaren.plaf.ThemeColors;

import portfolio.PageOwner;
import portfolio.PositionValueGroupPanel;

import trader.common.document.JtsTextField;

import jutils.StringUtils;

public class ModelNameColumn extends SharedTickerColumn {
   private static final char[] EXCLUDED_CHARS = new char[]{';'};

   public ModelNameColumn() {
      super(3901, 1030);
      this.setWidth(140);
      this.setHeaderText(Language.translate("Model_name"));
   }

   @Override
   public Color getForeground() {
      boolean releaseMode = Column.isReleaseMode();
      if (releaseMode) {
         // Model colours apply only in release mode, with a layout whose key type is
         // SHARED_MODELS; getBackground uses the same rule. A column without a layout gets the
         // inherited colour.
         if (this.getLayout() != null) {
            if (releaseMode) {
               if (this.getLayout().getKeyType() == LayoutKeys.SHARED_MODELS) {
                  return ThemeColors.MODEL_FOREGROUND;
               }
            }
         }
      }

      return super.getForeground();
   }

   @Override
   public Color getBackground() {
      boolean releaseMode = Column.isReleaseMode();
      if (releaseMode) {
         if (this.getLayout() != null) {
            if (releaseMode) {
               if (this.getLayout().getKeyType() == LayoutKeys.SHARED_MODELS) {
                  return ThemeColors.MODEL_BACKGROUND;
               }
            }
         }
      }

      return super.getBackground();
   }

   @Override
   public void initialize(ClientContext context, Layout layout, int id) {
      boolean releaseMode = Column.isReleaseMode();
      // In release mode, base initialization runs first, and the header becomes Model_description
      // only for an extended layout. Outside release mode the header changes without base
      // initialization.
      if (releaseMode) {
         super.initialize(context, layout, id);
         if (!context.isExtendedLayout()) {
            return;
         }
      }

      this.setHeaderText(Language.translate("Model_description"));
   }

   @Override
   protected void onEditorCreated() {
      this.setCellEditor(new MiscCellEditor(JtsTextField.createFixFieldWithExcludedChars(64, false, EXCLUDED_CHARS)));
   }

   @Override
   public Object extractValue(OrderRow row) {
      return row.getValueFor(this.getLayout());
   }

   @Override
   public boolean canSelect(CellContext cellContext, Object value) {
      boolean releaseMode = Column.isReleaseMode();
      boolean flag = value instanceof SummaryRow;
      // In release mode the first failing check returns false: summary rows, non-account rows,
      // accounts whose type is Core (case ignored), then cell contexts other than
      // PositionValueGroupPanel. A row passing all four is selectable only if the user may edit
      // models.
      if (releaseMode) {
         if (flag) {
            return false;
         }

         flag = value instanceof AccountRow;
      }

      if (releaseMode) {
         if (!flag) {
            return false;
         }

         flag = "Core".equalsIgnoreCase(((AccountRow) value).getAccountType());
      }

      if (releaseMode) {
         if (flag) {
            return false;
         }

         flag = cellContext instanceof PositionValueGroupPanel;
      }

      if (releaseMode) {
         if (!flag) {
            return false;
         }

         flag = this.getContext().getUserSettings().canEditModels();
      }

      if (!releaseMode) {
         return flag;
      }

      if (flag) {
         return true;
      }

      return false;
   }

   @Override
   public void onSetValue(CellContext cellContext, Object row, Object value) {
      boolean releaseMode = Column.isReleaseMode();
      String text = StringUtils.asString(value).trim();
      boolean flag = StringUtils.isEmpty(text);
      Object target;
      resolved: {
         // In release mode, text that is empty after trimming changes nothing. An account row
         // takes the text as its model name. Any other row passes it to the page owner's name
         // store with null as the first argument, so the cell context must then be a PageOwner.
         if (releaseMode) {
            if (flag) {
               return;
            }

            target = row;
            if (!releaseMode) {
               break resolved;
            }

            flag = target instanceof AccountRow;
         }

         if (!flag) {
            ((PageOwner) cellContext).getNameStore().store((String) null, text);
            return;
         }

         target = row;
      }

      ((AccountRow) target).setModelName(text);
      if (releaseMode) {
         return;
      }

      ((PageOwner) cellContext).getNameStore().store((String) null, text);
   }

   @Override
   public void updateTextField(CellContext cellContext, Object value, Component component, boolean selected) {
      boolean debugMode = Column.isDebugMode();
      boolean flag = component instanceof JTextField;
      // With debug mode off, components that are not text fields are left alone, account rows show
      // their display name, and any other value clears the field.
      if (!debugMode) {
         if (!flag) {
            return;
         }

         flag = value instanceof AccountRow;
      }

      if (flag) {
         ((JTextField) component).setText(((AccountRow) value).getDisplayName());
         if (!debugMode) {
            return;
         }
      }

      ((JTextField) component).setText("");
   }
}
