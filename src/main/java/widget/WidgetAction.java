/*
 * Single action callback; TargetTask kind 19 calls perform() on it.
 */
package widget;

public interface WidgetAction {
   void perform();
}
