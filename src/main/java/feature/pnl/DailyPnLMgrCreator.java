/*
 * Factory hook that builds a new DailyPnLManager on each create call and ignores the given name
 * and properties.
 */
package feature.pnl;

import java.util.Properties;

import trader.common.factory.IFactoryBean;
import trader.common.factory.IFactoryBeanCreator;

public class DailyPnLMgrCreator implements IFactoryBeanCreator {
   @Override
   public IFactoryBean create(String name, Properties properties) {
      DailyPnLManager dailyPnLManager = new DailyPnLManager();
      return dailyPnLManager;
   }
}
