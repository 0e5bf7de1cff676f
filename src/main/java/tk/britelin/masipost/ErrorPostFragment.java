/*
 * Supplies the viewer's error page: the fragment takes no arguments and keeps no state, so
 * newInstance is a bare constructor call and the view is only the inflated error layout.
 */
package tk.britelin.masipost;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The single page PostViewerActivity shows when the posts could not be loaded.
 */
public class ErrorPostFragment extends Fragment {

    static ErrorPostFragment newInstance() {
        return new ErrorPostFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.error_post_layout, container, false);
    }
}
