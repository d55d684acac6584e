// Stand-in for the callback type of AIHelp's init result; the app calls none of its members.
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
}
