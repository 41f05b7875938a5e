package twslaunch.trader.common;

/** Something that holds listeners or resources and releases them when destroyed. */
public interface Disposable extends com.ib.jolt.util.Destroyable
{
	/** Releases nothing; stands in where no resource is held yet. */
	Disposable NONE = () -> {
	};

	@Override
	void destroy();
}
