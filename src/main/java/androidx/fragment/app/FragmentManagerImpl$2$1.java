/*
 * Runnable that, once a fragment's exit animation finishes, clears the fragment's animating-away
 * marker and moves it to the state it was waiting to reach.
 */
package androidx.fragment.app;

class FragmentManagerImpl$2$1 implements Runnable {
    final /* synthetic */ FragmentManagerImpl$2 this$0;

    FragmentManagerImpl$2$1(FragmentManagerImpl$2 this$0) {
        this.this$0 = this$0;
    }

    public void run() {
        // If the marker is already null, another path has already finished this fragment, so
        // nothing runs a second time.
        if (this.this$0.val$fragment.getAnimatingAway() != null) {
            this.this$0.val$fragment.setAnimatingAway(null);
            this.this$0.this$0.moveToState(this.this$0.val$fragment, this.this$0.val$fragment.getStateAfterAnimating(), 0, 0, false);
        }
    }
}
