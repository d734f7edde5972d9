package app.ui.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * context is non-null only between a(Context) and A(). Check it before use elsewhere.
 */
public abstract class BaseFragment extends Fragment {
    public Context context;


    @Override public void A() {
        context = null;
        // mark the lifecycle callback as handled
        F = true;
    }

    @Override public void a(Context activity) {
        super.a(activity);
        this.context = activity;
    }
}
