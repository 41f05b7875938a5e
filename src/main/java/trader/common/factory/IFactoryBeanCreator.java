package trader.common.factory;

import java.util.Properties;

/**
 * Makes one kind of service object from its name and configured properties. An implementation
 * overrides one of the two methods; each passes on to the other.
 */
public interface IFactoryBeanCreator
{
	default Checks create( String beanName, Properties properties )
	{
		return createBean( beanName, properties );
	}

	default Checks createBean( String beanName, Properties properties )
	{
		return create( beanName, properties );
	}
}
