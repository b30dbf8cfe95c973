// Stand-in for androidx.fragment's FragmentManagerImpl$2 (an animation listener), with the fields
// FragmentManagerImpl$2$1 reads.
package androidx.fragment.app;

class FragmentManagerImpl$2 {
    final FragmentManagerImpl this$0;
    final Fragment val$fragment;

    FragmentManagerImpl$2(FragmentManagerImpl this$0, Fragment fragment) {
        this.this$0 = this$0;
        this.val$fragment = fragment;
    }
}
