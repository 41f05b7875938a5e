/*
 * Factory creator that ignores the given name and properties and returns a new
 * DerivativeDispatcher on every create call.
 */
package feature.derivatives;

import java.util.Properties;

import trader.common.factory.IFactoryBean;
import trader.common.factory.IFactoryBeanCreator;

public class LightWeightDerivativeRequestManagerCreator implements IFactoryBeanCreator
{
    @Override
    public IFactoryBean create(final String name, final Properties properties) {
        return new DerivativeDispatcher();
    }
}
