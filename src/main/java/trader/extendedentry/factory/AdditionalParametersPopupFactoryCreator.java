/*
 * Makes an AdditionalParametersPopup as the factory bean, whatever name and properties are passed
 * in. It also keeps a static array of StringUtils popup items that other code can set and read.
 */
package trader.extendedentry.factory;

import java.util.Properties;

import jutils.StringUtils;

import trader.common.factory.Checks;
import trader.common.factory.IFactoryBeanCreator;
import trader.extendedentry.AdditionalParametersPopup;

public class AdditionalParametersPopupFactoryCreator implements IFactoryBeanCreator {

    private static StringUtils[] popupItems;

    public static void setPopupItems(StringUtils[] popupItems) {
        AdditionalParametersPopupFactoryCreator.popupItems = popupItems;
    }

    public static StringUtils[] getPopupItems() {
        return popupItems;
    }

    static {
        // Swaps in a new five-element array only when the items are already non-null at class
        // initialisation.
        if (getPopupItems() != null)
            setPopupItems(new StringUtils[5]);
    }

    @Override
    public Checks createBean(String s, Properties properties) {
        return new AdditionalParametersPopup();
    }

}
