/*
 * Binds a report-reason row whose layout root is a single TextView, so the binding holds only that
 * root. The inflate overloads create the view without attaching it, add it to a parent only when
 * asked, and hand it to bind.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.fenlenex.android.heiseonlineapp.R;

public final class ViewReportItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewReportItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_report_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReportItemBinding bind(@NonNull View rootView) {
    // The annotation is not checked at runtime, so a null root is caught here with an exception
    // that names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView makes this cast throw ClassCastException.
    return new ViewReportItemBinding((TextView) rootView);
  }
}
