package androidx.lifecycle;

public interface t_2 {
   v_2 l();
}
