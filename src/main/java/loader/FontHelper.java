/*
 * Declares an empty class in the loader package, with no state or behaviour.
 */
package loader;

public class FontHelper {
}
