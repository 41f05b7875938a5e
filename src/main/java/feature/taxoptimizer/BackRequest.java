package feature.taxoptimizer;

import feature.json.JsonField;

/**
 * Data of a web page's "back" message: whether the hosting tab should close.
 */
public class BackRequest {

    @JsonField(name = "close")
    private boolean close;

    public BackRequest() {
    }

    public boolean shouldClose() {
        return close;
    }
}
