/*
 * Base fragment that inflates its subclass layout once and keeps that view across view recreation.
 * It registers itself with the default EventBus while its view exists. Sticky AdRemovedEvent posts
 * arrive on the main thread and go to handleEvent, which subclasses override.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    /**
     * Assigned in onCreate and null before it; resources is taken from it at the same time.
     */
    public FragmentActivity activity;
    protected Resources resources;
    protected View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        resources = activity.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached in contentView, so a later onCreateView returns the same view and
        // bindViews runs once. It is inflated without a parent, so the root's layout_ attributes
        // are not applied.
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), null);
            bindViews(contentView);
        }
        // Registration happens on every view creation, balanced by the unregister in onDestroyView().
        EventBus.getDefault().register(this);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取布局xml的id
     */
    protected abstract int getLayoutId();

    /**
     * 绑定控件
     */
    protected abstract void bindViews(View view);

    /**
     * Because the subscription is sticky, the last posted event is also delivered at registration,
     * so a view created after an ad removal still receives it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAdRemovedEvent(AdRemovedEvent event) {
        handleEvent(event);
    }

    /**
     * Empty by default; subclasses override it to react to the event.
     */
    protected void handleEvent(AdRemovedEvent event) {

    }
}
