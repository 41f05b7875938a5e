/*
 * Factory bean creator that ignores its name and properties and returns a new SearchableNewsMgr on
 * each call.
 */
package feature.searchablenews;

import java.util.Properties;

import trader.common.factory.Checks;
import trader.common.factory.IFactoryBeanCreator;

public class SearchableNewsMgrCreator implements IFactoryBeanCreator
{

    @Override
    public Checks createBean(String s, Properties properties)
    {
        return SearchableNewsMgr.create();
    }


}
