/*
 * Binds the include_rating_request layout, whose root is an IrrLayout, and exposes twelve child
 * views as final fields. The children come in three parallel groups, feedback, nudge and rate, and
 * each group has a RelativeLayout, a TextView and an accept and a decline AppCompatButton. inflate
 * builds the tree from the layout resource and passes it to bind, while bind alone can wrap a tree
 * that already exists. Either way, bind looks up all twelve ids in order and throws, naming the
 * first absent one, before any instance exists.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

import net.mediavrog.irr.IrrLayout;

public final class IncludeRatingRequestBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; bind casts the whole tree to IrrLayout, so the layout's root
   * must be that type.
   */
  @NonNull
  private final IrrLayout rootView;

  @NonNull
  public final AppCompatButton irrFeedbackAcceptBtn;

  @NonNull
  public final AppCompatButton irrFeedbackDeclineBtn;

  @NonNull
  public final RelativeLayout irrFeedbackLayout;

  @NonNull
  public final TextView irrFeedbackText;

  @NonNull
  public final AppCompatButton irrNudgeAcceptBtn;

  @NonNull
  public final AppCompatButton irrNudgeDeclineBtn;

  @NonNull
  public final RelativeLayout irrNudgeLayout;

  @NonNull
  public final TextView irrNudgeText;

  @NonNull
  public final AppCompatButton irrRateAcceptBtn;

  @NonNull
  public final AppCompatButton irrRateDeclineBtn;

  @NonNull
  public final RelativeLayout irrRateLayout;

  @NonNull
  public final TextView irrRateText;

  /**
   * Private and reached only from bind, after all twelve lookups returned non-null views. The
   * argument order must match the call in bind, since many neighbouring parameters share a type
   * and a swap would still compile.
   */
  private IncludeRatingRequestBinding(@NonNull IrrLayout rootView,
      @NonNull AppCompatButton irrFeedbackAcceptBtn,
      @NonNull AppCompatButton irrFeedbackDeclineBtn, @NonNull RelativeLayout irrFeedbackLayout,
      @NonNull TextView irrFeedbackText, @NonNull AppCompatButton irrNudgeAcceptBtn,
      @NonNull AppCompatButton irrNudgeDeclineBtn, @NonNull RelativeLayout irrNudgeLayout,
      @NonNull TextView irrNudgeText, @NonNull AppCompatButton irrRateAcceptBtn,
      @NonNull AppCompatButton irrRateDeclineBtn, @NonNull RelativeLayout irrRateLayout,
      @NonNull TextView irrRateText) {
    this.rootView = rootView;
    this.irrFeedbackAcceptBtn = irrFeedbackAcceptBtn;
    this.irrFeedbackDeclineBtn = irrFeedbackDeclineBtn;
    this.irrFeedbackLayout = irrFeedbackLayout;
    this.irrFeedbackText = irrFeedbackText;
    this.irrNudgeAcceptBtn = irrNudgeAcceptBtn;
    this.irrNudgeDeclineBtn = irrNudgeDeclineBtn;
    this.irrNudgeLayout = irrNudgeLayout;
    this.irrNudgeText = irrNudgeText;
    this.irrRateAcceptBtn = irrRateAcceptBtn;
    this.irrRateDeclineBtn = irrRateDeclineBtn;
    this.irrRateLayout = irrRateLayout;
    this.irrRateText = irrRateText;
  }

  @Override
  @NonNull
  public IrrLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRatingRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attach, so the returned root is detached and has no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRatingRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; with a non-null parent the inflater still applies its layout
    // params. Attaching is done afterwards by addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.include_rating_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRatingRequestBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run through the feedback group first, then nudge, then rate, each in accept,
    // decline, layout, text order, so when several views are absent the exception names the
    // earliest in that order. For example, a tree with no nudge views at all fails at
    // irr_nudge_accept_btn, although irr_nudge_layout and irr_nudge_text are absent too.
    missingId: {
      id = R.id.irr_feedback_accept_btn;
      AppCompatButton irrFeedbackAcceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (irrFeedbackAcceptBtn == null) {
        break missingId;
      }

      id = R.id.irr_feedback_decline_btn;
      AppCompatButton irrFeedbackDeclineBtn = ViewBindings.findChildViewById(rootView, id);
      if (irrFeedbackDeclineBtn == null) {
        break missingId;
      }

      id = R.id.irr_feedback_layout;
      RelativeLayout irrFeedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (irrFeedbackLayout == null) {
        break missingId;
      }

      id = R.id.irr_feedback_text;
      TextView irrFeedbackText = ViewBindings.findChildViewById(rootView, id);
      if (irrFeedbackText == null) {
        break missingId;
      }

      id = R.id.irr_nudge_accept_btn;
      AppCompatButton irrNudgeAcceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (irrNudgeAcceptBtn == null) {
        break missingId;
      }

      id = R.id.irr_nudge_decline_btn;
      AppCompatButton irrNudgeDeclineBtn = ViewBindings.findChildViewById(rootView, id);
      if (irrNudgeDeclineBtn == null) {
        break missingId;
      }

      id = R.id.irr_nudge_layout;
      RelativeLayout irrNudgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (irrNudgeLayout == null) {
        break missingId;
      }

      id = R.id.irr_nudge_text;
      TextView irrNudgeText = ViewBindings.findChildViewById(rootView, id);
      if (irrNudgeText == null) {
        break missingId;
      }

      id = R.id.irr_rate_accept_btn;
      AppCompatButton irrRateAcceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (irrRateAcceptBtn == null) {
        break missingId;
      }

      id = R.id.irr_rate_decline_btn;
      AppCompatButton irrRateDeclineBtn = ViewBindings.findChildViewById(rootView, id);
      if (irrRateDeclineBtn == null) {
        break missingId;
      }

      id = R.id.irr_rate_layout;
      RelativeLayout irrRateLayout = ViewBindings.findChildViewById(rootView, id);
      if (irrRateLayout == null) {
        break missingId;
      }

      id = R.id.irr_rate_text;
      TextView irrRateText = ViewBindings.findChildViewById(rootView, id);
      if (irrRateText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; a root that is not an IrrLayout throws
      // ClassCastException here rather than the missing-view exception.
      return new IncludeRatingRequestBinding((IrrLayout) rootView, irrFeedbackAcceptBtn,
          irrFeedbackDeclineBtn, irrFeedbackLayout, irrFeedbackText, irrNudgeAcceptBtn,
          irrNudgeDeclineBtn, irrNudgeLayout, irrNudgeText, irrRateAcceptBtn, irrRateDeclineBtn,
          irrRateLayout, irrRateText);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
