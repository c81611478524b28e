/*
 * Binds a bookmark bottom-sheet layout, rooted in a LinearLayout, to typed fields for a header
 * layout, two ImageViews, a title and three further TextViews. inflate creates the tree and
 * delegates to bind. bind tests the seven children in a fixed order and throws a
 * NullPointerException naming the first missing one, so a returned binding holds a view for every
 * field.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

public final class BottomSheetBookmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView channel;

  /**
   * Typed as TextView rather than Button, so either type under edit_comment_button fits, since
   * Button extends TextView.
   */
  @NonNull
  public final TextView editCommentButton;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView removeBookmarkButton;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final TextView title;

  /**
   * Receives the root and the seven children in field order; only bind calls it.
   */
  private BottomSheetBookmarkBinding(@NonNull LinearLayout rootView, @NonNull ImageView channel,
      @NonNull TextView editCommentButton, @NonNull LinearLayout header, @NonNull ImageView image,
      @NonNull TextView removeBookmarkButton, @NonNull TextView shareButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.channel = channel;
    this.editCommentButton = editCommentButton;
    this.header = header;
    this.image = image;
    this.removeBookmarkButton = removeBookmarkButton;
    this.shareButton = shareButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root but the inflater does not attach it; when
    // attachToParent is true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.bottom_sheet_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBookmarkBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so whichever lookup breaks leaves its own id for the
    // message below. When several views are missing, this order decides which one is reported.
    missingId: {
      id = R.id.channel;
      ImageView channel = ViewBindings.findChildViewById(rootView, id);
      if (channel == null) {
        break missingId;
      }

      id = R.id.edit_comment_button;
      TextView editCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (editCommentButton == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.remove_bookmark_button;
      TextView removeBookmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (removeBookmarkButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      TextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, since the children are
      // searched under it but the root itself is only cast.
      return new BottomSheetBookmarkBinding((LinearLayout) rootView, channel, editCommentButton,
          header, image, removeBookmarkButton, shareButton, title);
    }
    // Example: if only title is missing, every earlier lookup passes, id ends at R.id.title, and
    // the message ends with package:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
