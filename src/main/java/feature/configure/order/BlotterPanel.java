/*
 * Shows the blotter defaults for an order default: a tickets pane always, and a desk routes pane
 * beside it when the advanced feature was on during construction. Each pane pairs a ComboTextPanel
 * with an OrderDefaultsPanel2 blotter. loadDefaults, saveDefaults, accepts and rank pass the
 * OrderDefault to both pairs and merge the results. Edits in either pane reach the owning
 * OrderDefaultPanel through fireChanged, while the callback set on b runs applySettings to show or
 * hide the status labels on a shared status reporter.
 */
package feature.configure.order;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.JPanel;

import jalrotor.models.Callback;

import jclient.PrecautionGroup;
import jclient.ClientContext;

import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.ValidationException;
import trader.common.tag.Tags;
import trader.configuration.gui.StatusReporter;

import twslaunch.trader.common.PanelUtils;
import twslaunch.trader.common.tag.TagKey;

//===================================================================================
//class BlotterPanel

/**
 *
 * For the blotter defaults, this panel contains the panes for both
 * the ticket and desk route blotters.
 */

public class BlotterPanel
   extends JPanel
   implements OrderCheck
{
   private static final int GAP_WIDTH = 485;
   private static final int ROW_HEIGHT = 50;
   private static final String ON_VALUE = "1";
   private static final int GAP_SIZE = 3;

   private OrderDefaultsPanel2 ticketsBlotter;
   private OrderDefaultsPanel2 deskRoutesBlotter;
   private ComboTextPanel ticketsPanel;
   private ComboTextPanel deskRoutesPanel;

   /**
    * Resolved once, at class initialization, so every instance shares one status reporter and
    * ClientContext must be ready before this class loads.
    */
   private static final StatusReporter settings = engine().configuration().gui().statusReporter();
   private static ClientContext engine()
   {
      return ClientContext.instance();
   }

   //-------------------------------------
   public BlotterPanel(
      OrderDefaultsPanel2 b,
      final OrderDefaultPanel k)
   {
      PanelUtils.init(0);

      // The tickets pair is built before the advanced check, so it exists in both layouts; the
      // desk routes fields stay null when the flag is off.
      ticketsBlotter = new TicketsBlotterImpl(this, PrecautionGroup.BLOTTER_FOR_TICKETS, false);
      ticketsPanel = new TicketsBlotterPanel(
         this, this, Tags.TICKETS_BLOTTER.text(),
         ticketsBlotter, b, (Callback<Void>) v -> onTicketsChanged(k, v)
      );

      boolean isAdvanced = isAdvancedEnabled();

      JPanel panel;

      if (isAdvanced) {
         deskRoutesBlotter = new OrderValueBinder(this, PrecautionGroup.BLOTTER_FOR_DESK_ROUTES, false);
         deskRoutesPanel = new DeskRoutesBlotterPanel(
            this, this, Tags.DESK_ROUTES_BLOTTER.text(),
            deskRoutesBlotter, b, (Callback<Void>) v -> onDeskRoutesChanged(k, v)
         );
         // Horizontal glue at the end takes the spare width, keeping the panes packed at the left.
         panel = PanelUtils.createRow(0, new Component[]{ticketsPanel, Box.createHorizontalStrut(15), deskRoutesPanel, Box.createHorizontalGlue()});
      }
      else {
         panel = PanelUtils.createRow(0, new Component[]{ticketsPanel, Box.createHorizontalGlue()});
      }

      // Registered only after both panes exist, since refresh reads their check boxes.
      b.setCallback(this::refresh);
      setLayout(new BorderLayout());
      add(panel, BorderLayout.WEST);
   }

   //--------------------------------
   private void applySettings()
   {
      // The status stays active while either pane is checked. For example, tickets unchecked and
      // desk routes checked gives active, with the tickets label hidden and the desk routes label
      // shown.
      boolean isTickets = ticketsPanel.isChecked();
      // Without the advanced feature the desk routes pane counts as unchecked, so its label is
      // hidden.
      boolean isDeskRoutes =
         !isAdvancedEnabled() ? false
            : deskRoutesPanel.isChecked();

      settings.setStatusActive(
         !isTickets ? isDeskRoutes : true
      );

      String ticketsLabel = Tags.BLOTTER_STATUS_FORMAT.format(new TagKey[] {Tags.TICKETS});
      String deskRoutesLabel = Tags.BLOTTER_STATUS_FORMAT.format(new TagKey[] {Tags.DESK_ROUTES});

      if (!isTickets) {
         settings.hideStatus(ticketsLabel);
      }
      else {
         settings.showStatus(ticketsLabel);
      }

      if (isDeskRoutes) {
         settings.showStatus(deskRoutesLabel);
      }
      else {
         settings.hideStatus(deskRoutesLabel);
      }
   }

   /**
    * Removes the comma separators from the string if it qualifies.
    */
   private String replaceSeparators(String s)
   {
      // Strips every comma, so "1,250,000" becomes "1250000"; text that CollectionUtils.isNotEmpty
      // rejects is returned as given.
      return
         twslaunch.jutils.CollectionUtils.isNotEmpty(s)
            ? s.replaceAll(",", StringUtils.EMPTY)
         : s;
   }

   //-------------------------------------
   private boolean isAdvancedEnabled()
   {
      return engine().features().advanced().isEnabled();
   }

   //--------------------------------------
   @Override
   public boolean accepts(OrderDefault d)
   {
      // For each pane, a change against d accepts at once; otherwise a selected first combo entry
      // rejects, and only then does the blotter's own accepts decide.
      boolean isTickets = ticketsPanel.isChanged(d);
      boolean isTicketsValue =
         isTickets ? true
            : ticketsPanel.isFirstSelected() ? false
                 : ticketsBlotter.accepts(d);

      boolean isAdvanced = isAdvancedEnabled();
      if (!isAdvanced) {
         return isTicketsValue;
      }

      // Both panes are evaluated and either one accepting is enough, e.g. tickets false and desk
      // routes changed gives true.
      boolean isDeskRoutes = deskRoutesPanel.isChanged(d);
      boolean isDeskRoutesValue =
         isDeskRoutes ? true
            : deskRoutesPanel.isFirstSelected() ? false
                 : deskRoutesBlotter.accepts(d);

      boolean b =
         !isTicketsValue ? isDeskRoutesValue
         : true;

      return b;
   }

   //--------------------------------------
   @Override
   public int rank()
   {
      // With the advanced feature the ranks add, e.g. 2 and 3 give 5.
      return !isAdvancedEnabled() ? ticketsBlotter.rank()
         : deskRoutesBlotter.rank() + ticketsBlotter.rank();
   }

   //--------------------------
   public void loadDefaults(OrderDefault d)
   {
      ticketsBlotter.populate(d, false);
      ticketsPanel.applyOrder(d);
      if (!isAdvancedEnabled()) {
         return;
      }
      deskRoutesBlotter.populate(d, false);
      deskRoutesPanel.applyOrder(d);
   }

   //--------------------------
   public void saveDefaults(OrderDefault d)
      throws ValidationException
   {
      // Each blotter saves only when its pane's validateOrder returns true, so one pane failing
      // the check does not stop the other; an exception from the tickets pair ends the method
      // before desk routes.
      boolean z1 = ticketsPanel.validateOrder(d);
      if (z1) {
         ticketsBlotter.saveDefaults(d);
      }

      boolean z2 = isAdvancedEnabled();
      if (!z2) {
         return;
      }

      if (z2) {
         z2 = deskRoutesPanel.validateOrder(d);
      }
      if (z2) {
         deskRoutesBlotter.saveDefaults(d);
      }
   }

   //------------------------------
   private void refresh()
   {
      applySettings();
   }

   //-------------------------------------------------------------------------------
   private static void onDeskRoutesChanged(
      OrderDefaultPanel k,
      Void v)
   {
      // The Void argument is ignored; both pane callbacks just re-fire on k.
      k.fireChanged();
   }

   //-------------------------------------------------------------------------------
   private static void onTicketsChanged(
      OrderDefaultPanel k,
      Void v)
   {
      k.fireChanged();
   }

   //-------------------------------------------------------------------------------
   // Accessors used by the helper classes of this package.
   static ComboTextPanel ticketsPanelOf(BlotterPanel panel)
   {
      return panel.ticketsPanel;
   }

   static void applySettingsOf(BlotterPanel panel)
   {
      panel.applySettings();
   }

   static String replaceSeparatorsOf(BlotterPanel panel, String s)
   {
      return panel.replaceSeparators(s);
   }

   /** The text as a stored limit: its comma separators removed. */
   static String formatPattern(BlotterPanel panel, String s)
   {
      return panel.replaceSeparators(s);
   }

   /** The desk routes pane; null when the advanced flag was off at construction. */
   static DeskRoutesBlotterPanel getDeskRoutesPanel(BlotterPanel panel)
   {
      return (DeskRoutesBlotterPanel) panel.deskRoutesPanel;
   }

   static ComboTextPanel deskRoutesPanelOf(BlotterPanel panel)
   {
      return panel.deskRoutesPanel;
   }

}
