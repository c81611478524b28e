/*
 * Gives typed access to the views of the activity_main layout. inflate builds the view tree and
 * passes its root to bind. bind looks up each required child by ID and either returns a binding
 * holding them in final fields or throws, naming the first ID it could not find. The root itself
 * must be a DrawerLayout, and it is returned both by getRoot() and as the drawerLayout field.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.fenlenex.android.heiseonlineapp.R;

import heise.view.NoTouchViewPager;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RecyclerView navigationList;

  @NonNull
  public final NoTouchViewPager viewPager;

  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull DrawerLayout drawerLayout,
      @NonNull RecyclerView navigationList, @NonNull NoTouchViewPager viewPager) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    // drawerLayout is the same object as rootView, because bind passes the cast root for both
    // arguments.
    this.drawerLayout = drawerLayout;
    this.navigationList = navigationList;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters;
    // attaching happens below, and a caller passing true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the failing ID; with both
    // navigation_list and view_pager absent, only navigation_list is reported.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a DrawerLayout fails with
      // ClassCastException instead of the missing-view exception.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.navigation_list;
      RecyclerView navigationList = ViewBindings.findChildViewById(rootView, id);
      if (navigationList == null) {
        break missingId;
      }

      id = R.id.view_pager;
      NoTouchViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, bottomNavigation, drawerLayout,
          navigationList, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
