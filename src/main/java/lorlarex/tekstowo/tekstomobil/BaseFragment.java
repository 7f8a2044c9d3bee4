/*
 * Fragments share one view life cycle here: the binding made for each new view is held in unbinder
 * until that view is destroyed, and every subclass must say how it handles a back press.
 */
package lorlarex.tekstowo.tekstomobil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every fragment. Inflates getLayoutId, binds the views, runs initViews, and unbinds when
 * the view is destroyed.
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false leaves attaching to the framework, which adds the returned view to the container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only in onCreateView, so this relies on a view having been created.
        unbinder.unbind();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    public abstract void onBackClicked();

    public BaseActivity getBaseActivity() {
        // The cast holds only when the host extends BaseActivity.
        return (BaseActivity) getActivity();
    }
}
