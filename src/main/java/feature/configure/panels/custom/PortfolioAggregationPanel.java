/*
 * Builds a vertical settings panel for portfolio aggregation from check boxes and three
 * SettingField editors, and moves values between them and the UI settings through loadSettings and
 * saveSettings. The box for excluding prior days' positions exists only when feature flags are
 * present and allow it; otherwise its field is null and both methods skip it. Saving writes every
 * value unconditionally, logs a ConfigurationException from any field and goes on, and then
 * refreshes the portfolio.
 */
package feature.configure.panels.custom;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import jclient.ApplicationMode;
import jclient.ClientContext;

import jfix.FeatureFlags;

import ji18n.Language;

import veldaren.TooltipIcon;

import jutils.StringUtils;

import feature.configure.ConfigurationException;
import feature.configure.data_holders.layout.SwatchColorHolder;
import feature.configure.data_holders.layout.SwatchColorSource;
import feature.configure.panels.generic.SettingField;
import trader.common.ComponentUtils;
import trader.common.tag.TagCheckBox;
import trader.common.tag.Tags;

public class PortfolioAggregationPanel extends JPanel {

   private ClientContext getApplication() { return ClientContext.instance(); }

   /**
    * Null when the flags are missing or do not allow excluding prior days; it is assigned in the
    * constructor after the editors below.
    */
   private final TagCheckBox precisionCheck;
   private final TagCheckBox roundValuesCheck = new TagCheckBox(Tags.ROUND_VALUES);
   private final TagCheckBox useFallbackCheck = new TagCheckBox(Tags.USE_FALLBACK);
   private final SettingField dataPrecisionField;
   private final SettingField tradingPrecisionField;
   private final SettingField precisionDecimalsField;
   private final TagCheckBox priorDaysCheck;

   public PortfolioAggregationPanel() {

      super();

      dataPrecisionField = new DataPrecisionField(this, Tags.DATA_PRECISION.getLabel(), new SwatchColorHolder(SwatchColorSource.PRIMARY), ApplicationMode.TRADING);
      tradingPrecisionField = new TradingPrecisionField(this, Tags.TRADING_PRECISION.getLabel(), new SwatchColorHolder(SwatchColorSource.SECONDARY), ApplicationMode.TRADING);
      // The decimals editor offers only the Integer values 0 to 4.
      precisionDecimalsField = new PrecisionDecimalsField(this, Tags.PRECISION_DECIMALS.getLabel(), Integer.class, new Integer[] { 0, 1, 2, 3, 4 },
                                       Tags.PRECISION_DECIMALS_TIP, Tags.PRECISION_DECIMALS_NOTE, ApplicationMode.TRADING);
      priorDaysCheck = new TagCheckBox(Tags.PRIOR_DAYS);

      setLayout(new BoxLayout( this, BoxLayout.PAGE_AXIS ) );
      setBorder(ComponentUtils.createTitledBorder("Portfolio_Aggregation_Settings"));

      final FeatureFlags flags = getApplication().featureFlags();
      // A null flags object counts as not allowed, so the box is left out and the flags are never
      // dereferenced.
      precisionCheck = flags != null && flags.allowExcludePriorDays() ? new TagCheckBox("Exclude_prior_days_position") : null;

      // Runs last because the layout reads precisionCheck, which is only assigned just above.
      layoutComponents();
   }

   /**
    * Rows are stacked top to bottom with a gap before each; the optional box comes first when
    * present, and two trailing gaps end the panel.
    */
   private void layoutComponents() {
      if (precisionCheck != null) {
         add( ComponentUtils.createGap() );
         add( createRow (precisionCheck) );
      }

      add( ComponentUtils.createGap() );
      add( createRow (roundValuesCheck, TooltipIcon.create(
              Language.get("Round_values_to_nearest_whole_number_tip"))) );
      add( ComponentUtils.createGap() );
      add( createRow (useFallbackCheck) );
      add( ComponentUtils.createGap() );
      add( createRow (ComponentUtils.wrap(dataPrecisionField)) );
      add( ComponentUtils.createGap() );
      add( createRow (ComponentUtils.wrap(tradingPrecisionField)) );
      add( ComponentUtils.createGap() );
      // The decimals editor and the prior days box share one nested panel so they form a single
      // row.
      add( createRow (ComponentUtils.wrap( createPrecisionPanel()) ) );
      add( ComponentUtils.createGap() );
      add( ComponentUtils.createGap() );
   }

   /**
    * Creates the panel holding the precision decimals field and the prior days check box.
    */
   private JPanel createPrecisionPanel() {
      final JPanel p = new JPanel();
      p.setLayout(new BoxLayout(p, BoxLayout.PAGE_AXIS));
      p.add(createRow(ComponentUtils.wrap(precisionDecimalsField)));
      // A leading gap indents the prior days box beneath the decimals editor.
      p.add(ComponentUtils.createLine(
            ComponentUtils.createGap(),
            ComponentUtils.wrap(priorDaysCheck)));

      // marks this panel as the precision settings panel
      p.putClientProperty("PROPERTY_PRECISION_SETTINGS", Boolean.TRUE);

      return p;
   }

   /**
    * Lays out the given components in a horizontal row.
    */
   private static final JPanel createRow(final JComponent...sections) {
      // The last section also gets a strut, and trailing glue takes spare width so the row stays
      // left aligned; two sections give section, strut, section, strut, glue.
      final JPanel rowPanel = ComponentUtils.createBoxPanel(BoxLayout.X_AXIS);
      {
         for (final JComponent section : sections) {
            rowPanel.add(section);
            rowPanel.add( Box.createHorizontalStrut(5) );    // Adding horizontal strut after each section
         }
         rowPanel.add( Box.createHorizontalGlue() );
      }
      return rowPanel;
   }

   /**
    * Loads the settings into the UI components.
    */
   /** Shows the stored settings; the same as loadSettings. */
   public void load() {
      loadSettings();
   }

   /** Stores the panel's values; the same as saveSettings. */
   public void store() {
      saveSettings();
   }

   public void loadSettings () {
      if (precisionCheck != null) {
         precisionCheck.setSelected(getApplication().settings().uiSettings().isExcludePriorDays());
      }
      roundValuesCheck.setSelected(getApplication().settings().uiSettings().isRoundValues());
      useFallbackCheck.setSelected(getApplication().settings().uiSettings().isUseFallback());
      // Each editor loads its own value, so where these three values come from is decided inside
      // the SettingField subclasses.
      dataPrecisionField.load();
      tradingPrecisionField.load();
      precisionDecimalsField.load();
      priorDaysCheck.setSelected(getApplication().settings().uiSettings().isPriorDays());
   }

   /**
    * Saves the settings from the UI components.
    */
   public void saveSettings() {
      if (precisionCheck != null) {
         // Saves "Exclude prior days' position"
         getApplication().settings().uiSettings().setExcludePriorDays(precisionCheck.isSelected());
      }

      getApplication().settings().uiSettings().setRoundValues(roundValuesCheck.isSelected());
      getApplication().settings().uiSettings().setUseFallback(useFallbackCheck.isSelected());

      try {
         // Each save is wrapped separately so a failing editor is only logged and does not stop
         // the remaining editors or the refresh below.
         dataPrecisionField.save(true);
      } catch (ConfigurationException ce) {
         StringUtils.logError(ce);
      }

      try {
         tradingPrecisionField.save(true);
      } catch (ConfigurationException ce) {
         StringUtils.logError(ce);
      }

      try {
         precisionDecimalsField.save(true);
      } catch (ConfigurationException ce) {
         StringUtils.logError(ce);
      }

      // Written after the editors and before the portfolio refresh, which runs on every save even
      // when an editor failed.
      getApplication().settings().uiSettings().setPriorDays(priorDaysCheck.isSelected());

      // Rebuilding Portfolio due to aggregation change
      getApplication().getPortfolio().refresh();
   }
}
