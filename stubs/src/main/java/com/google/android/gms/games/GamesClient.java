// Stand-in for Play services' GamesClient: the view for popups is noted; no popups are shown.
package com.google.android.gms.games;

import android.view.View;

import com.google.android.gms.tasks.Task;

public class GamesClient {
    public Task<Void> a(View view) { // setViewForPopups
        return Task.forResult(null);
    }
}
