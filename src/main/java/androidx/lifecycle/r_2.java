package androidx.lifecycle;

public interface r_2 extends s_2 {
   void d(t_2 owner, m_2 event);
}
