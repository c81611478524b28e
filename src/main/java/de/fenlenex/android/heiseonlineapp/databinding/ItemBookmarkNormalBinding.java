/*
 * Binds the item_bookmark_normal layout, a FrameLayout root holding two Barriers, two plain
 * divider Views, two ImageViews, a FixedAspectImageView and three TextViews, all kept as final
 * fields. bind looks up nine children by id in field order, then takes the root itself as
 * normalBookmarkLayout, and looks up the title last. The first absent id aborts with an exception
 * that names it. inflate only creates the tree and delegates to bind, so both routes share the
 * same checks.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

import heise.view.FixedAspectImageView;

public final class ItemBookmarkNormalBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; normalBookmarkLayout holds the same object.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Barriers are held like any other child view and must exist in the tree, since bind treats a
   * missing one the same as a missing text or image view.
   */
  @NonNull
  public final Barrier normalBookmarkBarrier1;

  @NonNull
  public final Barrier normalBookmarkBarrier2;

  @NonNull
  public final ImageView normalBookmarkChannel;

  @NonNull
  public final TextView normalBookmarkComment;

  @NonNull
  public final TextView normalBookmarkDate;

  /**
   * Typed as plain View, so a view of any class with this id satisfies bind.
   */
  @NonNull
  public final View normalBookmarkDivider1;

  @NonNull
  public final View normalBookmarkDivider2;

  @NonNull
  public final ImageView normalBookmarkExternal;

  @NonNull
  public final FixedAspectImageView normalBookmarkImage;

  /**
   * Not looked up: bind assigns the root itself here.
   */
  @NonNull
  public final FrameLayout normalBookmarkLayout;

  @NonNull
  public final TextView normalBookmarkTitle;

  /**
   * Private, and only bind calls it. Several neighbouring parameters share a type (two Barriers,
   * two Views, the TextViews), so the argument order in bind must be kept in step with this list.
   */
  private ItemBookmarkNormalBinding(@NonNull FrameLayout rootView,
      @NonNull Barrier normalBookmarkBarrier1, @NonNull Barrier normalBookmarkBarrier2,
      @NonNull ImageView normalBookmarkChannel, @NonNull TextView normalBookmarkComment,
      @NonNull TextView normalBookmarkDate, @NonNull View normalBookmarkDivider1,
      @NonNull View normalBookmarkDivider2, @NonNull ImageView normalBookmarkExternal,
      @NonNull FixedAspectImageView normalBookmarkImage, @NonNull FrameLayout normalBookmarkLayout,
      @NonNull TextView normalBookmarkTitle) {
    this.rootView = rootView;
    this.normalBookmarkBarrier1 = normalBookmarkBarrier1;
    this.normalBookmarkBarrier2 = normalBookmarkBarrier2;
    this.normalBookmarkChannel = normalBookmarkChannel;
    this.normalBookmarkComment = normalBookmarkComment;
    this.normalBookmarkDate = normalBookmarkDate;
    this.normalBookmarkDivider1 = normalBookmarkDivider1;
    this.normalBookmarkDivider2 = normalBookmarkDivider2;
    this.normalBookmarkExternal = normalBookmarkExternal;
    this.normalBookmarkImage = normalBookmarkImage;
    this.normalBookmarkLayout = normalBookmarkLayout;
    this.normalBookmarkTitle = normalBookmarkTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookmarkNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the returned root is detached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookmarkNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always unattached at inflate time; with a parent, only its layout params apply.
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_bookmark_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookmarkNormalBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // For example, if only normal_bookmark_date is absent, the two barrier, channel and comment
    // lookups succeed, the block breaks with id equal to R.id.normal_bookmark_date, and the
    // dividers, image and title are never checked.
    missingId: {
      id = R.id.normal_bookmark_barrier_1;
      Barrier normalBookmarkBarrier1 = ViewBindings.findChildViewById(rootView, id);
      if (normalBookmarkBarrier1 == null) {
        break missingId;
      }

      id = R.id.normal_bookmark_barrier_2;
      Barrier normalBookmarkBarrier2 = ViewBindings.findChildViewById(rootView, id);
      if (normalBookmarkBarrier2 == null) {
        break missingId;
      }

      id = R.id.normal_bookmark_channel;
      ImageView normalBookmarkChannel = ViewBindings.findChildViewById(rootView, id);
      if (normalBookmarkChannel == null) {
        break missingId;
      }

      id = R.id.normal_bookmark_comment;
      TextView normalBookmarkComment = ViewBindings.findChildViewById(rootView, id);
      if (normalBookmarkComment == null) {
        break missingId;
      }

      id = R.id.normal_bookmark_date;
      TextView normalBookmarkDate = ViewBindings.findChildViewById(rootView, id);
      if (normalBookmarkDate == null) {
        break missingId;
      }

      id = R.id.normal_bookmark_divider_1;
      View normalBookmarkDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (normalBookmarkDivider1 == null) {
        break missingId;
      }

      id = R.id.normal_bookmark_divider_2;
      View normalBookmarkDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (normalBookmarkDivider2 == null) {
        break missingId;
      }

      id = R.id.normal_bookmark_external;
      ImageView normalBookmarkExternal = ViewBindings.findChildViewById(rootView, id);
      if (normalBookmarkExternal == null) {
        break missingId;
      }

      id = R.id.normal_bookmark_image;
      FixedAspectImageView normalBookmarkImage = ViewBindings.findChildViewById(rootView, id);
      if (normalBookmarkImage == null) {
        break missingId;
      }

      // findChildViewById searches beneath rootView only, so the root is cast rather than looked
      // up. This step cannot break out, and a root that is not a FrameLayout throws
      // ClassCastException here.
      FrameLayout normalBookmarkLayout = (FrameLayout) rootView;

      id = R.id.normal_bookmark_title;
      TextView normalBookmarkTitle = ViewBindings.findChildViewById(rootView, id);
      if (normalBookmarkTitle == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the root appears twice, as rootView and as
      // normalBookmarkLayout.
      return new ItemBookmarkNormalBinding((FrameLayout) rootView, normalBookmarkBarrier1,
          normalBookmarkBarrier2, normalBookmarkChannel, normalBookmarkComment, normalBookmarkDate,
          normalBookmarkDivider1, normalBookmarkDivider2, normalBookmarkExternal,
          normalBookmarkImage, normalBookmarkLayout, normalBookmarkTitle);
    }
    // Turns the id left by the failed lookup into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
