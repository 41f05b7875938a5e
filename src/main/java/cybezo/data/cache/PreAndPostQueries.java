package cybezo.data.cache;

import java.util.List;

/**
 * The two sides a graph extends its data to: before its first bar (pre) and after its last one
 * (post).
 */
final class PreAndPostQueries
{
  /** A side of the data and how a task's query for it is made. */
  enum Direction
  {
    PRE
    {
      @Override
      long length( EdtTask task )
      {
        return task.getPreLength( );
      }

      @Override
      void createQuery( QuerySender sender, EdtTask task, List< solleza.xml.Query > queries )
      {
        queries.add( sender.createPreQuery( task ) );
      }
    },
    POST
    {
      @Override
      long length( EdtTask task )
      {
        return task.getPostLength( );
      }

      @Override
      void createQuery( QuerySender sender, EdtTask task, List< solleza.xml.Query > queries )
      {
        queries.add( sender.createPostQuery( task ) );
      }
    };

    /** How far the task reaches on this side, in milliseconds. */
    abstract long length( EdtTask task );

    /** Appends the task's query for this side to the end of the outgoing list. */
    abstract void createQuery( QuerySender sender, EdtTask task, List< solleza.xml.Query > queries );
  }

  private PreAndPostQueries( )
  {
  }
}
