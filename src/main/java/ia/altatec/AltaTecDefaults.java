package ia.altatec;

import com.ib.nia.model.data.ModelVolatility;

import feature.volatilitylab.base.CustomDate;

import app.gui.GuiBase;
import ia.termstruct.TermStructureUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jclient.record.KeepAlivePreference;
import jclient.selectmenu.ContractMenuFlavour;

import jutils.TimeFormat;

import trader.common.AppMode;

import trader.common.Icons;
import trader.common.tag.CommonTags;
import trader.common.tag.Tag;

/**
 * Shared constants and static helpers for the option model view.
 */
public interface AltaTecDefaults extends GuiBase {
  /** The application mode the option model hotkeys belong to. */
  jclient.ApplicationMode HOTKEY_GROUP
      = jclient.ApplicationMode.FINANCIAL_DATA;
  Icons chartContext
      = Icons.gm;
  AppMode dataSource
      = AppMode.g;
  ContractMenuFlavour volatilityMenuFlavour
      = ContractMenuFlavour.VOLATILITY_LAB;

  /** Hidden panels may keep their market data alive from the cache. */
  jclient.record.KeepAlivePreference keepAlivePreference
      = jclient.record.KeepAlivePreference.CACHE_IS_OK;

  /** Main color of the option model charts and their selectors' buttons. */
  java.awt.Color ChartPrimaryColor
      = new java.awt.Color(0x2E, 0x7B, 0xD6);
  int maxPoints
      = 1000;
  boolean showGrid
      = true;

  int pointSize
      = 8;
  int lineWidth
      = 2;

  /** Point of the option model charts: a circle of the point size. */
  java.awt.Shape ChartShapes
      = new java.awt.geom.Ellipse2D.Double(-pointSize / 2.0, -pointSize / 2.0, pointSize, pointSize);
  /** Selected point of the option model charts: the point circle ringed by a line width. */
  java.awt.Shape ChartHighlightShape
      = new java.awt.geom.Ellipse2D.Double(-pointSize / 2.0 - lineWidth, -pointSize / 2.0 - lineWidth,
          pointSize + 2 * lineWidth, pointSize + 2 * lineWidth);
  /** Second color of the option model charts, for what is not the main series (and warnings on the plot). */
  java.awt.Color ChartSecondaryColor
      = Color.ORANGE;
  /** Color of the crosshair and the selected points of the option model charts. */
  java.awt.Color ChartHighlightColor
      = Color.WHITE;
  int legendPadding
      = 32;
  /**
   * Follows the sizes of CustomDate.predefinedDates and TermStructureUtil.REAL_TIME_DATES:
   * predefined + 3 - real time.
   */
  int dateCount
      = CustomDate.predefinedDates.size() + 3 - TermStructureUtil.REAL_TIME_DATES.size();
  /**
   * 15 minutes, which is 900,000 ms.
   */
  long refreshInterval
      = TimeUnit.MINUTES.toMillis(15);
  int tickCount
      = 10;

  Tag modelViewerTag
      = new Tag("Model_Viewer");
  Tag modelViewerTitleTag
      = new Tag("Model_Viewer_Title");

  Tag quoteTag
      = CommonTags.qU;
  Tag strikePctForwardTag
      = new Tag("Strike_Percent_with_respect_to_forward");
  Tag strikePctUnderlyingTag
      = new Tag("Strike_Percent_with_respect_to_underlying");
  Tag defaultTag
      = CommonTags.i;
  Tag surfaceTag
      = new Tag("Surface");
  Tag curveTag
      = new Tag("Curve");
  Tag prevDayCurveTag
      = new Tag("Prevday_volticker_curve_ivv");

  Tag strikeRelForwardTag
      = new Tag("Strike_Relative_To_Forward_Price");
  Tag strikeRelUnderlyingTag
      = new Tag("Strike_Relative_To_Underlying_Price");
  Tag strikeAbsoluteTag
      = new Tag("Strike_Absolute_Strikes");
  Tag customStrikesTag
      = new Tag("Custom_Strikes");
  /** The underlying's live record the strike dialogs read its price from. */
  KeepAlivePreference optionTag
      = KeepAlivePreference.AS_IS;

  Color whiteColor
      = Color.WHITE;
  /**
   * 24-hour clock with seconds and no time zone.
   */
  TimeFormat timestampFormat
      = new TimeFormat("yyyy-MM-dd HH:mm:ss");

  /**
   * Today maps to REGULAR and the default date maps to CLOSE. Any other date gives null, so
   * callers must handle null. Today is checked first, so it wins if both match.
   */
  static ModelVolatility.VolCurveType volCurveTypeFor(final CustomDate date) {
    if (CustomDate.today.isSameDate(date)) {
      return ModelVolatility.VolCurveType.REGULAR;
    } else if (CustomDate.defaultDate.isSameDate(date)) {
      return ModelVolatility.VolCurveType.CLOSE;
    } else {
      return null;
    }
  }

  static boolean isValidDate(CustomDate date) {
    return date != null && date.isValid();
  }

  /**
   * Drops null and invalid dates and keeps the order. chosenDates itself must not be null.
   */
  static List<CustomDate> filterValidDates(final List<CustomDate> chosenDates) {
    List<CustomDate> result = new ArrayList<>(chosenDates.size());
    for (CustomDate date : chosenDates) {
      boolean valid = isValidDate(date);
      if (valid) {
        result.add(date);
      }
    }
    return result;
  }

}
