/*
 * Wraps the inflated botti fragment layout so callers reach its app bar, chat view and toolbar
 * through typed fields instead of repeated id lookups. Both inflate overloads funnel into bind,
 * which resolves each child once and fails with the missing view's resource name, so a constructed
 * binding holds three non-null children.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cleverpush.chat.ChatView;
import com.google.android.material.appbar.AppBarLayout;

import de.fenlenex.android.heiseonlineapp.R;

/**
 * View binding for {@code fragment_botti.xml}.
 */
public final class FragmentBottiBinding implements ViewBinding {
    /**
     * The layout's top-level view, returned by getRoot; the three children are looked up beneath
     * it.
     */
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ChatView chatWindow;

    @NonNull
    public final Toolbar toolbar;

    private FragmentBottiBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appBar,
            @NonNull ChatView chatWindow,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.chatWindow = chatWindow;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBottiBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBottiBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than the parent; the
        // parent only supplies layout params, and attaching is done separately below.
        View root = inflater.inflate(R.layout.fragment_botti, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBottiBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id still set in 'id'.
        int id;
        // Children are checked in a fixed order, so when several are missing only the first one
        // checked is reported.
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.chat_window;
            ChatView chatWindow = ViewBindings.findChildViewById(rootView, id);
            if (chatWindow == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a CoordinatorLayout.
            return new FragmentBottiBinding((CoordinatorLayout) rootView, appBar, chatWindow,
                    toolbar);
        }
        // Reached only through a break, with id naming the child that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
