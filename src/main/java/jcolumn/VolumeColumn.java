/*
 * A market data column showing traded volume. Cell text comes from the instrument state's tick for
 * the row's top view, or, when volume abbreviation is in use, from the state's volume formatted
 * with its size increment. The same state supplies the sort key (total or realtime volume), the
 * HTML tooltip with volume, price and bid size, and a background highlight while a contract's
 * volume alert is active. Missing data gives null text or the sort value Double.MAX_VALUE.
 */
package jcolumn;

import feature.market.ISizeDisplay;
import feature.tradeatsettlement.NavPriceFormatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TableRow;
import jclient.VolumeFormatType;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;
import jclient.record.VolumeAlert;

import ji18n.Language;

import talnozo.MarketRules;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import jutils.Quantity;
import jutils.StringUtils;

import trader.common.PriceCalculator;
import trader.common.tag.Tags;

public class VolumeColumn extends DoubleSourceVolumeColumn implements OverlineHost, ColumnSelectable, ImbalanceColumnMarker {
   /**
    * The volume and realtime volume units this column depends on, returned by getMarketDataUnits.
    */
   private static final List<MarketDataUnit> volumeUnits = asList(new MarketDataUnit[]{MarketDataUnit.VOLUME, MarketDataUnit.REALTIME_VOLUME});

   @Override
   public IColumn.CellColoringRule getCellColoringRule(Object contextObject) {
      return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
   }

   @Override
   public OverlineDataType getOverlineDataType() {
      return OverlineDataType.MARKET_DATA;
   }

   public VolumeColumn() {
      this(22);
   }

   VolumeColumn(int columnId) {
      super(columnId, 1275, ColumnType.VOLUME);
      this.setAlignment(4);
      this.setHeaderText(Language.get("Volume"));
      this.setIdentifier(Language.get("Column_Tip_40"));
   }

   @Override
   public void applyDynamicColor(TableRow row, boolean isSelectedBg, Component comp) {
      super.applyDynamicColor(row, isSelectedBg, comp);
      // After the inherited coloring, an active volume alert may replace the background.
      this.colorBackground(comp, row.getContract());
   }

   private void colorBackground(Component component, Contract2 contract) {
      // Outside debug mode this needs an active contract with alerts enabled. An active alert
      // paints red when critical and the layout's highlight color otherwise.
      boolean inactive = Contract2.isInactive(contract);
      if (Column.isDebugMode()) {
         if (!inactive) {
            return;
         }
      } else if (inactive || !contract.getMarketDataRecord().isAlertEnabled()) {
         return;
      }
      VolumeAlert alert = contract.getMarketDataRecord().getVolumeAlert();
      if (alert.isActive()) {
         component.setBackground(alert.isCritical() ? Color.red : this.layout.getHighlightColor());
      }
   }

   @Override
   protected Object formatValue(TableRow objectAtCoordinates, VolumeFormatType numberFormatter) {
      // In release mode an empty state gives null. Otherwise abbreviation chooses between
      // formatVolumeValue and the tick's own formatting with this column's source format.
      InstrumentState instrState = this.getInstrumentState(objectAtCoordinates);
      boolean abbreviated = InstrumentState.isEmpty(instrState);
      if (Column.isReleaseMode()) {
         if (abbreviated) {
            return null;
         }
         abbreviated = this.usesVolumeAbbreviation();
      }
      if (!abbreviated) {
         return instrState.getTick(objectAtCoordinates.getTopView()).format(numberFormatter, this.getSource().getFormat(this.getColumnId(), objectAtCoordinates));
      }
      return this.formatVolumeValue(objectAtCoordinates, numberFormatter);
   }

   @Override
   public String getTooltip(CellContext cellContext, Object objectAtCoordinates, MouseEvent event) {
      Contract2 contract = ((TableRow) objectAtCoordinates).getDisplayContract();
      boolean invalid = Contract2.isInvalid(contract);
      // In release mode, invalid contracts and contracts without volume tooltip support get the
      // inherited tooltip.
      if (Column.isReleaseMode() ? invalid || !contract.supportsVolumeTooltip() : !invalid) {
         return super.getTooltip(cellContext, objectAtCoordinates, event);
      }
      KeepAlivePreference preference = this.getKeepAlivePreference(objectAtCoordinates);
      InstrumentState volumeData = contract.getMarketDataRecord().getState(preference);
      TickSnapshot quoteData = volumeData.getTick(((TableRow) objectAtCoordinates).getTopView());
      // The size display supplies the bid size shown on the tooltip's last line.
      ISizeDisplay slr = contract.getPricing().getSizeDisplay(((TableRow) objectAtCoordinates).getTopView(), this.getKeepAlivePreference(objectAtCoordinates));
      Object volume = this.formatValue((TableRow) objectAtCoordinates, VolumeFormatType.PLAIN);
      String bidSize = slr.bid();
      String price = null;
      String priceType = Tags.PRICE.text();
      double p;
      if (Column.isReleaseMode()) {
         // The price is chosen in this order: the close price when present (NAV-priced contracts
         // use their NAV decimals), then the converted raw price, then the tick's close price,
         // which also changes the label to Close_Price. For example, no close price and an invalid
         // converted price but a tick close of 10 gives the Close_Price label with 10 formatted by
         // the default market rules.
         p = !volumeData.hasClosePrice() ? Double.MAX_VALUE : volumeData.getClosePrice();
         if (StringUtils.isValidDouble(p)) {
            price = contract.isNavPriced() ? NavPriceFormatter.INSTANCE.format(p, contract.getNavDecimals()) : MarketRules.DEFAULT.formatPrice(p);
         } else if (StringUtils.isValidDouble(p = volumeData.getDetails().getPriceConverter().convert(volumeData.getRawPrice()))) {
            price = MarketRules.DEFAULT.formatPrice(p);
         } else if (StringUtils.isValidDouble(p = quoteData.getClosePrice())) {
            price = MarketRules.DEFAULT.formatPrice(p);
            priceType = Language.get("Close_Price");
         }

         // In release mode each missing part shows the not-available text, so the tooltip keeps
         // all three lines.
         if (StringUtils.isEmpty(price)) {
            price = Tags.NOT_AVAILABLE.text();
         }

         if (StringUtils.isEmpty(bidSize)) {
            bidSize = Tags.NOT_AVAILABLE.text();
         }

         if (StringUtils.isNullOrEmpty(volume)) {
            volume = Tags.NOT_AVAILABLE.text();
         }
      } else {
         p = volumeData.getClosePrice();
         if (StringUtils.isValidDouble(p)) {
            price = MarketRules.DEFAULT.formatPrice(p);
            priceType = Language.get("Close_Price");
         }

         if (StringUtils.isEmpty(price)) {
            volume = Tags.NOT_AVAILABLE.text();
         }
      }

      StringBuilder tooltip = new StringBuilder();
      // Wrapped in html tags so the Swing tooltip shows each part on its own line.
      tooltip.append("<html>").append(Tags.VOLUME.text()).append(": ").append(volume).append("<br/>").append(priceType).append(": ").append(price).append("<br/>").append(Tags.SIZE.text()).append(": ").append(bidSize).append("<br/>").append("</html>");
      // Outside release mode the built text is dropped and the inherited tooltip is returned.
      return Column.isReleaseMode() ? tooltip.toString() : super.getTooltip(cellContext, objectAtCoordinates, event);
   }

   /**
    * Formats the state's volume with its size increment and this column's source format. An
    * invalid volume gives an empty string; outside debug mode an empty state gives null.
    */
   private String formatVolumeValue(TableRow objectAtCoordinates, VolumeFormatType numberFormatter) {
      InstrumentState instrState = this.getInstrumentState(objectAtCoordinates);
      if (Column.isDebugMode() || !InstrumentState.isEmpty(instrState)) {
         long volume;
         String tooltip = StringUtils.isValidLong(volume = instrState.getVolume()) ? PriceCalculator.formatVolume(instrState.getSizeIncrement(), volume, numberFormatter, this.getSource().getFormat(this.getColumnId(), objectAtCoordinates)) : "";
         if (!Column.isDebugMode() && !StringUtils.isEmpty(tooltip)) {
            tooltip = tooltip + "";
         }

         return tooltip;
      } else {
         return null;
      }
   }

   @Override
   public String getDescription() {
      return Tags.VOLUME_DESCRIPTION.text();
   }

   @Override
   protected double getVolumeSortKey(TableRow row) {
      Contract2 contract = row.getContract();
      // Outside debug mode, unsubscribed rows and invalid contracts sort with Double.MAX_VALUE.
      if (Column.isDebugMode() ? this.isSubscribed(row) : !this.isSubscribed(row) || Contract2.isInvalid(contract)) {
         return Double.MAX_VALUE;
      }
      InstrumentState instrState = contract.getMarketDataRecord().getState(this.getKeepAlivePreference((Object) row));
      long volume = instrState.getTotalVolume();
      TickSnapshot quoteData = instrState.getTick(row.getTopViewFor(contract));
      Quantity realTimeVolume = quoteData.getVolumeQuantity();
      boolean abbreviated = this.usesVolumeAbbreviation();
      if (Column.isDebugMode()) {
         if (!abbreviated) {
            return Double.MAX_VALUE;
         }
         return quoteData.getRealtimeVolume().doubleValue();
      }
      // With abbreviation the valid total volume is the key, for example 1500 sorts as 1500.0
      // whatever the realtime volume is. Without abbreviation the tick's realtime volume quantity
      // is used if it is valid and present.
      if (abbreviated) {
         return InstrumentState.isValidVolume(volume) ? (double)volume : Double.MAX_VALUE;
      }
      if (!Quantity.isValid(realTimeVolume)) {
         return Double.MAX_VALUE;
      }
      return quoteData.getRealtimeVolume() == null ? Double.MAX_VALUE : realTimeVolume.doubleValue();
   }

   @Override
   public List<MarketDataUnit> getMarketDataUnits() {
      return volumeUnits;
   }

   @Override
   public double getVolumeValue(TableRow row) {
      // The numeric volume is the sort key itself, so it carries the same Double.MAX_VALUE marker
      // for missing data.
      return this.getVolumeSortKey(row);
   }
}
