// Stand-in for Google Drive's API entry points (the SDK can't be had here): the API and app-folder scope
// that Saved Games needs.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Drive {
    public static final Api API = new Api("Drive.API");
    public static final Scope SCOPE_APPFOLDER = new Scope("drive.appfolder");

    private Drive() {
    }
}
