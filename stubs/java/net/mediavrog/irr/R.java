// Stand-in for the integrated-rating-request library's R class (not served): its ids are the app's
// (R.id.content resolves to the app's id of that name, a static field of the superclass).
package net.mediavrog.irr;

public final class R {
    public static final class id extends de.fenlenex.android.heiseonlineapp.R.id {}
}
