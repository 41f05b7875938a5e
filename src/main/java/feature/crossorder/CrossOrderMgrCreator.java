/*
 * Factory hook that builds the cross order service. It first checks whether the CrossType context
 * applies. When OrderPair's flags array is present, it falls back to the OMS cross type. An
 * unsupported context is only logged, and a new CrossOrderService is returned in every case.
 */
package feature.crossorder;

import norrivio.attribs.CrossType;
import norrivio.attribs.blotter.OmsCrossType;

import java.util.Properties;

import jutils.StringUtils;

import trader.common.factory.IFactoryBeanCreator;
import trader.common.factory.Checks;

public class CrossOrderMgrCreator implements IFactoryBeanCreator {
	
    @Override
    public Checks create(String name, Properties properties) {
        StringUtils[] flags = OrderPair.getFlags();
        boolean condition1 = CrossType.INSTANCE.isApplicable();
        if(flags != null) {
            if(!condition1) { 
                condition1 = OmsCrossType.INSTANCE.isApplicable();
            }
        }
        if(!condition1) {
            StringUtils.logError("Unsupported context for cross orders");
        }
        return new CrossOrderService();
    }
}
