package trader.common.activity;

/**
 * The activity view base under the name the row filters use; it is an ActivityBase.
 */
public abstract class BaseActivity extends ActivityBase
{
	protected BaseActivity()
	{
	}
}
