/*
 * Final subclass of ConcurrentRegistry that adds no members; FontLoader holds one as
 * FAMILY_HELPER.
 */
package app.font;

public final class FontRegistry extends ConcurrentRegistry {

}
