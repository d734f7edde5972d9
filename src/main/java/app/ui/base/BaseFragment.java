package app.ui.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * context is non-null only between onAttach(Context) and onDetach(). Check it before use elsewhere.
 */
public abstract class BaseFragment extends Fragment {
    public Context context;


    @Override public void onDetach() {
        context = null;
        // mark the lifecycle callback as handled
        super.onDetach();
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
