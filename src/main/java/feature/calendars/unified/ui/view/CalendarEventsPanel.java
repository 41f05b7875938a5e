/*
 * Shows a compact list of calendar events as entry panels, followed by an underlined "+N more"
 * label, and tracks whether the pointer is over the panel. populate rebuilds the children. It
 * groups the events by a key derived from the filter set and by event type, keeps every event in
 * eventsByKey for eventsOf, and adds an entry panel only for the first event of each key and type.
 * The panel, its label and every entry share one hover listener, and handleMouse tests a mouse
 * position against the panel and posts the result to the event thread. Several methods read
 * ViewFlags.getFlag() and take a shorter path when it returns null.
 */
package feature.calendars.unified.ui.view;

import feature.calendars.shared.lib.EventContractSource;
import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.unified.CalendarEvent;
import feature.calendars.unified.CalendarEventUtils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import veldaren.plaf.ColorTransforms;
import veldaren.sidecar.SidecarDialog;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

public class CalendarEventsPanel extends JPanel {
   /**
    * Margin in pixels trimmed from each side of the panel when handleMouse tests whether the
    * pointer is inside.
    */
   private static final int INSET = 2;
   final private static Logger LOG = LogManager.getLogger(CalendarEventsPanel.class);
   private static final String ECONOMIC_EVENTS_TYPE = "economic_events";
   private static final String DIVIDENDS_SPLITS_TYPE = "dividends_splits";
   /**
    * Holder for the details popup, handed in by the creator and given out through getSidecar; the
    * panel's own methods never set its value.
    */
   private AtomicReference<SidecarDialog> contractSource;
   private final JLabel moreLabel;
   /**
    * Count shown in the more label; populate replaces it only when given a nonzero count, so a
    * call with zero keeps the last one.
    */
   private int pendingCount;
   private final PatternMatch layout;
   /**
    * Maps event key to event type to every event of that pair from the last populate, duplicates
    * included; events whose key is empty are never recorded.
    */
   private final Map<String,Map<String,List<CalendarEvent>>> eventsByKey = new HashMap<>();
   /**
    * Scratch reference to the inner map of the key being filled, reassigned for each event in
    * populate.
    */
   private Map<String,List<CalendarEvent>> eventsByGroup;
   /**
    * Set from outside through setHovering; when the flag is non-null, handleMouse treats the panel
    * as hovered while this is true, even if the pointer is outside.
    */
   private boolean hovering = false;
   private MouseAdapter hoverListener = new PanelHoverListener(this);

   public int getPendingCount() {
      return pendingCount;
   }

   public void setMoreVisible(boolean visible) {
      moreLabel.setVisible(visible);
   }

   public void setHovering(boolean hovering) {
      this.hovering = hovering;
   }

   /** The events recorded under the key and type by the last populate; empty when none. */
   List<CalendarEvent> eventsOf(String eventKey, String eventType) {
      // Returns a fresh ArrayList, so callers may change it without touching the stored groups.
      Map<String,List<CalendarEvent>> byType = eventsByKey.get(eventKey);
      List<CalendarEvent> events = byType == null ? null : byType.get(eventType);
      return events == null ? List.of() : new ArrayList<>(events);
   }

   /** Where the details popup the panel opens is kept. */
   AtomicReference<SidecarDialog> getSidecar() {
      return contractSource;
   }

   public CalendarEventsPanel(AtomicReference<SidecarDialog> sidecars){
      this.contractSource = sidecars;
      layout = new PatternMatch(this);
      setOpaque(false);

      moreLabel = new JLabel();
      moreLabel.setOpaque(false);
      moreLabel.setForeground(ColorTransforms.getColor("MosaicUIColors.foreground"));

      // The label is added before any entries; when populate clears the children it appends the
      // label again after the entries, so it stays last.
      setLayout(layout);
      add(moreLabel);
      // setMoreCount is private; populate replaces this initial "+999" text with the stored pending
      // count.
      setMoreCount(999);
      moreLabel.setVisible(false);

      moreLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      moreLabel.addMouseListener(new MoreLabelClickListener(this));

      // The same listener instance goes on the label, the panel and each entry, so all of them
      // report through one object.
      moreLabel.addMouseMotionListener(hoverListener);
      moreLabel.addMouseListener(hoverListener);

      addMouseListener(hoverListener);
      addMouseMotionListener(hoverListener);
   }

   void onMoreClick(){
      //noop
   }

   public void updateFonts(Font baseFont){
      setFont(baseFont);
      // The gap is a tenth of the font size, rounded down by integer division: a 13-point font
      // gives 1, and a 9-point font gives 0.
      layout.setGap(baseFont.getSize()/10);
      String guard = ViewFlags.getFlag();
      // Entries use the base font at offset -2, and the more label uses that font at a further -1.
      Font subFont= ComponentUtils.deriveFont(baseFont,-2);
      Font moreFont = ComponentUtils.deriveFont(subFont,-1);
      moreLabel.setFont(moreFont);

      setFont(baseFont);
      for (Component component : getComponents()){
         // With a null flag the loop returns at the first child, so no entry is refitted and the
         // border below isn't set.
         if (guard == null) {
            return;
         }
         if (component instanceof EventEntryPanel pan){
            pan.applyFont(subFont);
         }
      }

      setBorder(ComponentUtils.createFontBorder(baseFont, 0.0F, 0.2F, 0.0F, 0.0F));
   }

   public void populate(List<CalendarEvent> events, CalendarFilterSet filterSet) {
      // Delegates with a zero count, which leaves the stored pending count as it was.
      populate(events, filterSet, 0);
   }

   public void populate(List<CalendarEvent> events, CalendarFilterSet filterSet, int pendingCount) {
      // With a null flag the old children stay and the loop returns at the first event before
      // recording it, so only the cleared eventsByKey changes.
      String guard = ViewFlags.getFlag();
      if (guard != null) {
         // Example: populate(list, set, 5) and then populate(list, set) both show +5, because zero
         // never overwrites the stored count.
         if (pendingCount != 0) {
            this.pendingCount = pendingCount;
         }
         setMoreCount(this.pendingCount);

         removeAll();
      }
      eventsByKey.clear();

      for (CalendarEvent event : events){
         String eventType = event.getMessage().getEventType();
         // The key depends on the filter for this event's type; an empty key leaves the event out
         // of both eventsByKey and the view.
         String eventKey = CalendarEventUtils.eventKey(filterSet.getTypeFilters().forType(eventType), event);
         if (guard == null) {
            return;
         }
         if (StringUtils.equals(eventKey, StringUtils.EMPTY)){
            continue;
         }

         eventsByGroup = eventsByKey.get(eventKey);
         if (eventsByGroup == null){
            eventsByGroup = new HashMap<>();
            eventsByKey.put(eventKey, eventsByGroup);
         }

         List<CalendarEvent> targeted = eventsByGroup.get(eventType);
         if (targeted == null){
            targeted = new ArrayList<>();
            eventsByGroup.put(eventType, targeted);
         }

         // Later events with the same key and type are only recorded, so eventsOf returns all of
         // them while the view shows one entry for the pair.
         targeted.add(event);
         if (targeted.size() > 1){
            // skip multiple same messages
            continue;
         }

         EventContractSource sourceContract = event.getSource();
         EventEntryPanel summaryPanel = new EventEntryPanel(false);
         summaryPanel.setAccent(sourceContract.fg());
         String groupText = CalendarEventUtils.groupLabel(filterSet, sourceContract.filterSource());
         summaryPanel.setGroupText(groupText);
         String text = event.getTooltipText();

         // Economic events always take the tooltip text, even when it is empty. Other types take
         // it when it is non-empty. A dividends_splits event with empty text gets no entry but
         // stays recorded, and the rest fall back to the upper-cased subtitle.
         if (StringUtils.equals(eventType, ECONOMIC_EVENTS_TYPE)) {
            summaryPanel.setTitle(text);
         } else if (!StringUtils.equals(text, StringUtils.EMPTY)) {
            summaryPanel.setTitle(text);
         } else if (StringUtils.equals(eventType, DIVIDENDS_SPLITS_TYPE)) {
            continue;
         } else {
            summaryPanel.setTitle(event.getSubtitle().toUpperCase());
         }

         text = event.getSummaryText();
         summaryPanel.setSummary(text);

         // Entry fonts come from the panel's current font at offset -3.
         summaryPanel.applyFont(ComponentUtils.deriveFont(getFont(), -3));

         // The listener gets the same key and type pair that eventsOf looks up.
         summaryPanel.addMouseListener(new EventEntryClickListener(this, eventKey, eventType, filterSet, summaryPanel));

         summaryPanel.addMouseListener(hoverListener);
         summaryPanel.addMouseMotionListener(hoverListener);
         add(summaryPanel);
      }
      // Adding the label again moves it after the new entries.
      add(moreLabel);
   }

   private void setMoreCount(int count) {
      // For a count of 5 the label reads "+5 " followed by the MORE tag text, underlined through
      // HTML.
      String countAndLabel = "+" + count +" " + Tags.MORE.getText();
      moreLabel.setText("<html><u>" + countAndLabel+"</u></html>");
   }

   protected void handleMouse(MouseEvent e) {
      String guard = ViewFlags.getFlag();
      // The test rectangle is in the panel's own coordinates: a 200 by 50 panel gives (2, 2, 196,
      // 46), so the outer two pixels count as outside.
      Rectangle bounds = new Rectangle(getBounds());
      bounds.x = INSET;
      bounds.y = INSET;
      bounds.width -= 2*INSET;
      bounds.height -= 2*INSET;

      Point loc = new Point(e.getPoint());
      // Points from a child are converted into panel coordinates; with a null flag the conversion
      // also runs for the panel's own events, where it leaves the point unchanged.
      if (guard == null || e.getComponent() != this) {
         loc = SwingUtilities.convertPoint(e.getComponent(), loc, this);
      }
      boolean over = bounds.contains(loc);
      boolean inHoveredContext = over;
      if (guard != null) {
         inHoveredContext = hovering || over;
      }

      // The result is handed to the event thread rather than applied here.
      SwingUtilities.invokeLater(new MoreLabelUpdateTask(this, inHoveredContext));
   }
}
