/*
 * Binds the item_bookmark_ticker layout, a FrameLayout root with an ImageView and a TextView
 * child. bind looks up the two children by id, with the root itself taken as tickerLayout between
 * them, and throws, naming the first absent id; inflate just builds the tree and passes it to
 * bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

public final class ItemBookmarkTickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView tickerExternal;

  /**
   * Same object as rootView, filled by a cast in bind rather than a lookup.
   */
  @NonNull
  public final FrameLayout tickerLayout;

  @NonNull
  public final TextView tickerTitle;

  private ItemBookmarkTickerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView tickerExternal, @NonNull FrameLayout tickerLayout,
      @NonNull TextView tickerTitle) {
    this.rootView = rootView;
    this.tickerExternal = tickerExternal;
    this.tickerLayout = tickerLayout;
    this.tickerTitle = tickerTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookmarkTickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookmarkTickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only supplies layout params. parent must be non-null when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.item_bookmark_ticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookmarkTickerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ticker_external;
      ImageView tickerExternal = ViewBindings.findChildViewById(rootView, id);
      if (tickerExternal == null) {
        break missingId;
      }

      // A cast instead of findChildViewById, because that search skips the root view itself. A
      // root of another type throws ClassCastException here, before ticker_title is checked.
      FrameLayout tickerLayout = (FrameLayout) rootView;

      id = R.id.ticker_title;
      TextView tickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tickerTitle == null) {
        break missingId;
      }

      // getRoot() and tickerLayout return the same view, since the root is passed twice.
      return new ItemBookmarkTickerBinding((FrameLayout) rootView, tickerExternal, tickerLayout,
          tickerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
