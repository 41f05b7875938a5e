package feature.clearing;

import java.util.ArrayList;

/**
 * A list of clearing routes, in the order they were added.
 */
public class ClearingRouteList extends ArrayList<ClearingStatus> {

    private static final long serialVersionUID = 1L;
}
