package feature.fyi.lib;

/**
 * Hands out the logger the notification library writes to; a host may replace it.
 */
public final class LoggerProvider {
   private static final LoggerProvider INSTANCE = new LoggerProvider();

   private volatile Logger2 logger = new Logger2("feature.fyi");

   private LoggerProvider() {
   }

   public static LoggerProvider getInstance() {
      return INSTANCE;
   }

   public Logger2 getLogger() {
      return logger;
   }

   public void setLogger(Logger2 logger) {
      this.logger = logger;
   }
}
