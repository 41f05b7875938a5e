package feature.spreadscanner;

import java.util.Map;
import java.util.WeakHashMap;

import feature.spreadscanner.filter.ScannerFilter;

import trader.tab.ActivatableContainer;

/**
 * The spread scanner feature: opens a scanner tab for a saved content in a container and keeps
 * which content each open scanner shows.
 */
public class SpreadScannerFeature {

   public static final String TITLE = "Spread Scanner";

   /** The content shown by each open scanner's filter bar. */
   private final Map<ScannerFilter, SpreadScannerContent> m_open = new WeakHashMap<>();

   /**
    * Adds a scanner tab for the content to the container: the filter bar of the underlying and
    * its expected move. The content's end date is brought up to date from its primary context.
    */
   public void open(ActivatableContainer container, SpreadScannerContent content) {
      if (content.getPrimaryContext() != null) {
         content.updateEndDate(content.getPrimaryContext());
      }
      ScannerFilter filter = new ScannerFilter();
      filter.setContent(content);
      synchronized (m_open) {
         m_open.put(filter, content);
      }
      String title = content.hasName() ? content.getName() : TITLE;
      container.addTab(title, filter);
      container.setCaption(title);
   }

   /** The content the scanner with this filter bar shows; null when it is not one of ours. */
   public SpreadScannerContent contentOf(ScannerFilter filter) {
      synchronized (m_open) {
         return m_open.get(filter);
      }
   }
}
