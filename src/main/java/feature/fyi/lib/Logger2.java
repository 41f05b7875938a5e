package feature.fyi.lib;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The logger of the notification library; writes through Log4j under the given name.
 */
public class Logger2 {
   private final Logger logger;

   public Logger2(String name) {
      this.logger = LogManager.getLogger(name);
   }

   /** Logs a plain message at info level. */
   public void log(String message) {
      logger.info(message);
   }

   /** Logs an exception with its stack trace. */
   public void logException(Throwable error) {
      logger.error(error.getMessage(), error);
   }

   public void error(String message) {
      logger.error(message);
   }

   public void error(Throwable error) {
      logException(error);
   }

   public void warn(String message) {
      logger.warn(message);
   }

   public void debug(String message) {
      logger.debug(message);
   }

   public boolean isDebugEnabled() {
      return logger.isDebugEnabled();
   }
}
