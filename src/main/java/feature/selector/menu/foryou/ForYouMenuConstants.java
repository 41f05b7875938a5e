package feature.selector.menu.foryou;

public class ForYouMenuConstants {
   public static final int MAX_ENTRIES = 20;
   /**
    * Equals the limit of 3 used by MenuHost.recordUsage.
    */
   public static final int RECENT_LIMIT = 3;
   /**
    * Equals the starting count set in MenuHost.initUsageCount.
    */
   public static final int DEFAULT_COUNT = 6;
   public static final String SEPARATOR = " > ";
}
