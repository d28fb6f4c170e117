/*
 * Holds one shared TypefaceFactory, created when the class is first initialized.
 */
package typeface;

import graphics.TypefaceFactory;

public final class TypefaceSupport {
   public static final TypefaceFactory impl = new TypefaceFactory();
}
