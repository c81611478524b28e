/*
 * Gives typed access to the twenty-two child views of the activity_preference layout, plus its
 * LinearLayout root. Thirteen of the children are TextOnlyPreferenceItem, three are
 * CheckboxPreferenceItem and two are MultipleSelectionPreferenceItem; the rest are two TextViews,
 * an AppBarLayout and a Toolbar. inflate builds the tree and hands the root to bind. bind looks up
 * every child by ID in a fixed order and builds the binding only when all of them are present.
 * Otherwise it throws an exception naming the first absent ID.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import de.fenlenex.android.heiseonlineapp.R;

import heise.view.preferences.CheckboxPreferenceItem;
import heise.view.preferences.MultipleSelectionPreferenceItem;
import heise.view.preferences.TextOnlyPreferenceItem;

public final class ActivityPreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextOnlyPreferenceItem associatePurchase;

  @NonNull
  public final TextOnlyPreferenceItem bookmarksExportButton;

  @NonNull
  public final TextOnlyPreferenceItem bookmarksImportButton;

  @NonNull
  public final CheckboxPreferenceItem commentBookmarkCheckBox;

  @NonNull
  public final TextOnlyPreferenceItem createAccount;

  /**
   * A plain TextView lookup, separate from the createAccount item; the layout must hold both IDs,
   * or bind fails at this step.
   */
  @NonNull
  public final TextView createAccountDescription;

  @NonNull
  public final TextOnlyPreferenceItem deleteAccount;

  /**
   * Like createAccountDescription, this is a required TextView of its own, so removing it from the
   * layout breaks bind even when deleteAccount is still present.
   */
  @NonNull
  public final TextView deleteAccountDescription;

  @NonNull
  public final MultipleSelectionPreferenceItem designs;

  @NonNull
  public final MultipleSelectionPreferenceItem fontSelection;

  @NonNull
  public final TextOnlyPreferenceItem forumIgnoredUserButton;

  @NonNull
  public final TextOnlyPreferenceItem loginAccount;

  @NonNull
  public final TextOnlyPreferenceItem logoutAccount;

  @NonNull
  public final TextOnlyPreferenceItem pushSettings;

  @NonNull
  public final TextOnlyPreferenceItem pushTopicsSelection;

  @NonNull
  public final TextOnlyPreferenceItem restorePurchases;

  @NonNull
  public final CheckboxPreferenceItem showNavBarCheckBox;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextOnlyPreferenceItem topicsExportButton;

  @NonNull
  public final TextOnlyPreferenceItem topicsImportButton;

  @NonNull
  public final CheckboxPreferenceItem trackingCheckBox;

  /**
   * Only bind calls this constructor, and only after every lookup succeeded. Many adjacent
   * parameters share a type, such as TextOnlyPreferenceItem from loginAccount through
   * restorePurchases. Reordering them here or in bind's call still compiles, but it silently binds
   * the wrong view to a field.
   */
  private ActivityPreferenceBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull TextOnlyPreferenceItem associatePurchase,
      @NonNull TextOnlyPreferenceItem bookmarksExportButton,
      @NonNull TextOnlyPreferenceItem bookmarksImportButton,
      @NonNull CheckboxPreferenceItem commentBookmarkCheckBox,
      @NonNull TextOnlyPreferenceItem createAccount, @NonNull TextView createAccountDescription,
      @NonNull TextOnlyPreferenceItem deleteAccount, @NonNull TextView deleteAccountDescription,
      @NonNull MultipleSelectionPreferenceItem designs,
      @NonNull MultipleSelectionPreferenceItem fontSelection,
      @NonNull TextOnlyPreferenceItem forumIgnoredUserButton,
      @NonNull TextOnlyPreferenceItem loginAccount, @NonNull TextOnlyPreferenceItem logoutAccount,
      @NonNull TextOnlyPreferenceItem pushSettings,
      @NonNull TextOnlyPreferenceItem pushTopicsSelection,
      @NonNull TextOnlyPreferenceItem restorePurchases,
      @NonNull CheckboxPreferenceItem showNavBarCheckBox, @NonNull Toolbar toolbar,
      @NonNull TextOnlyPreferenceItem topicsExportButton,
      @NonNull TextOnlyPreferenceItem topicsImportButton,
      @NonNull CheckboxPreferenceItem trackingCheckBox) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.associatePurchase = associatePurchase;
    this.bookmarksExportButton = bookmarksExportButton;
    this.bookmarksImportButton = bookmarksImportButton;
    this.commentBookmarkCheckBox = commentBookmarkCheckBox;
    this.createAccount = createAccount;
    this.createAccountDescription = createAccountDescription;
    this.deleteAccount = deleteAccount;
    this.deleteAccountDescription = deleteAccountDescription;
    this.designs = designs;
    this.fontSelection = fontSelection;
    this.forumIgnoredUserButton = forumIgnoredUserButton;
    this.loginAccount = loginAccount;
    this.logoutAccount = logoutAccount;
    this.pushSettings = pushSettings;
    this.pushTopicsSelection = pushTopicsSelection;
    this.restorePurchases = restorePurchases;
    this.showNavBarCheckBox = showNavBarCheckBox;
    this.toolbar = toolbar;
    this.topicsExportButton = topicsExportButton;
    this.topicsImportButton = topicsImportButton;
    this.trackingCheckBox = trackingCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The returned LinearLayout is the same view bind received, cast; all public fields are
    // descendants found inside it.
    return rootView;
  }

  @NonNull
  public static ActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself; parent only supplies layout parameters, and passing
    // true with a null parent is not supported by the addView call below.
    View root = inflater.inflate(R.layout.activity_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreferenceBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each of the twenty-two lookups, so a break leaves it holding the first
    // missing ID. If both designs and tracking_check_box are absent, only designs is reported
    // because it is looked up earlier.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.associate_purchase;
      // The generic return type is taken from this declaration, so a view with this ID but a
      // different class throws ClassCastException at the assignment rather than reaching the
      // missing-view path.
      TextOnlyPreferenceItem associatePurchase = ViewBindings.findChildViewById(rootView, id);
      if (associatePurchase == null) {
        break missingId;
      }

      id = R.id.bookmarks_export_button;
      TextOnlyPreferenceItem bookmarksExportButton = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksExportButton == null) {
        break missingId;
      }

      id = R.id.bookmarks_import_button;
      TextOnlyPreferenceItem bookmarksImportButton = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksImportButton == null) {
        break missingId;
      }

      id = R.id.comment_bookmark_check_box;
      CheckboxPreferenceItem commentBookmarkCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (commentBookmarkCheckBox == null) {
        break missingId;
      }

      id = R.id.create_account;
      TextOnlyPreferenceItem createAccount = ViewBindings.findChildViewById(rootView, id);
      if (createAccount == null) {
        break missingId;
      }

      id = R.id.create_account_description;
      TextView createAccountDescription = ViewBindings.findChildViewById(rootView, id);
      if (createAccountDescription == null) {
        break missingId;
      }

      id = R.id.delete_account;
      TextOnlyPreferenceItem deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.delete_account_description;
      TextView deleteAccountDescription = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountDescription == null) {
        break missingId;
      }

      // designs and font_selection are the two lookups typed as MultipleSelectionPreferenceItem;
      // the wrong-class rule above applies to them as well.
      id = R.id.designs;
      MultipleSelectionPreferenceItem designs = ViewBindings.findChildViewById(rootView, id);
      if (designs == null) {
        break missingId;
      }

      id = R.id.font_selection;
      MultipleSelectionPreferenceItem fontSelection = ViewBindings.findChildViewById(rootView, id);
      if (fontSelection == null) {
        break missingId;
      }

      id = R.id.forum_ignored_user_button;
      TextOnlyPreferenceItem forumIgnoredUserButton = ViewBindings.findChildViewById(rootView, id);
      if (forumIgnoredUserButton == null) {
        break missingId;
      }

      id = R.id.login_account;
      TextOnlyPreferenceItem loginAccount = ViewBindings.findChildViewById(rootView, id);
      if (loginAccount == null) {
        break missingId;
      }

      id = R.id.logout_account;
      TextOnlyPreferenceItem logoutAccount = ViewBindings.findChildViewById(rootView, id);
      if (logoutAccount == null) {
        break missingId;
      }

      id = R.id.push_settings;
      TextOnlyPreferenceItem pushSettings = ViewBindings.findChildViewById(rootView, id);
      if (pushSettings == null) {
        break missingId;
      }

      id = R.id.push_topics_selection;
      TextOnlyPreferenceItem pushTopicsSelection = ViewBindings.findChildViewById(rootView, id);
      if (pushTopicsSelection == null) {
        break missingId;
      }

      id = R.id.restore_purchases;
      TextOnlyPreferenceItem restorePurchases = ViewBindings.findChildViewById(rootView, id);
      if (restorePurchases == null) {
        break missingId;
      }

      id = R.id.show_nav_bar_check_box;
      CheckboxPreferenceItem showNavBarCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showNavBarCheckBox == null) {
        break missingId;
      }

      // R.id.toolbar is the same integer constant that ActivityPostBinding uses, but each bind
      // searches only under its own root, so the shared ID does not mix up the two layouts.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topics_export_button;
      TextOnlyPreferenceItem topicsExportButton = ViewBindings.findChildViewById(rootView, id);
      if (topicsExportButton == null) {
        break missingId;
      }

      id = R.id.topics_import_button;
      TextOnlyPreferenceItem topicsImportButton = ViewBindings.findChildViewById(rootView, id);
      if (topicsImportButton == null) {
        break missingId;
      }

      id = R.id.tracking_check_box;
      CheckboxPreferenceItem trackingCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (trackingCheckBox == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a LinearLayout fails with
      // ClassCastException after all child lookups have passed.
      return new ActivityPreferenceBinding((LinearLayout) rootView, appbar, associatePurchase,
          bookmarksExportButton, bookmarksImportButton, commentBookmarkCheckBox, createAccount,
          createAccountDescription, deleteAccount, deleteAccountDescription, designs, fontSelection,
          forumIgnoredUserButton, loginAccount, logoutAccount, pushSettings, pushTopicsSelection,
          restorePurchases, showNavBarCheckBox, toolbar, topicsExportButton, topicsImportButton,
          trackingCheckBox);
    }
    // The resource name resolves the numeric id into package:type/entry form, so the message
    // shows, for example, ":id/designs" rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
