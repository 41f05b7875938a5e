package trader.common.data;

/**
 * A data model a content shares with the panels shown beside it.
 */
public interface SharedDataModel
{
}
