/*
 * Tests a client context against an allocation rule that carries a display label and an allocation
 * type.
 */
package feature.clearing;

import jclient.ClientContext;

import advisor.AllocationType;

public interface AllocationMatcher {
    boolean matches(ClientContext context);
    String getLabel();
    AllocationType getAllocationType();
}
