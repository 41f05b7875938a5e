/*
 * Adapts the model-hierarchy subscription callback to a Consumer, forwarding each tree fragment
 * unchanged; PdfControlImpl builds one around each listener's method.
 */
package nia.pdf;

import com.ib.nia.service.ModelHierarchySubscriberIf;
import com.ib.nia.service.ModelSubscriberBase;

import java.util.function.Consumer;

class HierarchySubscriber extends ModelSubscriberBase implements ModelHierarchySubscriberIf {

    final PdfControlImpl owner;
    private final Consumer<String> listener;

    public HierarchySubscriber( PdfControlImpl impl, Consumer<String> consumer) {
        owner = impl;
        listener = consumer;
    }

    /** {@inheritDoc} */
    @Override
    public void onModelHierarchyChanged( String modelsTreeFragment) {
        listener.accept( modelsTreeFragment);
    }

}
