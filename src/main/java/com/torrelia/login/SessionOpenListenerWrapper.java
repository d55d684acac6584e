/*
 * AIHelp session-open listener that forwards each callback to a wrapped listener; a null wrapped
 * listener turns every callback into a no-op.
 */
package com.torrelia.login;

import net.aihelp.ui.listener.OnAIHelpSessionOpenCallback;

public final class SessionOpenListenerWrapper implements OnAIHelpSessionOpenCallback {
    public final OnAIHelpSessionOpenCallback listener;

    public SessionOpenListenerWrapper(OnAIHelpSessionOpenCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onAIHelpSessionOpened() {
        if (listener != null) listener.onAIHelpSessionOpened();
    }
}
