/*
 * Static helpers that each wrap one platform or library call: creating a media-capabilities
 * builder, constructing an edge effect, reading a per-class cache entry, and setting
 * gesture-exclusion regions on a time bar. They share no state, so they can be called in any
 * order.
 */
package org.reactivestreams;

import android.content.Context;
import android.media.ApplicationMediaCapabilities;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

import com.kaltura.android.exoplayer2.ui.DefaultTimeBar;

import java.util.List;

import kotlinx.coroutines.internal.ClassValueCtorCache$cache$1;

public final class FlowAdapters$$ExternalSyntheticApiModelOutline0 {
    public static android.media.ApplicationMediaCapabilities.Builder m() {
        return new ApplicationMediaCapabilities.Builder();
    }

    public static EdgeEffect m(Context context, AttributeSet attributeSet) {
        return new EdgeEffect(context, attributeSet);
    }

    /**
     * Returns the cache's entry for the class as plain Object, so the caller must cast it.
     */
    public static Object m(ClassValueCtorCache$cache$1 cache, Class cls) {
        return cache.get(cls);
    }

    public static void noOp() {
    }

    /**
     * The list replaces any gesture-exclusion regions previously set on the bar.
     */
    public static void m(DefaultTimeBar defaultTimeBar, List list) {
        defaultTimeBar.setSystemGestureExclusionRects(list);
    }
}
