package trader.quotedetails;

/** Told of changes of the quote details model. */
public interface ModelEventHandler
{
	void onModelEvent(ModelEvent event);
}
