/*
 * Holds typed references to the views of a thread reply item whose root is a FrameLayout. inflate
 * creates the layout unattached, adds it to the parent only when asked, and passes the root to
 * bind. bind resolves twelve child ids in a fixed order and throws naming the first that is
 * missing. The root is exposed twice, through getRoot and as replyContainer, so both refer to one
 * object. A binding is only created once every reference is set.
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

import heise.view.PostInteractionView;
import heise.view.RatingView;

public final class ItemThreadReplyEntryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView replyAuthor;

  @NonNull
  public final TextView replyBody;

  @NonNull
  public final FrameLayout replyCard;

  /**
   * Same object as rootView: bind assigns the cast root here instead of looking up a child, so
   * changes made through either reference affect one view.
   */
  @NonNull
  public final FrameLayout replyContainer;

  @NonNull
  public final TextView replyDate;

  @NonNull
  public final View replyDivider2;

  @NonNull
  public final View replyDivider3;

  @NonNull
  public final TextView replyEditNotice;

  @NonNull
  public final PostInteractionView replyInteractions;

  @NonNull
  public final TextView replyParentReference;

  @NonNull
  public final RatingView replyRating;

  @NonNull
  public final TextView replyReference;

  @NonNull
  public final TextView replySubject;

  /**
   * Private so that bind, after all its checks, is the only way to build an instance.
   */
  private ItemThreadReplyEntryBinding(@NonNull FrameLayout rootView, @NonNull TextView replyAuthor,
      @NonNull TextView replyBody, @NonNull FrameLayout replyCard,
      @NonNull FrameLayout replyContainer, @NonNull TextView replyDate,
      @NonNull View replyDivider2, @NonNull View replyDivider3, @NonNull TextView replyEditNotice,
      @NonNull PostInteractionView replyInteractions, @NonNull TextView replyParentReference,
      @NonNull RatingView replyRating, @NonNull TextView replyReference,
      @NonNull TextView replySubject) {
    this.rootView = rootView;
    this.replyAuthor = replyAuthor;
    this.replyBody = replyBody;
    this.replyCard = replyCard;
    this.replyContainer = replyContainer;
    this.replyDate = replyDate;
    this.replyDivider2 = replyDivider2;
    this.replyDivider3 = replyDivider3;
    this.replyEditNotice = replyEditNotice;
    this.replyInteractions = replyInteractions;
    this.replyParentReference = replyParentReference;
    this.replyRating = replyRating;
    this.replyReference = replyReference;
    this.replySubject = replySubject;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThreadReplyEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's XML layout parameters are not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThreadReplyEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here; whether the view is added depends on
    // attachToParent below.
    View root = inflater.inflate(R.layout.item_thread_reply_entry, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, so the two must be
    // passed together.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThreadReplyEntryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Checks run in the order below. For example, if reply_parent_reference and reply_subject are
    // both absent, the sequence stops at reply_parent_reference, the ninth lookup, and only that
    // id reaches the message.
    missingId: {
      TextView replyAuthor = ViewBindings.findChildViewById(rootView, R.id.reply_author);
      if (replyAuthor == null) {
        id = R.id.reply_author;
        break missingId;
      }
      TextView replyBody = ViewBindings.findChildViewById(rootView, R.id.reply_body);
      if (replyBody == null) {
        id = R.id.reply_body;
        break missingId;
      }
      FrameLayout replyCard = ViewBindings.findChildViewById(rootView, R.id.reply_card);
      if (replyCard == null) {
        id = R.id.reply_card;
        break missingId;
      }
      // The container is the root, so it has no missing-id check. The cast happens before the
      // later lookups, so a root that is not a FrameLayout throws ClassCastException here even
      // when reply_date and the rest are present.
      FrameLayout replyContainer = (FrameLayout) rootView;
      TextView replyDate = ViewBindings.findChildViewById(rootView, R.id.reply_date);
      if (replyDate == null) {
        id = R.id.reply_date;
        break missingId;
      }
      View replyDivider2 = ViewBindings.findChildViewById(rootView, R.id.reply_divider_2);
      if (replyDivider2 == null) {
        id = R.id.reply_divider_2;
        break missingId;
      }
      View replyDivider3 = ViewBindings.findChildViewById(rootView, R.id.reply_divider_3);
      if (replyDivider3 == null) {
        id = R.id.reply_divider_3;
        break missingId;
      }
      TextView replyEditNotice = ViewBindings.findChildViewById(rootView, R.id.reply_edit_notice);
      if (replyEditNotice == null) {
        id = R.id.reply_edit_notice;
        break missingId;
      }
      PostInteractionView replyInteractions = ViewBindings.findChildViewById(rootView, R.id.reply_interactions);
      if (replyInteractions == null) {
        id = R.id.reply_interactions;
        break missingId;
      }
      TextView replyParentReference = ViewBindings.findChildViewById(rootView, R.id.reply_parent_reference);
      if (replyParentReference == null) {
        id = R.id.reply_parent_reference;
        break missingId;
      }
      RatingView replyRating = ViewBindings.findChildViewById(rootView, R.id.reply_rating);
      if (replyRating == null) {
        id = R.id.reply_rating;
        break missingId;
      }
      TextView replyReference = ViewBindings.findChildViewById(rootView, R.id.reply_reference);
      if (replyReference == null) {
        id = R.id.reply_reference;
        break missingId;
      }
      TextView replySubject = ViewBindings.findChildViewById(rootView, R.id.reply_subject);
      if (replySubject == null) {
        id = R.id.reply_subject;
        break missingId;
      }

      // The same cast already succeeded for replyContainer, so by this point it cannot fail.
      return new ItemThreadReplyEntryBinding((FrameLayout) rootView, replyAuthor, replyBody,
          replyCard, replyContainer, replyDate, replyDivider2, replyDivider3, replyEditNotice,
          replyInteractions, replyParentReference, replyRating, replyReference, replySubject);
    }
    // getResourceName returns the package:id/name form, so the thrown message carries a readable
    // id such as reply_rating.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
