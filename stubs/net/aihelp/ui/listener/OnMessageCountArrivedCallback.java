// Stand-in for the callback type of AIHelp's unread-message count: the app implements its one callback.
package net.aihelp.ui.listener;

public interface OnMessageCountArrivedCallback {
    void onMessageCountArrived(int unreadCount);
}
