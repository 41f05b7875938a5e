package trader.common.factory;

/** A factory-made service object. */
public interface IFactoryBean extends Checks
{
}
