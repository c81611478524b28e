/*
 * Binds an article info strip whose views are inflated directly into a caller-supplied parent,
 * which becomes the root. inflate attaches the layout and calls bind on that parent. bind requires
 * four children beneath the root, checked in order: date, divider_1, divider_2, reading_duration.
 * It either returns a binding with all four set or throws naming the first one missing.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

public final class ViewArticleInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView date;

  /**
   * Typed as plain View, so any view class with divider_1 satisfies the lookup; the same holds for
   * divider2.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final TextView readingDuration;

  private ViewArticleInfoBinding(@NonNull View rootView, @NonNull TextView date,
      @NonNull View divider1, @NonNull View divider2, @NonNull TextView readingDuration) {
    this.rootView = rootView;
    this.date = date;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.readingDuration = readingDuration;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is the root of the result, so null is rejected before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to the non-null parent puts the views under it, and the inflater's return value is
    // not used; bind receives parent directly.
    inflater.inflate(R.layout.view_article_info, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewArticleInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups stop at the first gap. For example, if divider_2 and reading_duration are both
    // absent, date and divider_1 pass, the third check fails, and only divider_2 is reported.
    missingId: {
      TextView date = ViewBindings.findChildViewById(rootView, R.id.date);
      if (date == null) {
        id = R.id.date;
        break missingId;
      }
      View divider1 = ViewBindings.findChildViewById(rootView, R.id.divider_1);
      if (divider1 == null) {
        id = R.id.divider_1;
        break missingId;
      }
      View divider2 = ViewBindings.findChildViewById(rootView, R.id.divider_2);
      if (divider2 == null) {
        id = R.id.divider_2;
        break missingId;
      }
      TextView readingDuration = ViewBindings.findChildViewById(rootView, R.id.reading_duration);
      if (readingDuration == null) {
        id = R.id.reading_duration;
        break missingId;
      }

      return new ViewArticleInfoBinding(rootView, date, divider1, divider2, readingDuration);
    }
    // getResourceName gives the package:id/name form, so the message shows an id such as
    // reading_duration.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
