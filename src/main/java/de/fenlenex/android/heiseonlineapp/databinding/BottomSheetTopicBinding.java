/*
 * Binds the bottom_sheet_topic layout: bind finds five views by id under a LinearLayout root and
 * returns them together, and inflate builds the layout first and then calls bind. A binding exists
 * only when all five views were found.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

public final class BottomSheetTopicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addTopicButton;

  /**
   * Here header is a FrameLayout, unlike the RelativeLayout header of the other bottom-sheet
   * bindings; another class under this id makes bind's assignment throw a ClassCastException.
   */
  @NonNull
  public final FrameLayout header;

  @NonNull
  public final TextView removeTopicButton;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind with every view already checked.
   */
  private BottomSheetTopicBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addTopicButton, @NonNull FrameLayout header,
      @NonNull TextView removeTopicButton, @NonNull TextView shareButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.addTopicButton = addTopicButton;
    this.header = header;
    this.removeTopicButton = removeTopicButton;
    this.shareButton = shareButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so it returns the layout root that bind
    // expects.
    View root = inflater.inflate(R.layout.bottom_sheet_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetTopicBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The first absent id in this order is the one named in the error; later ids are not
      // checked.
      id = R.id.add_topic_button;
      TextView addTopicButton = ViewBindings.findChildViewById(rootView, id);
      if (addTopicButton == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.remove_topic_button;
      TextView removeTopicButton = ViewBindings.findChildViewById(rootView, id);
      if (removeTopicButton == null) {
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

      // Reached only when all five views were found; the root must be a LinearLayout for this
      // cast.
      return new BottomSheetTopicBinding((LinearLayout) rootView, addTopicButton, header,
          removeTopicButton, shareButton, title);
    }
    // The id of the first absent view is resolved to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
