package unnamed;

/**
 * Base of the two rule sources that RuleStore keeps in its list; nothing is read from them.
 */
public abstract class RuleSource
{

}
