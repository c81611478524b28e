/*
 * Collects the buttons and the progress bar of a post's interaction bar into typed fields. The
 * layout is inflated directly into a parent supplied by the caller, and that parent then becomes
 * the binding's root, so every field is found among the parent's descendants. bind checks the
 * seven views in a fixed order and throws as soon as one is missing.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class ViewPostInteractionBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view bind was given, rather than a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final MaterialProgressBar progress;

  @NonNull
  public final ImageButton quoteButton;

  @NonNull
  public final ImageButton rateNegativeButton;

  @NonNull
  public final ImageButton ratePositiveButton;

  @NonNull
  public final ImageButton replyButton;

  @NonNull
  public final ImageButton reportButton;

  private ViewPostInteractionBinding(@NonNull View rootView, @NonNull ImageButton editButton,
      @NonNull MaterialProgressBar progress, @NonNull ImageButton quoteButton,
      @NonNull ImageButton rateNegativeButton, @NonNull ImageButton ratePositiveButton,
      @NonNull ImageButton replyButton, @NonNull ImageButton reportButton) {
    this.rootView = rootView;
    this.editButton = editButton;
    this.progress = progress;
    this.quoteButton = quoteButton;
    this.rateNegativeButton = rateNegativeButton;
    this.ratePositiveButton = ratePositiveButton;
    this.replyButton = replyButton;
    this.reportButton = reportButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is inflated straight into it, and the annotation
    // alone does not stop a null at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, which is why bind runs on
    // parent rather than on the returned view.
    inflater.inflate(R.layout.view_post_interaction, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPostInteractionBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before its lookup, so breaking out leaves id set to the first missing
    // view. Example: if edit_button is found but progress is not, id holds R.id.progress and the
    // message below names that resource.
    missingId: {
      id = R.id.edit_button;
      ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.progress;
      MaterialProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.quote_button;
      ImageButton quoteButton = ViewBindings.findChildViewById(rootView, id);
      if (quoteButton == null) {
        break missingId;
      }

      id = R.id.rate_negative_button;
      ImageButton rateNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (rateNegativeButton == null) {
        break missingId;
      }

      id = R.id.rate_positive_button;
      ImageButton ratePositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (ratePositiveButton == null) {
        break missingId;
      }

      id = R.id.reply_button;
      ImageButton replyButton = ViewBindings.findChildViewById(rootView, id);
      if (replyButton == null) {
        break missingId;
      }

      id = R.id.report_button;
      ImageButton reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      return new ViewPostInteractionBinding(rootView, editButton, progress, quoteButton,
          rateNegativeButton, ratePositiveButton, replyButton, reportButton);
    }
    // getResourceName yields the package-qualified resource name, which turns the numeric id into
    // readable text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
