package feature.volatilitylab.ui.timeperiod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import cybezo.settings.RecentlyUsedTimePeriods;

import feature.volatilitylab.base.VolatilityLabConfig;

import jclient.ClientContext;

import ji18n.Language;

import solleza.settings.TimePeriod;
import solleza.settings.TimePeriodData;
import solleza.settings.TimePeriodDataArray;

import trader.common.tag.Tag;

/**
 * A menu section listing the time periods the combo offers, one row each: a press on a row
 * chooses its period. While the menu is customized, custom periods can be entered; each joins the
 * recently used periods, which are listed after the offered ones, and the box of a row marks the
 * period listed first. Save keeps the list in the volatility lab's settings, Cancel goes back to
 * them.
 */
class CustomPeriodPanel extends TimePeriodPanel {
   private final List<TimePeriodData> periodData = new ArrayList<>();
   private final List<PeriodRow> rows = new ArrayList<>();
   private final RecentlyUsedTimePeriods periodStore;
   private final TimePeriodModel customModel = new CustomTimePeriod(this);
   private final JButton customButton = new JButton(Language.getString("Custom_Time_Period"));

   CustomPeriodPanel(CustomizeMenu window, Tag tag) {
      super(window, tag);
      VolatilityLabConfig config = config();
      RecentlyUsedTimePeriods store = config == null ? null : config.getRecentTimePeriods();
      this.periodStore = store != null ? store : new RecentlyUsedTimePeriods();
      this.periodData.addAll(savedPeriods());
      getPanel().setLayout(new BoxLayout(getPanel(), BoxLayout.Y_AXIS));
      this.customButton.addActionListener(e -> CustomTimePeriodDialog.open(getWindow(), this.customModel).setVisible(true));
   }

   /** The volatility lab's settings of the session, or null without a session. */
   private static VolatilityLabConfig config() {
      ClientContext context = ClientContext.getInstance();
      return context == null || context.getSettings() == null ? null
            : context.getSettings().getToolConfig(VolatilityLabConfig.class);
   }

   /** The periods offered as saved, the standard ones when none are. */
   private List<TimePeriodData> savedPeriods() {
      VolatilityLabConfig config = config();
      TimePeriodDataArray saved = config == null ? null : config.getRegularVisibleTimePeriods();
      return saved == null || saved.isEmpty() ? Arrays.asList(TimePeriodData.DEFAULTS) : saved;
   }

   /** Lays the rows out again, with the default box and, while customizing, the buttons below. */
   @Override
   protected void initialize() {
      JPanel panel = getPanel();
      panel.removeAll();
      for (PeriodRow row : this.rows) {
         panel.add(row.getComponent());
      }
      if (isWindowShowing()) {
         panel.add(getDefaultBox());
         panel.add(this.customButton);
         panel.add(getAddButton());
      }
      panel.revalidate();
      panel.repaint();
   }

   @Override
   protected List<PeriodRow> getItems() {
      return this.rows;
   }

   @Override
   protected boolean isModified() {
      return !this.periodData.equals(savedPeriods());
   }

   /** A row for each offered period, then for each recently used one not offered. */
   @Override
   protected void loadItems() {
      this.rows.clear();
      List<TimePeriodData> shown = new ArrayList<>(this.periodData);
      for (TimePeriod period : this.periodStore) {
         TimePeriodData data = new TimePeriodData(period, solleza.settings.Bars.DEFAULT.getValue(), false);
         if (!shown.contains(data)) {
            shown.add(data);
         }
      }
      List itemComponents = TimePeriodPanel.itemsOf(this);
      for (TimePeriodData data : shown) {
         PeriodRow row = new PeriodRow(this, data);
         this.rows.add(row);
         itemComponents.addAll(Arrays.asList(PeriodRow.componentsOf(row)));
      }
      itemComponents.add(this.customButton);
      initialize();
      updateAddEnabled(false);
   }

   @Override
   protected void onSaveCustomize() {
      VolatilityLabConfig config = config();
      if (config != null) {
         TimePeriodDataArray saved = new TimePeriodDataArray();
         saved.addAll(this.periodData);
         config.setRegularVisibleTimePeriods(saved);
      }
   }

   @Override
   protected void onCancelCustomize() {
      this.periodData.clear();
      this.periodData.addAll(savedPeriods());
   }

   /** The row's box was clicked: a checked row's period moves to the top of the offered list. */
   void chooseDefault(PeriodRow row, boolean selected) {
      applyCheckBox(selected ? null : getDefaultBox());
      row.setDefault(selected);
      if (selected) {
         this.periodData.remove(row.getData());
         this.periodData.add(0, row.getData());
      }
      updateAddEnabled(true);
   }

   /** The periods offered; CustomTimePeriod adds an entered one while the menu is customized. */
   static List<TimePeriodData> periodDataOf(CustomPeriodPanel panel) {
      return panel.periodData;
   }

   /** The recently used periods. */
   static RecentlyUsedTimePeriods periodStoreOf(CustomPeriodPanel panel) {
      return panel.periodStore;
   }

   /** Chooses the period for the combo box, keeps it among the recently used ones and closes the menu. */
   static void selectPeriod(CustomPeriodPanel panel, TimePeriodData data) {
      TimePeriod period = data.getTimePeriod();
      panel.periodStore.addPeriod(period);
      panel.getOwnerPanel().getModel().setPeriod(period);
      panel.getOwnerPanel().closeMenu();
   }
}
