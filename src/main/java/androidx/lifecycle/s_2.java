package androidx.lifecycle;

public interface s_2 {
}
