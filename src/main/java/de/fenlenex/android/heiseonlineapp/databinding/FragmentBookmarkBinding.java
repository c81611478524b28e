/*
 * Binds the bookmark layout, rooted at a CoordinatorLayout, to its app bar, toolbar, bookmark
 * RecyclerView and empty-state text view. The inflate overloads build the layout unattached,
 * optionally add it to a parent, and pass the root to bind. bind finds the four children by id in
 * a fixed order and throws a NullPointerException naming the first one that is missing.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import de.fenlenex.android.heiseonlineapp.R;

/**
 * View binding for {@code fragment_bookmark.xml}.
 */
public final class FragmentBookmarkBinding implements ViewBinding {
    /**
     * Given the CoordinatorLayout type by the cast in bind; getRoot returns it with that type, so
     * callers need no cast.
     */
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final RecyclerView bookmarkList;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final Toolbar toolbar;

    private FragmentBookmarkBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appBar,
            @NonNull RecyclerView bookmarkList,
            @NonNull TextView emptyView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.bookmarkList = bookmarkList;
        this.emptyView = emptyView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
        // For callers with no container: nothing is attached, and the root gets no layout
        // parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBookmarkBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that the returned view is the layout's root for bind, while a
        // non-null parent still supplies layout parameters. The addView below attaches it when
        // requested, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_bookmark, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBookmarkBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id still set in 'id'.
        int id;
        // Lookups run in the order app_bar, bookmark_list, empty_view, toolbar. For example, with
        // both empty_view and toolbar absent, the break at empty_view leaves id equal to
        // R.id.empty_view, and toolbar is never searched.
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.bookmark_list;
            RecyclerView bookmarkList = ViewBindings.findChildViewById(rootView, id);
            if (bookmarkList == null) {
                break missingId;
            }

            id = R.id.empty_view;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a CoordinatorLayout, and this
            // only happens after all four lookups have succeeded.
            return new FragmentBookmarkBinding(
                    (CoordinatorLayout) rootView,
                    appBar,
                    bookmarkList,
                    emptyView,
                    toolbar);
        }
        // getResourceName gives the "package:id/entry" form of the failing id, so the message
        // names the view, for example one ending in ":id/toolbar".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
