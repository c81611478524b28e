/*
 * Finds the seventeen views of a two-card entry layout and holds them in typed final fields: a
 * left and a right card, each with image, kicker, title, lead, footer info and group, plus shared
 * barriers and a guideline. inflate adds the layout's views to a given parent and passes that
 * parent to bind, so the parent serves as root. bind checks every id in a fixed order and stops at
 * the first one that is absent, so a binding exists only when all seventeen were found.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

import heise.view.FixedAspectImageView;
import heise.view.entry.FooterInfoView;

public final class ViewDualEntryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Barrier and Guideline are ConstraintLayout helpers that position other views without drawing
   * anything themselves. They are still looked up like any view, so the layout must declare them.
   */
  @NonNull
  public final Barrier leadBarrier;

  @NonNull
  public final FrameLayout leftCard;

  @NonNull
  public final FooterInfoView leftFooterInfo;

  /**
   * Setting visibility on a ConstraintLayout Group applies it to every view the group references,
   * so this handle can show or hide several left-side views at once.
   */
  @NonNull
  public final Group leftGroup;

  @NonNull
  public final FixedAspectImageView leftImage;

  @NonNull
  public final TextView leftKicker;

  @NonNull
  public final TextView leftLead;

  @NonNull
  public final TextView leftTitle;

  @NonNull
  public final FrameLayout rightCard;

  @NonNull
  public final FooterInfoView rightFooterInfo;

  @NonNull
  public final Group rightGroup;

  @NonNull
  public final FixedAspectImageView rightImage;

  @NonNull
  public final TextView rightKicker;

  @NonNull
  public final TextView rightLead;

  @NonNull
  public final TextView rightTitle;

  @NonNull
  public final Barrier titleBarrier;

  @NonNull
  public final Guideline verticalGuideline;

  /**
   * Private, so the only way to get an instance is through bind after every lookup has succeeded.
   */
  private ViewDualEntryBinding(@NonNull View rootView, @NonNull Barrier leadBarrier,
      @NonNull FrameLayout leftCard, @NonNull FooterInfoView leftFooterInfo,
      @NonNull Group leftGroup, @NonNull FixedAspectImageView leftImage,
      @NonNull TextView leftKicker, @NonNull TextView leftLead, @NonNull TextView leftTitle,
      @NonNull FrameLayout rightCard, @NonNull FooterInfoView rightFooterInfo,
      @NonNull Group rightGroup, @NonNull FixedAspectImageView rightImage,
      @NonNull TextView rightKicker, @NonNull TextView rightLead, @NonNull TextView rightTitle,
      @NonNull Barrier titleBarrier, @NonNull Guideline verticalGuideline) {
    this.rootView = rootView;
    this.leadBarrier = leadBarrier;
    this.leftCard = leftCard;
    this.leftFooterInfo = leftFooterInfo;
    this.leftGroup = leftGroup;
    this.leftImage = leftImage;
    this.leftKicker = leftKicker;
    this.leftLead = leftLead;
    this.leftTitle = leftTitle;
    this.rightCard = rightCard;
    this.rightFooterInfo = rightFooterInfo;
    this.rightGroup = rightGroup;
    this.rightImage = rightImage;
    this.rightKicker = rightKicker;
    this.rightLead = rightLead;
    this.rightTitle = rightTitle;
    this.titleBarrier = titleBarrier;
    this.verticalGuideline = verticalGuideline;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDualEntryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The views are attached to parent and then found by searching it, so a null parent is
    // rejected before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Each call adds a new set of the layout's views to parent. Calling it twice on one parent
    // leaves two copies, and bind then searches a parent that holds both.
    inflater.inflate(R.layout.view_dual_entry, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewDualEntryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so when a lookup fails and the block is left early, id
    // still holds the id that could not be found.
    missingId: {
      // The lookups run in the alphabetical order of the ids. That order decides which id is
      // reported when more than one is missing.
      id = R.id.lead_barrier;
      Barrier leadBarrier = ViewBindings.findChildViewById(rootView, id);
      if (leadBarrier == null) {
        break missingId;
      }

      id = R.id.left_card;
      FrameLayout leftCard = ViewBindings.findChildViewById(rootView, id);
      if (leftCard == null) {
        break missingId;
      }

      id = R.id.left_footer_info;
      FooterInfoView leftFooterInfo = ViewBindings.findChildViewById(rootView, id);
      if (leftFooterInfo == null) {
        break missingId;
      }

      id = R.id.left_group;
      Group leftGroup = ViewBindings.findChildViewById(rootView, id);
      if (leftGroup == null) {
        break missingId;
      }

      id = R.id.left_image;
      FixedAspectImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.left_kicker;
      TextView leftKicker = ViewBindings.findChildViewById(rootView, id);
      if (leftKicker == null) {
        break missingId;
      }

      id = R.id.left_lead;
      TextView leftLead = ViewBindings.findChildViewById(rootView, id);
      if (leftLead == null) {
        break missingId;
      }

      id = R.id.left_title;
      TextView leftTitle = ViewBindings.findChildViewById(rootView, id);
      if (leftTitle == null) {
        break missingId;
      }

      id = R.id.right_card;
      FrameLayout rightCard = ViewBindings.findChildViewById(rootView, id);
      if (rightCard == null) {
        break missingId;
      }

      id = R.id.right_footer_info;
      FooterInfoView rightFooterInfo = ViewBindings.findChildViewById(rootView, id);
      if (rightFooterInfo == null) {
        break missingId;
      }

      id = R.id.right_group;
      Group rightGroup = ViewBindings.findChildViewById(rootView, id);
      if (rightGroup == null) {
        break missingId;
      }

      id = R.id.right_image;
      FixedAspectImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.right_kicker;
      TextView rightKicker = ViewBindings.findChildViewById(rootView, id);
      if (rightKicker == null) {
        break missingId;
      }

      id = R.id.right_lead;
      TextView rightLead = ViewBindings.findChildViewById(rootView, id);
      if (rightLead == null) {
        break missingId;
      }

      id = R.id.right_title;
      TextView rightTitle = ViewBindings.findChildViewById(rootView, id);
      if (rightTitle == null) {
        break missingId;
      }

      // The helper ids are checked last. A layout missing only title_barrier passes fifteen
      // lookups before failing here.
      id = R.id.title_barrier;
      Barrier titleBarrier = ViewBindings.findChildViewById(rootView, id);
      if (titleBarrier == null) {
        break missingId;
      }

      id = R.id.vertical_guideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      return new ViewDualEntryBinding(rootView, leadBarrier, leftCard, leftFooterInfo, leftGroup,
          leftImage, leftKicker, leftLead, leftTitle, rightCard, rightFooterInfo, rightGroup,
          rightImage, rightKicker, rightLead, rightTitle, titleBarrier, verticalGuideline);
    }
    // For example, if right_kicker were missing, the loop would stop after right_image, and id
    // would still be R.id.right_kicker. getResourceName would turn it into a name of the form
    // package:id/right_kicker for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
