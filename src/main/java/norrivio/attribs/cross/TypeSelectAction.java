package norrivio.attribs.cross;

/** The action run on an order when a cross type is selected on its ticket. */
public interface TypeSelectAction extends CrossStrategy
{
}
