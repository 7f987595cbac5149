package jp.co.evrinia.braindots.url.scheme;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's native side: records the stage ids that reach {@code setCraftStageId}. */
@Implements(UrlSchemeManager.class)
public class ShadowUrlSchemeManager {
    public static final List<String> stageIds = new ArrayList<>();

    @Implementation
    protected static void setCraftStageId(String stageId) {
        stageIds.add(stageId);
    }
}
