package belvalio;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The contents of a window, in tab order, as saved with it. */
public class ListOfContents extends ArrayList<AbstractContent>
{
  private static final long serialVersionUID = 1L;

  /** Content classes saved contents may be read back as. */
  private static final List<Class<? extends AbstractContent>> CONTENT_TYPES = new CopyOnWriteArrayList<>();

  static
  {
    CONTENT_TYPES.add(DefaultContent.class);
  }

  /** Makes a content class known to the readers of saved windows. */
  public static void registerContentType(Class<? extends AbstractContent> type)
  {
    if (!CONTENT_TYPES.contains(type))
    {
      CONTENT_TYPES.add(type);
    }
  }

  /** The content classes a saved content element may name. */
  public Class<?>[] getContentTypes()
  {
    return CONTENT_TYPES.toArray(new Class<?>[0]);
  }

  /** True when any content is kept when the window is restored. */
  public boolean isRestorable()
  {
    for (AbstractContent content : this)
    {
      if (content != null && !content.isTransient())
      {
        return true;
      }
    }
    return false;
  }
}
