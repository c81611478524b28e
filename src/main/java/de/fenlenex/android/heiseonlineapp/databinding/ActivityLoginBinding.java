/*
 * Binds the login screen's layout, rooted in a LinearLayout, to typed fields: two card layouts,
 * username and password inputs with their TextInputLayouts, two error texts, a loading view, a
 * toolbar and five buttons. inflate loads the layout and passes its root to bind. bind looks the
 * fifteen children up one after another in alphabetical id order and throws on the first one it
 * cannot find, so a binding with a missing child is never created. The instance keeps no state
 * beyond these view references.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.fenlenex.android.heiseonlineapp.R;

import heise.view.InitLoadingView;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button associateButton;

  @NonNull
  public final LinearLayout associateCardLayout;

  @NonNull
  public final TextView associateErrorText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Button laterButton;

  @NonNull
  public final InitLoadingView loadingView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final LinearLayout loginCardLayout;

  /**
   * A TextInputEditText holding the entered text; passwordLayout is bound as its own field under a
   * different id.
   */
  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final Button restoreButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputEditText username;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * Takes the root and all fifteen children in field order; bind is the only caller, after every
   * lookup has succeeded.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Button associateButton,
      @NonNull LinearLayout associateCardLayout, @NonNull TextView associateErrorText,
      @NonNull TextView errorText, @NonNull Button laterButton,
      @NonNull InitLoadingView loadingView, @NonNull Button loginButton,
      @NonNull LinearLayout loginCardLayout, @NonNull TextInputEditText password,
      @NonNull TextInputLayout passwordLayout, @NonNull Button registerButton,
      @NonNull Button restoreButton, @NonNull Toolbar toolbar, @NonNull TextInputEditText username,
      @NonNull TextInputLayout usernameLayout) {
    this.rootView = rootView;
    this.associateButton = associateButton;
    this.associateCardLayout = associateCardLayout;
    this.associateErrorText = associateErrorText;
    this.errorText = errorText;
    this.laterButton = laterButton;
    this.loadingView = loadingView;
    this.loginButton = loginButton;
    this.loginCardLayout = loginCardLayout;
    this.password = password;
    this.passwordLayout = passwordLayout;
    this.registerButton = registerButton;
    this.restoreButton = restoreButton;
    this.toolbar = toolbar;
    this.username = username;
    this.usernameLayout = usernameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root is neither attached nor given container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params to the root without the inflater attaching it. Attaching by
    // hand afterwards keeps the return value the layout's own root. A true attachToParent needs a
    // non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so when a lookup returns null the break leaves id on
    // exactly that view; views later in the list are not searched.
    missingId: {
      id = R.id.associate_button;
      Button associateButton = ViewBindings.findChildViewById(rootView, id);
      if (associateButton == null) {
        break missingId;
      }

      id = R.id.associate_card_layout;
      LinearLayout associateCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (associateCardLayout == null) {
        break missingId;
      }

      id = R.id.associate_error_text;
      TextView associateErrorText = ViewBindings.findChildViewById(rootView, id);
      if (associateErrorText == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.later_button;
      Button laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // A view under loading_view that is not an InitLoadingView throws ClassCastException at this
      // assignment, outside the missing-id path.
      InitLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_card_layout;
      LinearLayout loginCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginCardLayout == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.register_button;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.restore_button;
      Button restoreButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.username_layout;
      TextInputLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; the lookups above searched only beneath it.
      return new ActivityLoginBinding((LinearLayout) rootView, associateButton, associateCardLayout,
          associateErrorText, errorText, laterButton, loadingView, loginButton, loginCardLayout,
          password, passwordLayout, registerButton, restoreButton, toolbar, username,
          usernameLayout);
    }
    // Example: if the first fourteen lookups succeed and username_layout is missing, id holds
    // R.id.username_layout and the message ends with package:id/username_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
