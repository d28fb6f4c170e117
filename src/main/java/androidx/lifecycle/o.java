package androidx.lifecycle;

/** A lifecycle: a adds an observer, b removes one. */
public abstract class o {
   public abstract void a(s_2 observer);

   public abstract void b(s_2 observer);
}
