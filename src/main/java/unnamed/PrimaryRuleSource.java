/*
 * Empty subclass of RuleSource; RuleStore adds one as its first source.
 */
package unnamed;

public final class PrimaryRuleSource extends RuleSource
{

}
