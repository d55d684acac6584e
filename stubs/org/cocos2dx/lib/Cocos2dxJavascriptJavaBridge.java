// Stand-in for the Cocos2d-x engine's Cocos2dxJavascriptJavaBridge: evalString keeps the scripts it gets in scripts.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> scripts = new ArrayList<>();

    public static int evalString(String value) {
        scripts.add(value);
        return 1;
    }
}
