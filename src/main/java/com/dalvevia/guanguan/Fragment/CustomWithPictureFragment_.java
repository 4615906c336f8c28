/*
 * Subclass of CustomWithPictureFragment that supplies its layout, looks up its views and hands
 * them to the parent's fields. onCreate registers the instance as a listener on its own notifier,
 * and onCreateView keeps the root view in contentView_. onViewCreated then fires that notifier,
 * which calls onViewChanged to assign the five view fields and run init(). findViewById searches
 * only contentView_, so lookups give null before onCreateView and after onDestroyView. builder()
 * is the way to get an instance with arguments attached.
 */
package com.dalvevia.guanguan.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.GridView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomWithPictureFragment_
    extends CustomWithPictureFragment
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
     * Returns null while no content view is held, so any view lookup outside the span from
     * onCreateView to onDestroyView yields null.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own while init_ runs, so the
        // registration lands on onViewChangedNotifier_; the previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent's onCreateView wins; the fragment_custom_with_picture layout is
        // inflated only when the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_custom_with_picture, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewChanged(HasViews hasViews) {
        // Called through the notifier after the view exists; init() runs last so it sees all five
        // fields already assigned.
        commitButton = ((Button) hasViews.internalFindViewById(R.id.commit_button));
        placeHolderView = ((TextView) hasViews.internalFindViewById(R.id.place_holder_view));
        editText = ((EditText) hasViews.internalFindViewById(R.id.edit_text));
        gridView = ((GridView) hasViews.internalFindViewById(R.id.grid_view));
        addButton = ((ImageButton) hasViews.internalFindViewById(R.id.add_button));
        init();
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
        extends FragmentBuilder<FragmentBuilder_, CustomWithPictureFragment>
    {


        @Override
        public CustomWithPictureFragment build() {
            // Builds this subclass rather than the parent so the view wiring above is in place,
            // and copies the builder's argument bundle onto it.
            CustomWithPictureFragment_ fragment_ = new CustomWithPictureFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
