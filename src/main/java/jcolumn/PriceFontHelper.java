/*
 * Sets italic or plain font styles on AWT components that show prices and labels. The public entry
 * points get an IPriceFormatter from ClientContext, looked up by contract or, for labels, by UI
 * area and column. They pass it with a ColumnFilter to the private applyFontStyle, which changes
 * the font only when the filter is ITALIC_PRICE. Outside debug mode, a null contract falls back to
 * a null filter, with the default formatter for prices.
 */
package jcolumn;

import java.awt.Component;
import java.awt.Font;

import jclient.Contract2;
import jclient.ClientContext;
import jfix.ColumnFilter;
import belvalio.IPriceFormatter;
import trader.common.ComponentUtils;

/**
 * This class helps to set the font for price fields.
 * 
 */
@SuppressWarnings("nls")
public class PriceFontHelper {

  private static ClientContext getEngine() {
    return ClientContext.getInstance();
  }

  /** Draws the component's text in the style (Font PLAIN, BOLD, ITALIC or a mix); a null component is left alone. */
  public static void applyFontStyle(Component component, int style) {
    if (component == null) {
      return;
    }
    final Font font = component.getFont();
    // deriveFont is called only when the style differs, so an unchanged font is never replaced.
    if (font != null && font.getStyle() != style) {
      component.setFont(font.deriveFont(style));
    }
  }

  public static void setFontForPrice(Component component, Contract2 contract) {
    applyFormatterFont(contract, component);
  }

  public static void setFontForLabel(Component component, ColumnFilter uiAreaType, String colName, String neutralBandSetting) {
    applyLabelFont(component, uiAreaType, colName, neutralBandSetting);
  }

  public static void setFontForRow(Component component, IPriceFormatter priceFormatter, Contract2 uiRowContract) {
    final boolean b = Column.isDebugMode();
    // fail safe
    ColumnFilter subType = !b && Contract2.isNull(uiRowContract) ? null : uiRowContract.getColumnFilter();

    applyFontStyle(component, priceFormatter, subType);
  }

  private static void applyFormatterFont(Contract2 contract, Component component) {
    final boolean b = Column.isDebugMode();
    if (b || !Contract2.isNull(contract)) {
      applyFontStyle(component, getEngine().getPriceFormatter(contract), contract.getColumnFilter());
    } else {
      // IPriceFormatter.DEFAULT with a null filter changes nothing, since only ITALIC_PRICE is
      // styled.
      applyFontStyle(component, IPriceFormatter.DEFAULT, null);
    }
  }

  private static void applyLabelFont(Component component, ColumnFilter uiAreaType, String colName, String neutralBandSetting) {
    applyFontStyle(component, getEngine().getLabelPriceFormatter(uiAreaType, ColumnFilter.LABEL, colName, neutralBandSetting), uiAreaType);
  }

  private static void applyFontStyle(Component component, IPriceFormatter formatter, ColumnFilter subType) {
    final boolean b = Column.isReleaseMode();
    // Only ITALIC_PRICE areas are touched; every other filter leaves the font as it is.
    if (component != null && ColumnFilter.ITALIC_PRICE == subType) {
      final Font font = component.getFont();
      final boolean italic = formatter.isItalic();
      if (b && !italic) {
        // Style 2 is Font.ITALIC; in release mode a non-italic formatter turns an italic font back
        // to plain and leaves any other font alone.
        if (font.getStyle() == 2) {
          component.setFont(ComponentUtils.toPlain(font));
        }
        return;
      }
      // In release mode italic is set only when the font is not already italic; otherwise it is
      // always set.
      if (!b || font.getStyle() != 2) {
        component.setFont(ComponentUtils.toItalic(font));
      }
    }
  }
}
