/*
 * Gives typed access to the nineteen child views of the activity_post layout and to its
 * CoordinatorLayout root. inflate builds the tree and passes its root to bind, which looks up
 * every child by ID in a fixed order. If all are found, bind passes them to the private
 * constructor; otherwise it stops at the first absent one and throws an exception naming that ID.
 * Callers then reach the toolbar, text inputs, formatting buttons, check box and send button
 * through the public final fields, and reach the root through getRoot().
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dx.dxloadingbutton.lib.LoadingButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.fenlenex.android.heiseonlineapp.R;

public final class ActivityPostBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextInputEditText body;

  @NonNull
  public final FrameLayout bodyCard;

  @NonNull
  public final TextInputLayout bodyLayout;

  @NonNull
  public final ImageButton boldButton;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final ImageButton codeButton;

  /**
   * Typed as plain View, so bind accepts any kind of view carrying this ID, and callers get no
   * widget-specific methods without a cast.
   */
  @NonNull
  public final View focusStealer;

  @NonNull
  public final ImageButton italicButton;

  @NonNull
  public final CheckBox notifyCheckBox;

  @NonNull
  public final ImageButton quoteButton;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * LoadingButton comes from the com.dx.dxloadingbutton library rather than from the platform or
   * Material widgets, so its API is that library's.
   */
  @NonNull
  public final LoadingButton sendButton;

  @NonNull
  public final ImageButton strikethroughButton;

  @NonNull
  public final TextInputEditText subject;

  @NonNull
  public final FrameLayout subjectCard;

  @NonNull
  public final TextInputLayout subjectLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageButton underlineButton;

  /**
   * Only bind calls this constructor, and by then every argument has been checked for null. Its
   * argument order must match the call at the end of bind: seven ImageButton and several other
   * same-typed parameters sit side by side, so swapping two of them still compiles but binds the
   * wrong view to a field.
   */
  private ActivityPostBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull TextInputEditText body, @NonNull FrameLayout bodyCard,
      @NonNull TextInputLayout bodyLayout, @NonNull ImageButton boldButton,
      @NonNull LinearLayout bottomSheet, @NonNull ImageButton codeButton,
      @NonNull View focusStealer, @NonNull ImageButton italicButton,
      @NonNull CheckBox notifyCheckBox, @NonNull ImageButton quoteButton,
      @NonNull NestedScrollView scrollView, @NonNull LoadingButton sendButton,
      @NonNull ImageButton strikethroughButton, @NonNull TextInputEditText subject,
      @NonNull FrameLayout subjectCard, @NonNull TextInputLayout subjectLayout,
      @NonNull Toolbar toolbar, @NonNull ImageButton underlineButton) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.body = body;
    this.bodyCard = bodyCard;
    this.bodyLayout = bodyLayout;
    this.boldButton = boldButton;
    this.bottomSheet = bottomSheet;
    this.codeButton = codeButton;
    this.focusStealer = focusStealer;
    this.italicButton = italicButton;
    this.notifyCheckBox = notifyCheckBox;
    this.quoteButton = quoteButton;
    this.scrollView = scrollView;
    this.sendButton = sendButton;
    this.strikethroughButton = strikethroughButton;
    this.subject = subject;
    this.subjectCard = subjectCard;
    this.subjectLayout = subjectLayout;
    this.toolbar = toolbar;
    this.underlineButton = underlineButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent only supplies layout parameters, and a
    // caller passing true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.activity_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so on any break it names the view that was not found.
    // Lookups run in the order below; if code_button and toolbar are both absent, the exception
    // names only code_button.
    missingId: {
      id = R.id.appbar;
      // findChildViewById infers its return type from the local variable, so a view that has the
      // right ID but the wrong class fails here with ClassCastException, not through the
      // missing-view path.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.body;
      TextInputEditText body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.body_card;
      FrameLayout bodyCard = ViewBindings.findChildViewById(rootView, id);
      if (bodyCard == null) {
        break missingId;
      }

      id = R.id.body_layout;
      TextInputLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.bold_button;
      ImageButton boldButton = ViewBindings.findChildViewById(rootView, id);
      if (boldButton == null) {
        break missingId;
      }

      // This ID is camel case while the others use underscores; the R constant mirrors the
      // layout's ID exactly, so renaming it in the layout means renaming it here too.
      id = R.id.bottomSheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.code_button;
      ImageButton codeButton = ViewBindings.findChildViewById(rootView, id);
      if (codeButton == null) {
        break missingId;
      }

      id = R.id.focus_stealer;
      View focusStealer = ViewBindings.findChildViewById(rootView, id);
      if (focusStealer == null) {
        break missingId;
      }

      id = R.id.italic_button;
      ImageButton italicButton = ViewBindings.findChildViewById(rootView, id);
      if (italicButton == null) {
        break missingId;
      }

      id = R.id.notify_check_box;
      CheckBox notifyCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (notifyCheckBox == null) {
        break missingId;
      }

      id = R.id.quote_button;
      ImageButton quoteButton = ViewBindings.findChildViewById(rootView, id);
      if (quoteButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.send_button;
      LoadingButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.strikethrough_button;
      ImageButton strikethroughButton = ViewBindings.findChildViewById(rootView, id);
      if (strikethroughButton == null) {
        break missingId;
      }

      id = R.id.subject;
      TextInputEditText subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.subject_card;
      FrameLayout subjectCard = ViewBindings.findChildViewById(rootView, id);
      if (subjectCard == null) {
        break missingId;
      }

      id = R.id.subject_layout;
      TextInputLayout subjectLayout = ViewBindings.findChildViewById(rootView, id);
      if (subjectLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.underline_button;
      ImageButton underlineButton = ViewBindings.findChildViewById(rootView, id);
      if (underlineButton == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a CoordinatorLayout
      // throws ClassCastException.
      return new ActivityPostBinding((CoordinatorLayout) rootView, appbar, body, bodyCard,
          bodyLayout, boldButton, bottomSheet, codeButton, focusStealer, italicButton,
          notifyCheckBox, quoteButton, scrollView, sendButton, strikethroughButton, subject,
          subjectCard, subjectLayout, toolbar, underlineButton);
    }
    // This String shares its name with the block label, which is legal because labels and
    // variables live in separate namespaces. getResourceName yields the package:type/entry form,
    // for example ending in ":id/toolbar" when the toolbar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
