// Stand-in for the CleverPush push and chat SDK (not served): the chat window. The chat backend
// cannot be had, so it only says that the chat is unavailable or locked.
package com.cleverpush.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ChatView extends FrameLayout {
    private final TextView status;

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        status = new TextView(context);
        status.setGravity(Gravity.CENTER);
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadChat() { status.setText("Chat unavailable"); }
    public void lockChat() { status.setText("Chat locked"); }
    public void onResume() {}
    public void onPause() {}
    public void setChatBackgroundColor(String hex) { setBackgroundColor(Color.parseColor(hex)); }
    public void setChatReceiverBubbleTextColor(String hex) { status.setTextColor(Color.parseColor(hex)); }
    // the other colours are for chat parts (bubbles, input) that this stand-in has none of
    public void setChatSenderBubbleBackgroundColor(String hex) {}
    public void setChatSenderBubbleTextColor(String hex) {}
    public void setChatReceiverBubbleBackgroundColor(String hex) {}
    public void setChatTimestampTextColor(String hex) {}
    public void setChatSendButtonBackgroundColor(String hex) {}
    public void setChatInputTextColor(String hex) {}
    public void setChatInputBackgroundColor(String hex) {}
    public void setChatInputContainerBackgroundColor(String hex) {}
}
