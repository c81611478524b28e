/*
 * Holds typed references to the twelve child views of a thread's origin-post item, rooted in a
 * LinearLayout. inflate builds the layout detached, adds it to the parent only when attachToParent
 * is true, and hands the root to bind. bind can also wrap a view inflated elsewhere. It resolves
 * every id beneath the root in a fixed order and either returns a binding with all references set
 * or throws naming the first missing id, so no field is ever null. The root must be a
 * LinearLayout, because bind casts it.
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

import heise.view.PostInteractionView;
import heise.view.RatingView;

public final class ItemThreadOriginEntryBinding implements ViewBinding {
  /**
   * Exposed by getRoot with its LinearLayout type, so callers get layout-specific methods without
   * a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout originAdContainer;

  @NonNull
  public final TextView originAuthor;

  @NonNull
  public final TextView originBody;

  @NonNull
  public final FrameLayout originCard;

  @NonNull
  public final FrameLayout originContainer;

  @NonNull
  public final TextView originDate;

  /**
   * Typed as plain View, so whatever view class carries origin_divider_2 passes the lookup.
   */
  @NonNull
  public final View originDivider2;

  @NonNull
  public final View originDivider3;

  @NonNull
  public final TextView originEditNotice;

  @NonNull
  public final PostInteractionView originInteractions;

  @NonNull
  public final RatingView originRating;

  @NonNull
  public final TextView originSubject;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private ItemThreadOriginEntryBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout originAdContainer, @NonNull TextView originAuthor,
      @NonNull TextView originBody, @NonNull FrameLayout originCard,
      @NonNull FrameLayout originContainer, @NonNull TextView originDate,
      @NonNull View originDivider2, @NonNull View originDivider3, @NonNull TextView originEditNotice,
      @NonNull PostInteractionView originInteractions, @NonNull RatingView originRating,
      @NonNull TextView originSubject) {
    this.rootView = rootView;
    this.originAdContainer = originAdContainer;
    this.originAuthor = originAuthor;
    this.originBody = originBody;
    this.originCard = originCard;
    this.originContainer = originContainer;
    this.originDate = originDate;
    this.originDivider2 = originDivider2;
    this.originDivider3 = originDivider3;
    this.originEditNotice = originEditNotice;
    this.originInteractions = originInteractions;
    this.originRating = originRating;
    this.originSubject = originSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThreadOriginEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThreadOriginEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching is left to the
    // addView below so that it follows attachToParent.
    View root = inflater.inflate(R.layout.item_thread_origin_entry, parent, false);
    // Passing true together with a null parent fails at addView with a NullPointerException, so
    // true must come with a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThreadOriginEntryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup stores its id and breaks to the throw after this block. For example, if
    // origin_card and origin_date are both absent, the checks stop at origin_card, the fourth
    // lookup, and only that id is reported.
    missingId: {
      FrameLayout originAdContainer = ViewBindings.findChildViewById(rootView, R.id.origin_ad_container);
      if (originAdContainer == null) {
        id = R.id.origin_ad_container;
        break missingId;
      }
      TextView originAuthor = ViewBindings.findChildViewById(rootView, R.id.origin_author);
      if (originAuthor == null) {
        id = R.id.origin_author;
        break missingId;
      }
      TextView originBody = ViewBindings.findChildViewById(rootView, R.id.origin_body);
      if (originBody == null) {
        id = R.id.origin_body;
        break missingId;
      }
      FrameLayout originCard = ViewBindings.findChildViewById(rootView, R.id.origin_card);
      if (originCard == null) {
        id = R.id.origin_card;
        break missingId;
      }
      // Looked up like every other child, so it must be a FrameLayout beneath the root; in the
      // reply item, by contrast, the container is the root itself.
      FrameLayout originContainer = ViewBindings.findChildViewById(rootView, R.id.origin_container);
      if (originContainer == null) {
        id = R.id.origin_container;
        break missingId;
      }
      TextView originDate = ViewBindings.findChildViewById(rootView, R.id.origin_date);
      if (originDate == null) {
        id = R.id.origin_date;
        break missingId;
      }
      View originDivider2 = ViewBindings.findChildViewById(rootView, R.id.origin_divider_2);
      if (originDivider2 == null) {
        id = R.id.origin_divider_2;
        break missingId;
      }
      View originDivider3 = ViewBindings.findChildViewById(rootView, R.id.origin_divider_3);
      if (originDivider3 == null) {
        id = R.id.origin_divider_3;
        break missingId;
      }
      TextView originEditNotice = ViewBindings.findChildViewById(rootView, R.id.origin_edit_notice);
      if (originEditNotice == null) {
        id = R.id.origin_edit_notice;
        break missingId;
      }
      PostInteractionView originInteractions = ViewBindings.findChildViewById(rootView, R.id.origin_interactions);
      if (originInteractions == null) {
        id = R.id.origin_interactions;
        break missingId;
      }
      RatingView originRating = ViewBindings.findChildViewById(rootView, R.id.origin_rating);
      if (originRating == null) {
        id = R.id.origin_rating;
        break missingId;
      }
      TextView originSubject = ViewBindings.findChildViewById(rootView, R.id.origin_subject);
      if (originSubject == null) {
        id = R.id.origin_subject;
        break missingId;
      }

      // This cast runs only after all twelve lookups have succeeded; a root that is not a
      // LinearLayout fails here with ClassCastException instead of the missing-view error.
      return new ItemThreadOriginEntryBinding((LinearLayout) rootView, originAdContainer,
          originAuthor, originBody, originCard, originContainer, originDate, originDivider2,
          originDivider3, originEditNotice, originInteractions, originRating, originSubject);
    }
    // getResourceName gives the package:id/name form, so the message names the id, such as
    // origin_body, rather than printing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
