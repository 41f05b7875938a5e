package lannovio;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The log of the book windows' contract loading.
 */
final class ContractGroup
{
   private static final Logger LOGGER = LogManager.getLogger(ContractGroup.class);

   private ContractGroup()
   {
   }

   static Logger getLogger()
   {
      return LOGGER;
   }
}
