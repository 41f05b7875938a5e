package feature.xmlalgo.inline;

import javax.swing.JComponent;

/** The algo parameters of an order, shown inline below the order's details. */
public interface XmlAlgoInline {

    /** The component that shows the parameters. */
    JComponent getComponent();

    /** Stops following the order and lets go of the component. */
    void destroy();
}
