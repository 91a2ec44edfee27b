/*
 * Enumerates exactly two kinds, BaseType and CardType, with no fields.
 */
package unnamed;

public enum CardKind {
	BaseType,
	CardType
}
