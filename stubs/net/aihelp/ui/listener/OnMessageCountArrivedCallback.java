// Stand-in for the callback type of AIHelp's unread-message count; the app calls none of its members.
package net.aihelp.ui.listener;

public interface OnMessageCountArrivedCallback {
}
