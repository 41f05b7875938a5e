package jalrotor.base;

import jalrotor.decorator.Decorator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What an account page last applied, kept while it has no table to apply it to: the decorators of
 * its rows, so a table made later gets them too.
 */
public class PageState {

    private volatile List<Decorator> decorators = Collections.emptyList();

    /** Records the decorators; null records none. */
    public void setDecorators(List<Decorator> decorators) {
        this.decorators = decorators == null ? Collections.<Decorator>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(decorators));
    }

    public List<Decorator> getDecorators() {
        return decorators;
    }
}
