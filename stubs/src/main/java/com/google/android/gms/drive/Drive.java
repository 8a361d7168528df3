// Stand-in for Play services' Drive: only the app-folder scope the sign-in asks for.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public final class Drive {
    public static final Scope c = new Scope("https://www.googleapis.com/auth/drive.appdata"); // SCOPE_APPFOLDER

    private Drive() {
    }
}
