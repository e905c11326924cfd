package standins;

import android.renderscript.RenderScript;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the RenderScript driver under Robolectric: each create native that the project
 * reaches hands out a fresh id, and the code cache lies under the app's cache dir. No kernel runs
 * and no pixel is computed; the other natives do nothing.
 */
@Implements(RenderScript.class)
public class ShadowRenderScript extends org.robolectric.shadows.ShadowRenderScript {
    private static final AtomicLong lastId = new AtomicLong();

    /**
     * Ids start at 1 and are never reused, because RenderScript rejects an object id of 0.
     */
    private static long nextId() {
        return lastId.incrementAndGet();
    }

    @Implementation
    protected static String getCachePath() {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "com.android.renderscript.cache");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    @Implementation
    protected long rsnElementCreate(long con, long type, int kind, boolean norm, int vecSize) {
        return nextId();
    }

    @Implementation
    protected long rsnElementCreate2(long con, long[] elements, String[] names, int[] arraySizes) {
        return nextId();
    }

    @Implementation
    protected long rsnTypeCreate(long con, long eid, int x, int y, int z, boolean mips, boolean faces, int yuv) {
        return nextId();
    }

    @Implementation
    protected long rsnAllocationCreateTyped(long con, long type, int mip, int usage, long pointer) {
        return nextId();
    }

    @Implementation
    protected long rsnScriptCCreate(long con, String resName, String cacheDir, byte[] script, int length) {
        return nextId();
    }

    @Implementation
    protected long rsnScriptIntrinsicCreate(long con, int id, long eid) {
        return nextId();
    }
}
