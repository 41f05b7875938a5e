package feature.blotter;

import java.util.Observable;
import java.util.Observer;

/**
 * Which sections a blotter window shows and their order; the window's observers are told when
 * it changes, and lay the window out again.
 */
@SuppressWarnings("deprecation")
public class BlotterLayoutSetting {
    private final Observable observable = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    };
    private volatile String layoutName;

    public String getLayoutName() {
        return layoutName;
    }

    /** Takes the layout and tells the observers when it changed. */
    public void setLayoutName(String name) {
        String old = layoutName;
        layoutName = name;
        if (old == null ? name != null : !old.equals(name)) {
            observable.notifyObservers(this);
        }
    }

    public void addListener(Observer observer) {
        observable.addObserver(observer);
    }

    public void removeListener(Observer observer) {
        observable.deleteObserver(observer);
    }
}
