/*
 * Builds and keeps one video provider for the app, chosen by the videos_provider string resource.
 * getInstance creates the manager on first use, and again whenever the given context's application
 * context differs from the one it holds. Callers then reach the provider through
 * getVideosProvider.
 */
package io.velbetia.gamechanger.videos2;

import android.content.Context;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.videos2.streamline.Streamline;

/**
 * Holds the app's video provider: the platform that R.string.videos_provider names.
 */
public class Videos2Manager {

    private static Videos2Manager instance;
    private final Context appContext;
    private final VideosProvider videosProvider;

    private Videos2Manager(Context appContext) {
        this.appContext = appContext;
        String name = appContext.getString(R.string.videos_provider);
        switch (name) {
            case "STREAMLINE":
                videosProvider = new Streamline(appContext);
                break;
            default:
                // A name other than STREAMLINE fails here, so the exception surfaces from
                // getInstance.
                throw new IllegalStateException("unknown video provider " + name);
        }
    }

    public static synchronized Videos2Manager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new Videos2Manager(appContext);
        }
        return instance;
    }

    public VideosProvider getVideosProvider() {
        return videosProvider;
    }
}
