/*
 * Holds typed references to the four fast-scroller child views (bubble, handle, scrollbar frame
 * and track) found under one root view. inflate adds the layout's views straight into the given
 * parent and then binds against that parent, so the parent itself becomes the root. bind can also
 * be called on any view that already contains these children. It looks each child up by id in a
 * fixed order and fails with a NullPointerException naming the first id it cannot find.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

/**
 * View binding for {@code fastscroller.xml}.
 */
public final class FastscrollerBinding implements ViewBinding {
    /**
     * The parent passed to inflate, or the view given to bind; getRoot returns it unchanged and
     * typed only as View.
     */
    private final View rootView;

    @NonNull
    public final TextView fastscrollBubble;

    @NonNull
    public final ImageView fastscrollHandle;

    @NonNull
    public final FrameLayout fastscrollScrollbar;

    @NonNull
    public final ImageView fastscrollTrack;

    private FastscrollerBinding(
            @NonNull View rootView,
            @NonNull TextView fastscrollBubble,
            @NonNull ImageView fastscrollHandle,
            @NonNull FrameLayout fastscrollScrollbar,
            @NonNull ImageView fastscrollTrack) {
        this.rootView = rootView;
        this.fastscrollBubble = fastscrollBubble;
        this.fastscrollHandle = fastscrollHandle;
        this.fastscrollScrollbar = fastscrollScrollbar;
        this.fastscrollTrack = fastscrollTrack;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FastscrollerBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent", rather than later inside bind where
        // the root would be null.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent this LayoutInflater overload attaches the inflated views to it.
        // The returned view is ignored, and the children are found by searching the parent
        // instead.
        inflater.inflate(R.layout.fastscroller, parent);
        return bind(parent);
    }

    @NonNull
    public static FastscrollerBinding bind(@NonNull View root) {
        // A missing child breaks out with its id still set in 'id'.
        int id;
        // Children are checked in the order bubble, handle, scrollbar, track. For example, if only
        // the track is absent, id still holds R.id.fastscroll_track after the break, and the
        // exception names it.
        missingId: {
            id = R.id.fastscroll_bubble;
            TextView fastscrollBubble = ViewBindings.findChildViewById(root, id);
            if (fastscrollBubble == null) {
                break missingId;
            }

            id = R.id.fastscroll_handle;
            ImageView fastscrollHandle = ViewBindings.findChildViewById(root, id);
            if (fastscrollHandle == null) {
                break missingId;
            }

            id = R.id.fastscroll_scrollbar;
            FrameLayout fastscrollScrollbar = ViewBindings.findChildViewById(root, id);
            if (fastscrollScrollbar == null) {
                break missingId;
            }

            id = R.id.fastscroll_track;
            ImageView fastscrollTrack = ViewBindings.findChildViewById(root, id);
            if (fastscrollTrack == null) {
                break missingId;
            }

            return new FastscrollerBinding(
                    root,
                    fastscrollBubble,
                    fastscrollHandle,
                    fastscrollScrollbar,
                    fastscrollTrack);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
