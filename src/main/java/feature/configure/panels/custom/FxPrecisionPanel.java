/*
 * Builds a settings panel of check boxes for FX precision and related options, copies their state
 * from the application settings in loadSettings and writes it back in saveSettings, where some
 * changes also resubscribe market data, refresh the newswire, reload positions or close tabs. The
 * two precise FX boxes exist only when the client is unrestricted and the feature flag allows
 * precise FX, so both fields are otherwise null. When present, precise trading depends on precise
 * data: clearing data clears and disables trading. Both boxes are also registered with the synced
 * attribute groups under their own group ids.
 */
package feature.configure.panels.custom;

import feature.configure.MainConfiguration$SyncedAttributeGroupId;
import feature.configure.SyncedAttributeGroups;
import feature.quotedetails.graphical.QuoteDetailsEnhancedContent;
import feature.reuters2.fundamentals.Reuters2FundamentalsPopupTab;
import feature.reuters2.fundamentals.Reuters2FundamentalsTab;
import trader.common.ComponentUtils;
import trader.common.tag.TagCheckBox;
import trader.common.tag.Tags;
import trader.quotedetails.QuoteDetailsTab;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;
import trader.tab.TabHost;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Collection;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import jclient.ClientContext;

import belvalio.Settings;

import veldaren.TooltipIcon;

public class FxPrecisionPanel extends JPanel {

   private ClientContext getApplication() { return ClientContext.instance(); }
   /**
    * Looked up from the client context on every call instead of being kept in a field.
    */
   private SyncedAttributeGroups getAttributeGroups() {
      return ClientContext.instance().configuration().syncedAttributeGroups();
   }

   private final TagCheckBox mainCheck;
   private final TagCheckBox secondCheck;
   private final TagCheckBox thirdCheck;
   /**
    * Null exactly when preciseTradingCheck is null, so code that has checked preciseTradingCheck
    * for null may also use this box.
    */
   private TagCheckBox preciseDataCheck;
   private final TagCheckBox preciseTradingCheck;
   private final TagCheckBox tradingCheck;

   public FxPrecisionPanel() {

      mainCheck = new TagCheckBox(Tags.MAIN_OPTION);
      secondCheck = new TagCheckBox(Tags.SECOND_OPTION);
      thirdCheck = new TagCheckBox(Tags.THIRD_OPTION);
      tradingCheck = new TagCheckBox(Tags.TRADING_OPTION);

      setLayout(new BoxLayout( this, BoxLayout.PAGE_AXIS ) );
      setBorder(ComponentUtils.createTitledBorder(Tags.FX_PRECISION_TITLE.getLabel()));

      // The chained assignment sets both precise fields to null, which also gives the final
      // trading field its value on this path.
      if (getApplication().isRestricted() || !getApplication().featureFlags().isPreciseFxAllowed()) {
         // hide checkboxes
         preciseDataCheck = preciseTradingCheck = null;
      } else {
         preciseDataCheck = new TagCheckBox(Tags.PRECISE_FX_DATA.getLabel());
         add(ComponentUtils.createLine(preciseDataCheck, Tags.PRECISE_FX_DATA_HINT.createHint()));
         add(ComponentUtils.createGap());

         preciseTradingCheck = new TagCheckBox(Tags.PRECISE_FX_TRADING.getLabel());
         add(ComponentUtils.createLine(
            ComponentUtils.createGap(),
            preciseTradingCheck,
            Tags.PRECISE_FX_TRADING_HINT.createHint()));
         add(ComponentUtils.createGap());

         // The item listener fires on programmatic setSelected changes as well as clicks, so every
         // change to data re-runs the trading rule; the action listener fires on user clicks and
         // pushes trading's state to its group.
         preciseDataCheck.addItemListener(this::onDataItemChanged);
         preciseTradingCheck.addActionListener(this::onTradingAction);
         getAttributeGroups().register(MainConfiguration$SyncedAttributeGroupId.PRECISE_FX_DATA, preciseDataCheck);
         getAttributeGroups().register(MainConfiguration$SyncedAttributeGroupId.PRECISE_FX_TRADING, preciseTradingCheck);

         // Runs after the listeners are added, so if applyTo changes the data box,
         // updatePreciseTradingState runs as a result.
         getAttributeGroups().applyTo(preciseDataCheck, MainConfiguration$SyncedAttributeGroupId.PRECISE_FX_DATA);
         getAttributeGroups().applyTo(preciseTradingCheck, MainConfiguration$SyncedAttributeGroupId.PRECISE_FX_TRADING);
      }

      mainCheck.setText(mainCheck.getText() + "*");
      add(ComponentUtils.createLine(mainCheck, TooltipIcon.create(Tags.MAIN_OPTION_TIP.getText())));
      add(ComponentUtils.createGap());

      // The second box is always created, loaded and saved, but is only added to the panel when
      // permissions allow it; while hidden it keeps its loaded value, so saving it changes
      // nothing.
      if (  getApplication().permissions().allowsSecondOption()) {
         add(ComponentUtils.createLine(secondCheck));
         add(ComponentUtils.createGap());
      }

      add(ComponentUtils.createLine(tradingCheck));
      add(ComponentUtils.createGap());

      add(ComponentUtils.createLine(thirdCheck, TooltipIcon.create(Tags.THIRD_OPTION_TIP.getText())));
   }

   /** Shows the stored settings; the same as loadSettings. */
   public void load() {
      loadSettings();
   }

   /** Stores the panel's values; the same as saveSettings. */
   public void store() {
      saveSettings();
   }

   /**
    * Copies stored values into the boxes; trading is loaded after data so the trading rule sees
    * the loaded data value.
    */
   public void loadSettings() {
      Settings set = getApplication().settings();
      mainCheck.setSelected(set.uiSettings().isMainOption());
      thirdCheck.setSelected(set.uiSettings().isThirdOption());
      secondCheck.setSelected(set.uiSettings().isSecondOption());

      if (preciseDataCheck != null) {
         preciseDataCheck.setSelected(set.fxSettings().isPreciseData());
      }
      if (preciseTradingCheck != null) {
         preciseTradingCheck.setSelected(set.tradingSettings().isPreciseTrading());
         // The data listener already ran above, but trading was then overwritten from settings, so
         // the rule is applied again: stored data off with trading on leaves trading cleared and
         // disabled.
         updatePreciseTradingState();
         getAttributeGroups().applyTo(preciseTradingCheck, MainConfiguration$SyncedAttributeGroupId.PRECISE_FX_TRADING);
      }

      if (preciseDataCheck != null) {
         // Reached only if trading is selected again after the applyTo call above while data is
         // off; data is then turned on, and its item listener enables trading, so the pair stays
         // consistent.
         if (!preciseDataCheck.isSelected() && preciseTradingCheck != null &&
            preciseTradingCheck.isSelected()) {
            preciseDataCheck.setSelected(true);
         }
      }
      tradingCheck.setSelected(set.fxSettings().isTradingOption());
   }

   /**
    * Each option's follow-up runs only when its value differs from the stored one: main
    * resubscribes market data, third refreshes the newswire and second reloads positions. The
    * precise values are written every time with no follow-up.
    */
   public void saveSettings() {
      boolean precisionChanged = false;
      final boolean mainSelected = mainCheck.isSelected();
      final boolean secondSelected = secondCheck.isSelected();
      final boolean thirdSelected = thirdCheck.isSelected();
      final Settings set = getApplication().settings();
      if (mainSelected != set.uiSettings().isMainOption()) {
         set.uiSettings().setMainOption(mainSelected);
         precisionChanged = true;
      }
      if (thirdSelected != set.uiSettings().isThirdOption()) {
         set.uiSettings().setThirdOption(thirdSelected);
         getApplication().newswire().refresh();
      }
      if (precisionChanged) {
         getApplication().marketData().resubscribe();
      }

      if (secondSelected != set.uiSettings().isSecondOption()) {
         set.uiSettings().setSecondOption(secondSelected);
         getApplication().accounts().positions().reload();
      }

      if (preciseDataCheck != null) {
         set.fxSettings().setPreciseData(preciseDataCheck.isSelected());
      }
      if (preciseTradingCheck != null) {
         set.tradingSettings().setPreciseTrading(preciseTradingCheck.isSelected());
      }

      final boolean tradingSelected = tradingCheck.isSelected();
      // restart is true only when the trading option was just turned on; turning it off still
      // resets market data and notifies the permission listener, but closes no tabs.
      boolean restart = false;
      if (set.fxSettings().isTradingOption() != tradingSelected) {

         restart = tradingSelected;

         set.fxSettings().setTradingOption(tradingSelected);
         getApplication().marketData().reset(true);
         getApplication().accounts().permissionListener().onPermissionsChanged();
         if (getApplication().featureFlags().hasFundamentals()) {
            // Which fundamentals tab class is closed depends on the embedded browser flag, and
            // tabs are searched in every host.
            if (restart) {
               // close open fundamentals tabs
               Collection<ActivatableContainer> tabs = getApplication().tabs().find(
                  getApplication().featureFlags().isJxBrowserAllowed() ?
                     Reuters2FundamentalsPopupTab.class :
                     Reuters2FundamentalsTab.class,
                  TabHost.ALL);
               if (tabs != null) {
                  for (final ActivatableContainer container : tabs) {
                     container.dispose();
                  }
               }
            }
         }
      }
      // Quote details tabs are closed only when their first tab shows enhanced content; the others
      // stay open.
      if (restart) {
         // close quote details tabs showing enhanced content
         Collection<ActivatableContainer> tabs = getApplication().tabs().find(QuoteDetailsTab.class,
            TabHost.ALL);
         if (tabs != null) {
            for (final ActivatableContainer container : tabs) {
               final Tab tab = container.getTab(0);
               if (tab != null && tab.getContent()
                  instanceof QuoteDetailsEnhancedContent) {
                  container.dispose();
               }
            }
         }
      }
   }

   /**
    * Trading can stay selected only while data is selected: with data off, trading is cleared and
    * its group updated from the box, and trading's enabled state always follows data.
    */
   private void updatePreciseTradingState() {
      if (preciseTradingCheck == null) return;

      if (!preciseDataCheck.isSelected()) {
         preciseTradingCheck.setSelected(false);
         getAttributeGroups().updateFrom(preciseTradingCheck, MainConfiguration$SyncedAttributeGroupId.PRECISE_FX_TRADING);
      }

      preciseTradingCheck.setEnabled(preciseDataCheck.isSelected());
   }

   private void onDataItemChanged(final ItemEvent e) {
      updatePreciseTradingState();
   }

   /**
    * User clicks push the trading box's state to its group; programmatic clears reach the group
    * through updatePreciseTradingState.
    */
   private void onTradingAction(final ActionEvent e) {
      getAttributeGroups().updateFrom(preciseTradingCheck, MainConfiguration$SyncedAttributeGroupId.PRECISE_FX_TRADING);
   }
}
