/*
 * AIHelp initialization callback that declares no members of its own.
 */
package com.torrelia.login;

import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public final class AIHelpInitListener implements OnAIHelpInitializedCallback {
}
