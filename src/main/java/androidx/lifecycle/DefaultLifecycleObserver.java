package androidx.lifecycle;

/** c, f, a, e, g, b: create, start, resume, pause, stop, destroy. */
public interface DefaultLifecycleObserver extends s_2 {
   default void c(t_2 owner) {
   }

   default void f(t_2 owner) {
   }

   default void a(t_2 owner) {
   }

   default void e(t_2 owner) {
   }

   default void g(t_2 owner) {
   }

   default void b(t_2 owner) {
   }
}
