/*
 * Draws every queued item with one reused label. The item's lines become its text, joined with
 * HTML line breaks when there are several. A selected row gets a blue background and other rows
 * the dialog background. Padding is scaled from the dialog font, and items with no lines log an
 * error and show fallback text.
 */
package feature.massdialog;

import feature.font.FontType;

import java.awt.Component;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import veldaren.plaf.modern.ModernIconSupport;
import veldaren.plaf.modern.ModernSpacingSystem;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils2;

public class OrderCellRenderer
extends JLabel
implements ListCellRenderer<FinancialValue> {
final MassDialog dialog;

   public OrderCellRenderer(MassDialog dialog) {
      super();
      this.dialog = dialog;
   }

   /**
    * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
    */
   @Override
   public Component getListCellRendererComponent(JList<? extends FinancialValue> list, FinancialValue value, int index, boolean isSelected, boolean cellHasFocus) {
      String imPoetic = MassDialog.getTag();
      String text = buildText(value.getLines());
      // The same label draws every row, so opacity, text and background must be set again on each
      // call.
      setOpaque(true);
      if (imPoetic == null) {
         setText(text);
         if (isSelected) {
            setBackground(UIManager.getColor("ModernSystemblue"));
            if (imPoetic != null) {
               setBackground(UIManager.getColor("ModernDialogDefault.background"));
            }
         } else {
            setBackground(UIManager.getColor("ModernDialogDefault.background"));
         }
      } else {
         setBackground(UIManager.getColor(text));
      }

      // The right side gets the XL inset; the other three sides share one font-scaled value.
      int padging = ModernIconSupport.getInset(FontType.MOSAIC.font(), ModernSpacingSystem.InsetSize.XL);
      int padt = ModernIconSupport.scaleDimension(FontType.MOSAIC.font(), 1.5);
      setBorder(BorderFactory.createEmptyBorder(padt, padt, padt, padging));
      return this;
   }

   /**
    * With a null tag, e.g. lines [a, b, c] become <html>a<br/>b<br/>c</html>, a single line is
    * returned unchanged, and an empty list reaches the error below.
    */
   private String buildText(List<String> lines) {
      String imPoetic = MassDialog.getTag();
      int size;
      if (imPoetic == null && CollectionUtils2.isEmpty(lines)) {
         size = 0;
      } else {
         size = lines.size();
      }

      if (imPoetic == null && size == 1) {
         return lines.get(0);
      }
      if (size > 1) {
         StringBuilder buffer = new StringBuilder("<html>");
         buffer.append(lines.get(0));
         lines.stream().skip(1).forEach(line -> appendBreak(buffer, line));
         buffer.append("</html>");
         if (imPoetic == null) {
            return buffer.toString();
         }
      }
      MassDialog.getLogger().error("No text to display for order in mass dialog");
      return StringUtils.FALLBACK_TEXT;
   }

   private static void appendBreak(StringBuilder buffer, String line) {
      buffer.append("<br/>").append(line);
   }
   
}
