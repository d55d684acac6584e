// Stand-in for the callback type of AIHelp's support-session opening; the app calls none of its members.
package net.aihelp.ui.listener;

public interface OnAIHelpSessionOpenCallback {
}
