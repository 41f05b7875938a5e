package trader.configuration.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import trader.common.data.table.PortfolioDataModel;

/**
 * The model portfolio a window aims its positions at, by name, and the data model of the window
 * its targets apply to once linked. Listeners hear each change.
 */
public class TargetModel {

    private volatile String modelName;
    private transient volatile PortfolioDataModel dataModel;
    private final transient List<Runnable> listeners = new CopyOnWriteArrayList<>();

    /** The name of the target model; null when the window has none. */
    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName == null || modelName.trim().isEmpty() ? null : modelName.trim();
        fireChanged();
    }

    public boolean hasModel() {
        return modelName != null;
    }

    /** Applies the targets to the data model given; null unlinks them. */
    public void link(PortfolioDataModel dataModel) {
        this.dataModel = dataModel;
        fireChanged();
    }

    /** The data model the targets apply to; null while unlinked. */
    public PortfolioDataModel getDataModel() {
        return dataModel;
    }

    public boolean isLinked() {
        return dataModel != null;
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
