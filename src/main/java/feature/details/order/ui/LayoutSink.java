package feature.details.order.ui;

import java.awt.Component;

/** Where rows of the details form place their parts: a caption beside its content. */
public interface LayoutSink {

    /** Places the content with its caption; a null caption leaves the caption column empty. */
    void place(Component caption, Component content);
}
