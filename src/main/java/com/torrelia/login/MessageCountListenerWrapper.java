/*
 * AIHelp unread-message listener that forwards each count to a wrapped listener; a null wrapped
 * listener turns every callback into a silent no-op.
 */
package com.torrelia.login;

import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

public final class MessageCountListenerWrapper implements OnMessageCountArrivedCallback {
    public final OnMessageCountArrivedCallback listener;

    public MessageCountListenerWrapper(OnMessageCountArrivedCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onMessageCountArrived(int unreadCount) {
        if (listener != null) listener.onMessageCountArrived(unreadCount);
    }
}
