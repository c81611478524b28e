/*
 * Holds typed references to the fragment_my_topics layout: a FrameLayout root with an empty-state
 * TextView and a RecyclerView of topics. inflate loads the layout, adds it to the parent only on
 * request, and hands it to bind, which checks both views in turn and throws on the first absent ID
 * instead of returning a binding with a null field.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

public final class FragmentMyTopicsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView topicsList;

  private FragmentMyTopicsBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyView,
      @NonNull RecyclerView topicsList) {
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
  public static FragmentMyTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout params come from parent while attaching is decided by
    // attachToParent below.
    View root = inflater.inflate(R.layout.fragment_my_topics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyTopicsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Breaking out of the labelled block skips the constructor and leaves id at the missing
      // view, e.g. a layout that has empty_view but not topics_list fails reporting topics_list.
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.topics_list;
      RecyclerView topicsList = ViewBindings.findChildViewById(rootView, id);
      if (topicsList == null) {
        break missingId;
      }

      return new FragmentMyTopicsBinding((FrameLayout) rootView, emptyView, topicsList);
    }
    // getResourceName turns the numeric ID back into its package:type/name form so the exception
    // message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
