/*
 * Collects the four child views of the channel-topic layout into typed final fields, so callers
 * can use the activate button, dismiss image, icon and message without repeated lookups. inflate
 * puts the layout's views straight into a supplied parent and then calls bind on that parent, so
 * the parent becomes the root. bind can also be called on its own for a view that already holds
 * these children.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

public final class ViewChannelTopicBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton activateButton;

  @NonNull
  public final ImageView dismissButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  /**
   * Private, so each instance comes from bind, which passes only views it has already found.
   */
  private ViewChannelTopicBinding(@NonNull View rootView, @NonNull AppCompatButton activateButton,
      @NonNull ImageView dismissButton, @NonNull ImageView icon, @NonNull TextView message) {
    this.rootView = rootView;
    this.activateButton = activateButton;
    this.dismissButton = dismissButton;
    this.icon = icon;
    this.message = message;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChannelTopicBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The two-argument inflate attaches the new views to parent, and bind then searches that same
    // parent, so a null parent cannot work and is rejected first.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_channel_topic, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewChannelTopicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still names the view that was not found.
      // Only the first missing view, in this order, is reported.
      id = R.id.activate_button;
      AppCompatButton activateButton = ViewBindings.findChildViewById(rootView, id);
      if (activateButton == null) {
        break missingId;
      }

      id = R.id.dismiss_button;
      ImageView dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new ViewChannelTopicBinding(rootView, activateButton, dismissButton, icon, message);
    }
    // For example, with dismiss_button absent, id holds R.id.dismiss_button and the message ends
    // with its full name, in the form package:id/dismiss_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
