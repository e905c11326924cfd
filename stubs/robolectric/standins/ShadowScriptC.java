package standins;

import android.renderscript.ScriptC;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the RenderScript driver's ScriptC check: scripts load, as a device lets them for an
 * app targeting SDK 35 or lower.
 */
@Implements(ScriptC.class)
public class ShadowScriptC {
    @Implementation
    protected static void throwExceptionIfScriptCUnsupported() {
    }
}
