package io.velbetia.gamechanger.utils;

import android.content.Context;

import com.streamamg.paymentsdk.models.CurrentCustomerSession;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.models.stream_amg_video.StreamAMGVideoData;

import java.util.Arrays;
import java.util.List;

/**
 * What a StreamAMG video asks of the viewer.
 */
public class VideoUtil {

    /**
     * "free" when the video plays without a session key (no login system, or the "?" entitlement);
     * "entitled" when the customer may watch it with one (signed in for "*" or no entitlements, or
     * holding one of its entitlements); else "locked".
     */
    public static String getVideoStatus(Context context, StreamAMGVideoData video, CurrentCustomerSession session) {
        List<String> needed = video.getMetaData() == null ? null : video.getMetaData().getSysEntryEntitlements();
        if (!context.getResources().getBoolean(R.bool.has_login_system) || (needed != null && needed.contains("?"))) {
            return "free";
        }
        if (session == null) {
            return "locked";
        }
        if (needed == null || needed.isEmpty() || needed.contains("*")) {
            return "entitled";
        }
        List<String> held = session.customerEntitlements == null ? List.of() : Arrays.asList(session.customerEntitlements.split(","));
        for (String entitlement : needed) {
            if (held.contains(entitlement)) {
                return "entitled";
            }
        }
        return "locked";
    }
}
