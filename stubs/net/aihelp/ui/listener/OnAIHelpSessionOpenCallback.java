// Stand-in for the callback type of AIHelp's support-session opening: the app implements its one callback.
package net.aihelp.ui.listener;

public interface OnAIHelpSessionOpenCallback {
    void onAIHelpSessionOpened();
}
