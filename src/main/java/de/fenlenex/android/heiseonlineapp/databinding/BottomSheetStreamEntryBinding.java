/*
 * Binds the bottom_sheet_stream_entry layout. inflate builds the layout without letting the
 * inflater attach it and passes the root to bind. bind then finds eight views by id among the
 * root's descendants and returns them as fields of one object. The root must be a LinearLayout,
 * and any absent id makes bind throw instead of returning.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

public final class BottomSheetStreamEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addBookmarkButton;

  @NonNull
  public final ImageView channel;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView removeBookmarkButton;

  @NonNull
  public final TextView shareButton;

  /**
   * Typed as plain View, so any view class under R.id.spacer satisfies the lookup.
   */
  @NonNull
  public final View spacer;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after each view has been found, so no field can be null.
   */
  private BottomSheetStreamEntryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addBookmarkButton, @NonNull ImageView channel,
      @NonNull RelativeLayout header, @NonNull ImageView image,
      @NonNull TextView removeBookmarkButton, @NonNull TextView shareButton, @NonNull View spacer,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.addBookmarkButton = addBookmarkButton;
    this.channel = channel;
    this.header = header;
    this.image = image;
    this.removeBookmarkButton = removeBookmarkButton;
    this.shareButton = shareButton;
    this.spacer = spacer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetStreamEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetStreamEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root itself; attaching, when asked for, happens
    // on the next lines.
    View root = inflater.inflate(R.layout.bottom_sheet_stream_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes the layout's root view, whether it came from inflate or from elsewhere, and fails if any
   * of the eight ids is absent below it.
   */
  @NonNull
  public static BottomSheetStreamEntryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checked in the order shown from here on; the first absent id stops the lookups and is the
      // one reported, even if later ids are absent too.
      id = R.id.add_bookmark_button;
      TextView addBookmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (addBookmarkButton == null) {
        break missingId;
      }

      id = R.id.channel;
      ImageView channel = ViewBindings.findChildViewById(rootView, id);
      if (channel == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a layout with another root class fails with a
      // ClassCastException after all lookups have succeeded.
      return new BottomSheetStreamEntryBinding((LinearLayout) rootView, addBookmarkButton, channel,
          header, image, removeBookmarkButton, shareButton, spacer, title);
    }
    // The numeric id is turned back into its resource name so the error names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
