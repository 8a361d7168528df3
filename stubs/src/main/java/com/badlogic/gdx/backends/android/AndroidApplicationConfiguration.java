// Stand-in for libGDX's AndroidApplicationConfiguration: the two flags the launcher sets (this host reads neither).
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    public boolean j = true, n;
}
