/*
 * Wraps one inflated forum-entry row and holds typed references to its author, comments, date,
 * divider, rating and subject views, so callers read fields instead of repeating lookups. Both
 * inflate overloads build the view tree and pass its root to bind. bind resolves each required
 * child once and either returns a fully populated instance or throws, so every final field points
 * into that one tree.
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

import heise.view.RatingView;

public final class ItemForumEntryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView forumAuthor;

  @NonNull
  public final TextView forumComments;

  /**
   * Same object as the root view, exposed under the layout's container name; bind assigns it by
   * casting the root rather than by lookup.
   */
  @NonNull
  public final FrameLayout forumContainer;

  @NonNull
  public final TextView forumDate;

  @NonNull
  public final View forumDivider;

  @NonNull
  public final RatingView forumRating;

  @NonNull
  public final TextView forumSubject;

  private ItemForumEntryBinding(@NonNull FrameLayout rootView, @NonNull TextView forumAuthor,
      @NonNull TextView forumComments, @NonNull FrameLayout forumContainer,
      @NonNull TextView forumDate, @NonNull View forumDivider, @NonNull RatingView forumRating,
      @NonNull TextView forumSubject) {
    this.rootView = rootView;
    this.forumAuthor = forumAuthor;
    this.forumComments = forumComments;
    this.forumContainer = forumContainer;
    this.forumDate = forumDate;
    this.forumDivider = forumDivider;
    this.forumRating = forumRating;
    this.forumSubject = forumSubject;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root element's layout attributes are not resolved against any
   * container until the caller adds the row somewhere.
   */
  @NonNull
  public static ItemForumEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemForumEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the row's own root and not the parent;
    // a non-null parent only supplies layout parameters, and attaching is done by hand, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_forum_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemForumEntryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its ID.
    int id;
    // id always holds the ID of the lookup in progress, so after a break it names the first view
    // not found; lookups run in field order, so a row missing both author and date reports the
    // author.
    missingId: {
      id = R.id.forum_author;
      TextView forumAuthor = ViewBindings.findChildViewById(rootView, id);
      if (forumAuthor == null) {
        break missingId;
      }

      id = R.id.forum_comments;
      TextView forumComments = ViewBindings.findChildViewById(rootView, id);
      if (forumComments == null) {
        break missingId;
      }

      // The child lookup searches only below the root, so the container, which is the root itself,
      // is taken by cast; a root that is not a FrameLayout throws ClassCastException here, after
      // author and comments were found.
      FrameLayout forumContainer = (FrameLayout) rootView;

      id = R.id.forum_date;
      TextView forumDate = ViewBindings.findChildViewById(rootView, id);
      if (forumDate == null) {
        break missingId;
      }

      id = R.id.forum_divider;
      View forumDivider = ViewBindings.findChildViewById(rootView, id);
      if (forumDivider == null) {
        break missingId;
      }

      id = R.id.forum_rating;
      RatingView forumRating = ViewBindings.findChildViewById(rootView, id);
      if (forumRating == null) {
        break missingId;
      }

      id = R.id.forum_subject;
      TextView forumSubject = ViewBindings.findChildViewById(rootView, id);
      if (forumSubject == null) {
        break missingId;
      }

      return new ItemForumEntryBinding((FrameLayout) rootView, forumAuthor, forumComments,
          forumContainer, forumDate, forumDivider, forumRating, forumSubject);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
