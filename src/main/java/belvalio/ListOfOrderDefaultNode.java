package belvalio;

import java.util.ArrayList;

/** Child nodes of a saved order preset node, in tree order. */
public class ListOfOrderDefaultNode extends ArrayList<OrderDefaultNode>
{
  private static final long serialVersionUID = 1L;
}
