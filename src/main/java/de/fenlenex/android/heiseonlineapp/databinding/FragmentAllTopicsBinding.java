/*
 * Binds the all-topics layout, whose root must be a FrameLayout, to its empty-state text view and
 * its FastScrollRecyclerView topic list. Both inflate overloads build the layout without attaching
 * it, optionally add it to the parent afterwards, and pass the result to bind. bind finds the two
 * children by id and throws a NullPointerException naming the first one that is missing.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

import heise.fastscroll.FastScrollRecyclerView;

/**
 * View binding for {@code fragment_all_topics.xml}.
 */
public final class FragmentAllTopicsBinding implements ViewBinding {
    private final FrameLayout rootView;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final FastScrollRecyclerView topicsList;

    private FragmentAllTopicsBinding(
            @NonNull FrameLayout rootView,
            @NonNull TextView emptyView,
            @NonNull FastScrollRecyclerView topicsList) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.topicsList = topicsList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAllTopicsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attachment, so the root gets no layout
        // parameters derived from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAllTopicsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that the returned view is the layout's own root, which bind
        // needs, while a non-null parent still supplies layout parameters. Attaching happens
        // separately through addView, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_all_topics, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAllTopicsBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id still set in 'id'.
        int id;
        missingId: {
            id = R.id.empty_view;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.topics_list;
            FastScrollRecyclerView topicsList = ViewBindings.findChildViewById(rootView, id);
            if (topicsList == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the bound view is not a FrameLayout, for
            // example when bind is handed the root of some other layout.
            return new FragmentAllTopicsBinding((FrameLayout) rootView, emptyView, topicsList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
