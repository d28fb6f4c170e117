package media;

/** Kind 0: tells the holder's listeners of the session id, with flag 21. */
public final class HolderTask implements Runnable {
   public final AudioSessionHolder holder;
   public final Object value;
   public final int kind;

   public HolderTask(AudioSessionHolder holder, Object value, int kind) {
      this.holder = holder;
      this.value = value;
      this.kind = kind;
   }

   @Override
   public void run() {
      switch (kind) {
         case 0:
            holder.listeners.dispatch(21, value);
            break;
      }
   }
}
