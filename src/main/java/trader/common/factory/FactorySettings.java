package trader.common.factory;

/**
 * Settings a window factory keeps for the windows it opens; a factory without any gives none.
 */
public interface FactorySettings {
}
