/*
 * Holds typed references to every view with an id in the bottom_sheet_report layout, so callers
 * reach them as fields instead of repeating lookups. Instances come only from bind, either
 * directly on an already inflated view or through inflate, which builds the layout and then hands
 * its root to bind. bind looks up all twenty-two ids in a fixed order and either returns a fully
 * filled binding or throws, so no field is ever null. The root must be a LinearLayout, since bind
 * casts it to one.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Implements ViewBinding, so code that only knows the interface can still reach the root through
 * getRoot.
 */
public final class BottomSheetReportBinding implements ViewBinding {
  /**
   * The layout's top view, exposed only through getRoot; it is the same object bind received, cast
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout blockUser;

  @NonNull
  public final TextView blockUserButton;

  @NonNull
  public final AppCompatButton blockUserCancel;

  @NonNull
  public final AppCompatButton blockUserConfirm;

  @NonNull
  public final LinearLayout blockUserDialog;

  @NonNull
  public final TextView blockUserDialogMessage;

  @NonNull
  public final LinearLayout blockUserLoading;

  @NonNull
  public final AppCompatButton blockUserLoginButton;

  @NonNull
  public final TextView blockUserMessage;

  @NonNull
  public final LinearLayout blockUserNotLoggedIn;

  /**
   * A view of another class under block_user_progress makes the assignment in bind throw a
   * ClassCastException rather than the missing-view error; the same holds for every typed field
   * here.
   */
  @NonNull
  public final MaterialProgressBar blockUserProgress;

  @NonNull
  public final Button blockUserRetryButton;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final FrameLayout reportContent;

  @NonNull
  public final TextView reportContentButton;

  @NonNull
  public final LinearLayout reportContentList;

  @NonNull
  public final LinearLayout reportContentLoading;

  @NonNull
  public final TextView reportContentMessage;

  @NonNull
  public final MaterialProgressBar reportContentProgress;

  @NonNull
  public final Button reportContentRetryButton;

  @NonNull
  public final LinearLayout reportSelection;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only path that builds a binding, and every argument has already passed
   * its null check there.
   */
  private BottomSheetReportBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout blockUser,
      @NonNull TextView blockUserButton, @NonNull AppCompatButton blockUserCancel,
      @NonNull AppCompatButton blockUserConfirm, @NonNull LinearLayout blockUserDialog,
      @NonNull TextView blockUserDialogMessage, @NonNull LinearLayout blockUserLoading,
      @NonNull AppCompatButton blockUserLoginButton, @NonNull TextView blockUserMessage,
      @NonNull LinearLayout blockUserNotLoggedIn, @NonNull MaterialProgressBar blockUserProgress,
      @NonNull Button blockUserRetryButton, @NonNull RelativeLayout header,
      @NonNull FrameLayout reportContent, @NonNull TextView reportContentButton,
      @NonNull LinearLayout reportContentList, @NonNull LinearLayout reportContentLoading,
      @NonNull TextView reportContentMessage, @NonNull MaterialProgressBar reportContentProgress,
      @NonNull Button reportContentRetryButton, @NonNull LinearLayout reportSelection,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.blockUser = blockUser;
    this.blockUserButton = blockUserButton;
    this.blockUserCancel = blockUserCancel;
    this.blockUserConfirm = blockUserConfirm;
    this.blockUserDialog = blockUserDialog;
    this.blockUserDialogMessage = blockUserDialogMessage;
    this.blockUserLoading = blockUserLoading;
    this.blockUserLoginButton = blockUserLoginButton;
    this.blockUserMessage = blockUserMessage;
    this.blockUserNotLoggedIn = blockUserNotLoggedIn;
    this.blockUserProgress = blockUserProgress;
    this.blockUserRetryButton = blockUserRetryButton;
    this.header = header;
    this.reportContent = reportContent;
    this.reportContentButton = reportContentButton;
    this.reportContentList = reportContentList;
    this.reportContentLoading = reportContentLoading;
    this.reportContentMessage = reportContentMessage;
    this.reportContentProgress = reportContentProgress;
    this.reportContentRetryButton = reportContentRetryButton;
    this.reportSelection = reportSelection;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere; the caller must add it to a view tree itself.
   */
  @NonNull
  public static BottomSheetReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, because with true the inflater would
    // return the parent instead of the layout's root, and bind needs the root.
    View root = inflater.inflate(R.layout.bottom_sheet_report, parent, false);
    // Attaching is done by hand afterwards, so the parent still supplies layout parameters during
    // inflation while the root itself goes on to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere; it only looks views up and inflates nothing itself.
   */
  @NonNull
  public static BottomSheetReportBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several ids are absent the error names the first
      // of them: with block_user present but block_user_button absent, id holds
      // R.id.block_user_button at the break, and that name ends up in the message.
      id = R.id.block_user;
      FrameLayout blockUser = ViewBindings.findChildViewById(rootView, id);
      if (blockUser == null) {
        break missingId;
      }

      id = R.id.block_user_button;
      TextView blockUserButton = ViewBindings.findChildViewById(rootView, id);
      if (blockUserButton == null) {
        break missingId;
      }

      id = R.id.block_user_cancel;
      AppCompatButton blockUserCancel = ViewBindings.findChildViewById(rootView, id);
      if (blockUserCancel == null) {
        break missingId;
      }

      id = R.id.block_user_confirm;
      AppCompatButton blockUserConfirm = ViewBindings.findChildViewById(rootView, id);
      if (blockUserConfirm == null) {
        break missingId;
      }

      id = R.id.block_user_dialog;
      LinearLayout blockUserDialog = ViewBindings.findChildViewById(rootView, id);
      if (blockUserDialog == null) {
        break missingId;
      }

      id = R.id.block_user_dialog_message;
      TextView blockUserDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (blockUserDialogMessage == null) {
        break missingId;
      }

      id = R.id.block_user_loading;
      LinearLayout blockUserLoading = ViewBindings.findChildViewById(rootView, id);
      if (blockUserLoading == null) {
        break missingId;
      }

      id = R.id.block_user_login_button;
      AppCompatButton blockUserLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (blockUserLoginButton == null) {
        break missingId;
      }

      id = R.id.block_user_message;
      TextView blockUserMessage = ViewBindings.findChildViewById(rootView, id);
      if (blockUserMessage == null) {
        break missingId;
      }

      id = R.id.block_user_not_logged_in;
      LinearLayout blockUserNotLoggedIn = ViewBindings.findChildViewById(rootView, id);
      if (blockUserNotLoggedIn == null) {
        break missingId;
      }

      id = R.id.block_user_progress;
      MaterialProgressBar blockUserProgress = ViewBindings.findChildViewById(rootView, id);
      if (blockUserProgress == null) {
        break missingId;
      }

      id = R.id.block_user_retry_button;
      Button blockUserRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (blockUserRetryButton == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.report_content;
      FrameLayout reportContent = ViewBindings.findChildViewById(rootView, id);
      if (reportContent == null) {
        break missingId;
      }

      id = R.id.report_content_button;
      TextView reportContentButton = ViewBindings.findChildViewById(rootView, id);
      if (reportContentButton == null) {
        break missingId;
      }

      id = R.id.report_content_list;
      LinearLayout reportContentList = ViewBindings.findChildViewById(rootView, id);
      if (reportContentList == null) {
        break missingId;
      }

      id = R.id.report_content_loading;
      LinearLayout reportContentLoading = ViewBindings.findChildViewById(rootView, id);
      if (reportContentLoading == null) {
        break missingId;
      }

      id = R.id.report_content_message;
      TextView reportContentMessage = ViewBindings.findChildViewById(rootView, id);
      if (reportContentMessage == null) {
        break missingId;
      }

      id = R.id.report_content_progress;
      MaterialProgressBar reportContentProgress = ViewBindings.findChildViewById(rootView, id);
      if (reportContentProgress == null) {
        break missingId;
      }

      id = R.id.report_content_retry_button;
      Button reportContentRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (reportContentRetryButton == null) {
        break missingId;
      }

      id = R.id.report_selection;
      LinearLayout reportSelection = ViewBindings.findChildViewById(rootView, id);
      if (reportSelection == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded; the cast throws a ClassCastException
      // if the root is not a LinearLayout.
      return new BottomSheetReportBinding((LinearLayout) rootView, blockUser, blockUserButton,
          blockUserCancel, blockUserConfirm, blockUserDialog, blockUserDialogMessage,
          blockUserLoading, blockUserLoginButton, blockUserMessage, blockUserNotLoggedIn,
          blockUserProgress, blockUserRetryButton, header, reportContent, reportContentButton,
          reportContentList, reportContentLoading, reportContentMessage, reportContentProgress,
          reportContentRetryButton, reportSelection, title);
    }
    // getResourceName turns the numeric id into its full resource name in the package:type/entry
    // form, so the message names the absent layout id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
