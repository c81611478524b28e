// Stand-in for the CleverPush push and chat SDK (not served): topic subscriptions kept in the app's
// SharedPreferences, a topics dialog and the consent flag; there is no push or chat backend.
package com.cleverpush;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import androidx.core.app.NotificationManagerCompat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CleverPush {
    public interface TopicsDialogListener { void onTopicsSelected(Set<String> topicIds); }
    public interface TopicsChangedListener { void onTopicsChanged(Set<String> topicIds); }
    public interface ChatUrlOpenedListener { void chatUrlOpened(String url); }
    public interface NotificationOpenedListener { void notificationOpened(boolean isChatNotification, String url); }

    private static CleverPush instance;
    private final Context context;
    private final SharedPreferences prefs;
    private List<ChannelTopic> topics = Collections.emptyList();
    private boolean initialized;
    private TopicsChangedListener topicsChangedListener;
    private ChatUrlOpenedListener chatUrlOpenedListener;
    private NotificationOpenedListener notificationOpenedListener;

    private CleverPush(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("cleverpush", Context.MODE_PRIVATE);
    }

    /** One instance per application context. */
    public static synchronized CleverPush getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) instance = new CleverPush(app);
        return instance;
    }

    /** Sets the topics the user can choose from and marks the SDK initialised. */
    public static CleverPush init(Context context, List<ChannelTopic> availableTopics, NotificationOpenedListener listener) {
        CleverPush cleverPush = getInstance(context);
        cleverPush.topics = new ArrayList<>(availableTopics);
        // The listener is only stored and is never called in this stub, unlike the SDK, which
        // calls it when the user opens a notification.
        cleverPush.notificationOpenedListener = listener;
        cleverPush.initialized = true;
        return cleverPush;
    }

    public boolean isInitialized() { return initialized; }

    public Set<String> getSubscriptionTopics() {
        return new LinkedHashSet<>(prefs.getStringSet("topics", Collections.emptySet()));
    }

    public void setSubscriptionTopics(String[] topicIds) {
        Set<String> ids = new LinkedHashSet<>();
        Collections.addAll(ids, topicIds);
        if (ids.equals(getSubscriptionTopics())) return;
        prefs.edit().putStringSet("topics", ids).apply();
        if (topicsChangedListener != null) topicsChangedListener.onTopicsChanged(ids);
    }

    /** True when at least one topic is subscribed. */
    public boolean isSubscribed() { return !getSubscriptionTopics().isEmpty(); }

    public boolean areNotificationsEnabled() { return NotificationManagerCompat.from(context).areNotificationsEnabled(); }

    /** A multi-choice list of the available topics; OK stores the choice. */
    public void showTopicsDialog(Context context, TopicsDialogListener listener, int themeResId) {
        Set<String> chosen = getSubscriptionTopics();
        String[] names = new String[topics.size()];
        boolean[] checked = new boolean[names.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = topics.get(i).getName();
            checked[i] = chosen.contains(topics.get(i).getId());
        }
        new AlertDialog.Builder(context, themeResId)
                .setMultiChoiceItems(names, checked, (d, which, isChecked) -> {
                    if (isChecked) chosen.add(topics.get(which).getId()); else chosen.remove(topics.get(which).getId());
                })
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    setSubscriptionTopics(chosen.toArray(new String[0]));
                    if (listener != null) listener.onTopicsSelected(getSubscriptionTopics());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public boolean hasTrackingConsent() { return prefs.getBoolean("tracking_consent", false); }
    public void setTrackingConsent(boolean consent) { prefs.edit().putBoolean("tracking_consent", consent).apply(); }
    public void setTopicsChangedListener(TopicsChangedListener listener) { topicsChangedListener = listener; }
    /**
     * This listener is stored but never called here, unlike the SDK, which calls it when a link in
     * the chat is opened.
     */
    public void setChatUrlOpenedListener(ChatUrlOpenedListener listener) { chatUrlOpenedListener = listener; }
}
