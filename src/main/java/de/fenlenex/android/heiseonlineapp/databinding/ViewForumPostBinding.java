/*
 * Gives typed access to the six views of a forum post row: author, date, subject and comment
 * texts, a rating view and a divider. inflate adds the layout's views to a parent and binds
 * against that parent, so the parent becomes the root. bind looks up the ids one by one and builds
 * the binding only if all six are found. Otherwise it throws and names the first missing id.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

import heise.view.RatingView;

public final class ViewForumPostBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView comments;

  @NonNull
  public final TextView date;

  /**
   * Typed as a plain View, so the layout may use any view class for this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RatingView rating;

  @NonNull
  public final TextView subject;

  /**
   * Private, so the only path to an instance runs through bind's checks.
   */
  private ViewForumPostBinding(@NonNull View rootView, @NonNull TextView author,
      @NonNull TextView comments, @NonNull TextView date, @NonNull View divider,
      @NonNull RatingView rating, @NonNull TextView subject) {
    this.rootView = rootView;
    this.author = author;
    this.comments = comments;
    this.date = date;
    this.divider = divider;
    this.rating = rating;
    this.subject = subject;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewForumPostBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The inflated views are attached to parent, and the same parent is searched by bind, so a
    // null parent is refused before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Each call adds another copy of the row's views to parent, so it is meant for a parent that
    // does not hold them yet.
    inflater.inflate(R.layout.view_forum_post, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewForumPostBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before every lookup, so when a lookup returns null and the block is left
    // early, id still names the view that could not be found.
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.comments;
      TextView comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.rating;
      RatingView rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.subject;
      TextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      return new ViewForumPostBinding(rootView, author, comments, date, divider, rating, subject);
    }
    // For example, a layout without a rating view gets past author, comments, date and divider,
    // then stops with id equal to R.id.rating. The message ends with a name of the form
    // package:id/rating.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
