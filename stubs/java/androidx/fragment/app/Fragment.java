// Stand-in for androidx.fragment's Fragment, with the members FragmentManagerImpl$2$1 calls.
package androidx.fragment.app;

import android.view.View;

public class Fragment {
    private View animatingAway;
    private int stateAfterAnimating;

    View getAnimatingAway() {
        return animatingAway;
    }

    void setAnimatingAway(View view) {
        animatingAway = view;
    }

    int getStateAfterAnimating() {
        return stateAfterAnimating;
    }
}
