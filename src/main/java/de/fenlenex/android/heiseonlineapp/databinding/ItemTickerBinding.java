/*
 * Binds a ticker list item whose LinearLayout root holds a TickerView entry and a section title.
 * inflate creates the layout unattached, adds it to the parent only when attachToParent is true,
 * and delegates to bind. bind looks up ticker_entry before ticker_section_title and throws for the
 * first one missing. Only after both lookups succeed does it cast the root to LinearLayout.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

import heise.view.entry.TickerView;

public final class ItemTickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TickerView tickerEntry;

  @NonNull
  public final TextView tickerSectionTitle;

  private ItemTickerBinding(@NonNull LinearLayout rootView, @NonNull TickerView tickerEntry,
      @NonNull TextView tickerSectionTitle) {
    this.rootView = rootView;
    this.tickerEntry = tickerEntry;
    this.tickerSectionTitle = tickerSectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout parameters are not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attachment is handled by the explicit addView so
    // it follows the flag.
    View root = inflater.inflate(R.layout.item_ticker, parent, false);
    // attachToParent true with a null parent fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTickerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // If both children are absent, ticker_entry is checked first, so only ticker_entry appears in
    // the message.
    missingId: {
      TickerView tickerEntry = ViewBindings.findChildViewById(rootView, R.id.ticker_entry);
      if (tickerEntry == null) {
        id = R.id.ticker_entry;
        break missingId;
      }
      TextView tickerSectionTitle = ViewBindings.findChildViewById(rootView, R.id.ticker_section_title);
      if (tickerSectionTitle == null) {
        id = R.id.ticker_section_title;
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a LinearLayout, after the
      // missing-view checks have passed.
      return new ItemTickerBinding((LinearLayout) rootView, tickerEntry, tickerSectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
