/*
 * A data source that can be cleared and carries a price.
 */
package trader.option.combo;

public interface ComboLifecycle extends trader.common.data.DataSource {
    void clear();
    
    void setPrice(double value);
    
    double getPrice();
}
