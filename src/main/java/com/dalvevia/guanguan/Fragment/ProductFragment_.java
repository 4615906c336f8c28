/*
 * Subclass of ProductFragment that supplies the fragment_product layout and assigns the annotated
 * view fields. onCreate registers the instance with its own notifier, onCreateView keeps the root
 * view in contentView_, and onViewCreated fires the notifier. The notifier calls onViewChanged,
 * which fills the five view fields and then runs initViews to start loading. findViewById searches
 * only contentView_, so lookups give null outside the span from onCreateView to onDestroyView.
 */
package com.dalvevia.guanguan.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.GridView;
import com.dalvevia.guanguan.View.ProductSortView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductFragment_
    extends ProductFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Returns null when no content view is held, so view lookups before onCreateView or after
     * onDestroyView give null.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own while init_ registers the
        // listener, so the registration lands on onViewChangedNotifier_; the previous notifier is
        // then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent's onCreateView wins; fragment_product is inflated only when the
        // parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_product, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewChanged(HasViews hasViews) {
        // All view fields are assigned before initViews runs, since it uses the sort views and the
        // product grid at once.
        sortContainer = hasViews.internalFindViewById(R.id.sort_container);
        productGridView = ((PullToRefreshGridView) hasViews.internalFindViewById(R.id.grid_view));
        sortView = ((ProductSortView) hasViews.internalFindViewById(R.id.sort));
        sortGridView = ((GridView) hasViews.internalFindViewById(R.id.sort_grid_view));
        cover = hasViews.internalFindViewById(R.id.cover);
        initViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ProductFragment>
    {


        @Override
        public ProductFragment build() {
            // Builds this subclass rather than ProductFragment so the view wiring is in place, and
            // copies the builder's argument bundle onto it.
            ProductFragment_ fragment_ = new ProductFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
