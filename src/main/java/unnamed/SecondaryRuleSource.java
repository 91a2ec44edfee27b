/*
 * Empty subclass of RuleSource; RuleStore adds one as its second source.
 */
package unnamed;

public final class SecondaryRuleSource extends RuleSource
{

}
