/*
 * Bean creator that ignores the bean name and properties and returns a new ContractInfoBarMgr on
 * every call.
 */
package feature.contractinfobar;

import java.util.Properties;

import trader.common.factory.IFactoryBeanCreator;
import trader.common.factory.Checks;

public class ContractInfoBarMgrCreator implements IFactoryBeanCreator {

    @Override
    public Checks create(String beanName, Properties props) {
        return new ContractInfoBarMgr();
    }

}
