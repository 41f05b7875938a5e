/*
 * Base for row filters: subclasses decide whether a DataRow matches, and reset does nothing by
 * default.
 */
package talrenex;

public abstract class BaseFilter extends trader.common.activity.BaseActivity {

    public abstract boolean matches(DataRow cl);

    public void reset() {
    }

    public static jclient.ClientContext getClient() {
        return jclient.ClientContext.instance();
    }
}
