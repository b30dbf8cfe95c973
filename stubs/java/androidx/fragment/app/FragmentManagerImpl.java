// Stand-in for androidx.fragment's FragmentManagerImpl, with the member FragmentManagerImpl$2$1 calls.
package androidx.fragment.app;

class FragmentManagerImpl {
    void moveToState(Fragment f, int newState, int transit, int transitionStyle, boolean keepActive) {
    }
}
