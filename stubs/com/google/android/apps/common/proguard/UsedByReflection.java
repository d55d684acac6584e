// Stand-in for the shrinker annotation that keeps a class used by reflection.
package com.google.android.apps.common.proguard;

public @interface UsedByReflection {
    String value();
}
