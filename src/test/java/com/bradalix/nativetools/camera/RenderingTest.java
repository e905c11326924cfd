/*
 * Drives the Rendering entry points through a Robolectric RenderScript context on a small padded
 * YUV_420_888 frame. The tests check return values, the globals each blit leaves on a
 * ScriptC_Scripts instance, the dimension check between input and output, and the lookup tables
 * built from channel splines. Preset tests share the static Rendering._presets map and
 * Rendering.currentPreset, so preset names and the order of adds within a test matter.
 */
package com.bradalix.nativetools.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicLUT;
import android.renderscript.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import standins.CameraImage;

@RunWith(RobolectricTestRunner.class)
public class RenderingTest {
    // The Y rows carry padding past the width; the chroma planes have strides of their own.
    static final int W = 6, H = 4, Y_ROW_STRIDE = 8, UV_ROW_STRIDE = 10, UV_PIXEL_STRIDE = 2;

    // One context for every test, as the app keeps one.
    static RenderScript context;
    /**
     * Taking the context through the static context() lets ScriptFieldTest reuse the same instance
     * instead of creating another.
     */
    final RenderScript rs = context();

    static RenderScript context() {
        if (context == null)
            context = RenderScript.create(RuntimeEnvironment.getApplication());
        return context;
    }

    // The last Y row carries no padding, as camera frames commonly do.
    static CameraImage frame() {
        // The Y array is 8 * (4 - 1) + 6 = 30 bytes: three padded rows, then a bare last row. Each
        // chroma array is 10 * 4 / 2 = 20 bytes, two rows at the chroma row stride.
        return new CameraImage(W, H, new byte[Y_ROW_STRIDE * (H - 1) + W], Y_ROW_STRIDE, new byte[UV_ROW_STRIDE * H / 2],
                new byte[UV_ROW_STRIDE * H / 2], UV_ROW_STRIDE, UV_PIXEL_STRIDE);
    }

    Allocation output(int width, int height, int usage) {
        // The usage flags decide whether the allocation can be sent as an IO output or only
        // written by a script.
        return Allocation.createTyped(rs, new Type.Builder(rs, Element.RGBA_8888(rs)).setX(width).setY(height).create(), usage);
    }

    Allocation screen() {
        return output(W, H, Allocation.USAGE_SCRIPT | Allocation.USAGE_IO_OUTPUT);
    }

    /**
     * Three knots at x 0, 0.5 and 1 give two segments, so as and bs hold one bend per segment.
     * Zero bends make each segment a straight line between its knots.
     */
    static ChannelSpline curve(float y0, float y1, float y2) {
        ChannelSpline s = new ChannelSpline();
        s.xs = new float[] { 0f, 0.5f, 1f };
        s.ys = new float[] { y0, y1, y2 };
        s.as = new float[2];
        s.bs = new float[2];
        return s;
    }

    @Test
    public void testOutputOnlyLogsForNullAndFillsAnIoTarget() {
        Rendering.TestOutput(rs, null);
        Rendering.TestOutput(rs, screen());
    }

    @Test
    public void blitYuv420888toRGB() throws UserException {
        // A null output makes the blit return false rather than throw.
        assertFalse(Rendering.BlitYuv420888toRGB(rs, frame(), null));
        assertTrue(Rendering.BlitYuv420888toRGB(rs, frame(), screen()));
        Allocation wider = output(W + 1, H, Allocation.USAGE_SCRIPT | Allocation.USAGE_IO_OUTPUT);
        // An output one column wider than the frame fails the platform check that forEach input
        // and output have the same dimensions.
        RSRuntimeException e = assertThrows(RSRuntimeException.class, () -> Rendering.BlitYuv420888toRGB(rs, frame(), wider));
        assertEquals("Dimension mismatch between parameters ain and aout!", e.getMessage());
    }

    @Test
    public void framePlanesReachTheScriptWithTheirStrides() {
        ScriptC_Scripts script = new ScriptC_Scripts(rs);
        Allocation rgb = Rendering.CreateRgbAllocationFromYUV420888(rs, script, frame());
        assertEquals(W, rgb.getType().getX());
        assertEquals(H, rgb.getType().getY());
        // The script receives the frame width, while the Y input below is as wide as its row
        // stride.
        assertEquals(W, script.get_picWidth());
        assertEquals(UV_ROW_STRIDE, script.get_uvRowStride());
        assertEquals(UV_PIXEL_STRIDE, script.get_uvPixelStride());
        // Y keeps each row's padding: rows are the row stride wide.
        assertEquals(Y_ROW_STRIDE, script.get_ypsIn().getType().getX());
        assertEquals(H, script.get_ypsIn().getType().getY());
        // V is passed as a one-dimensional allocation of its whole 20-byte plane, so the script
        // indexes it through the row and pixel strides.
        assertEquals(UV_ROW_STRIDE * H / 2, script.get_vIn().getType().getX());
    }

    @Test
    public void splinePresetsBuildTheirLutAndTellAReplacement() {
        // A new name returns false. The LUT channels sit at offsets 0, 256, 512 and 768. At entry
        // 64, with x = 64/255 ≈ 0.251, the red curve gives 0.6 * 0.502 ≈ 0.301, and 0.301 * 255 ≈
        // 76.8 rounds to 77. Green gives 0.2 * 0.502 * 255 ≈ 25.6, which rounds to 26. Blue gives
        // (0.498 + 0.3 * 0.502) * 255 ≈ 165.4, which rounds to 165. Alpha stays at 255.
        assertFalse(Rendering.AddUpdateSplinesPreset(rs, "warm", curve(0f, 0.6f, 1f), curve(0f, 0.2f, 1f), curve(1f, 0.3f, 0f)));
        byte[] lut = ReflectionHelpers.getField(Rendering._presets.get("warm").ScriptIntrinsicLUT, "mCache");
        assertEquals(77, lut[64] & 0xff);
        assertEquals(26, lut[256 + 64] & 0xff);
        assertEquals(165, lut[512 + 64] & 0xff);
        assertEquals(255, lut[768 + 64] & 0xff);

        assertFalse(Rendering.AddUpdateSplinesPreset(rs, "cool", curve(0f, 0.5f, 1f), curve(0f, 0.5f, 1f), curve(0f, 0.5f, 1f)));
        Rendering.currentPreset = "warm";
        // Replacing the preset that is currently selected returns true and clears currentPreset.
        // Replacement keeps one id per name, as the frequency checks require.
        assertTrue(Rendering.AddUpdateSplinesPreset(rs, "warm", curve(0f, 0.5f, 1f), curve(0f, 0.5f, 1f), curve(0f, 0.5f, 1f)));
        assertNull(Rendering.currentPreset);
        List<String> ids = Rendering.GetAvailableSplinePresets();
        assertEquals(1, Collections.frequency(ids, "warm"));
        assertEquals(1, Collections.frequency(ids, "cool"));
    }

    @Test
    public void computeSplineYFollowsKnotsSegmentsBendAndClamp() {
        ChannelSpline s = curve(0f, 0.6f, 1f);
        assertEquals(0f, ChannelSplinePreset.ComputeSplineY(s, 0f), 1e-6f);
        assertEquals(0.6f, ChannelSplinePreset.ComputeSplineY(s, 0.5f), 1e-6f);
        assertEquals(1f, ChannelSplinePreset.ComputeSplineY(s, 1f), 1e-6f);
        // With zero bends, x 0.75 lies halfway along the upper segment: 0.6 + 0.5 * (1 - 0.6) =
        // 0.8.
        assertEquals(0.8f, ChannelSplinePreset.ComputeSplineY(s, 0.75f), 1e-6f);
        s.as = new float[] { 0.4f, 0f };
        s.bs = new float[] { 0.8f, 0f };
        // At x 0.125, t = 0.25 in the first segment, so the line gives 0.15. The bend
        // t(1-t)((1-t)a + tb) = 0.1875 * (0.3 + 0.2) adds 0.09375, giving 0.24375.
        assertEquals(0.24375f, ChannelSplinePreset.ComputeSplineY(s, 0.125f), 1e-6f);
        s = curve(0f, 1f, 1f);
        s.as = new float[] { 8f, 0f };
        // At t 0.5 the line gives 0.5 and the bend 0.25 * 4 = 1, so the result 1.5 clamps to 1.
        // With a = -8 it gives -0.5, which clamps to 0.
        assertEquals(1f, ChannelSplinePreset.ComputeSplineY(s, 0.25f), 0f);
        s.as = new float[] { -8f, 0f };
        assertEquals(0f, ChannelSplinePreset.ComputeSplineY(s, 0.25f), 0f);
    }

    @Test
    public void blitWithPresetYuv420888toRGB() throws UserException {
        UserException e = assertThrows(UserException.class,
                () -> Rendering.BlitWithPresetYuv420888toRGB(rs, frame(), screen(), "missing", 1f, false));
        // An unknown preset id throws UserException, and the message must name the id.
        assertTrue(e.getMessage().contains("missing"));
        Rendering.AddUpdateSplinesPreset(rs, "known", curve(0f, 0.5f, 1f), curve(0f, 0.5f, 1f), curve(0f, 0.5f, 1f));
        assertTrue(Rendering.BlitWithPresetYuv420888toRGB(rs, frame(), screen(), "known", 1f, false));
    }

    @Test
    public void blitWithLUT() throws UserException {
        ScriptC_Scripts script = new ScriptC_Scripts(rs);
        ScriptIntrinsicLUT lut = ScriptIntrinsicLUT.create(rs, Element.U8_4(rs));
        script.set_invert(true);
        script.set_forceBW(true);
        // The LUT blit stores the gamma and leaves invert and forceBW false, even though both were
        // set true just before.
        assertTrue(Rendering.BlitWithLUT(rs, script, lut, frame(), screen(), 0, 2.2f));
        assertEquals(2.2f, script.get_gamma(), 0f);
        assertFalse(script.get_invert());
        assertFalse(script.get_forceBW());
        assertEquals(W, script.get_width());
        assertEquals(H, script.get_height());
        assertNull(script.get_blitInput());
        // A plain script target is not sent, so it does not throw.
        assertTrue(Rendering.BlitWithLUT(rs, script, lut, frame(), output(H, W, Allocation.USAGE_SCRIPT), 90, 1f));
        assertEquals(90, script.get_rotation());
        assertNotNull(script.get_blitInput());
    }

    @Test
    public void blitAdjust() throws UserException {
        ScriptC_Scripts script = new ScriptC_Scripts(rs);
        assertTrue(Rendering.BlitAdjust(rs, script, frame(), screen(), 0, 1.8f, true, true));
        assertEquals(1.8f, script.get_gamma(), 0f);
        assertTrue(script.get_invert());
        assertTrue(script.get_forceBW());
        assertEquals(W, script.get_width());
        assertEquals(H, script.get_height());
        assertNull(script.get_blitInput());
        // After a 270-degree blit the script input keeps the unrotated frame width W.
        assertTrue(Rendering.BlitAdjust(rs, script, frame(), output(H, W, Allocation.USAGE_SCRIPT), 270, 1f, false, false));
        assertEquals(270, script.get_rotation());
        assertEquals(W, script.get_blitInput().getType().getX());
        assertFalse(script.get_invert());
    }

    @Test
    public void blitWithFiltersYuv420888toRGB() throws UserException {
        ChannelSpline s = curve(0f, 0.5f, 1f);
        assertTrue(Rendering.BlitWithFiltersYuv420888toRGB(rs, frame(), screen(), s, s, s, 1f, false));
        ChannelSpline twoKnots = curve(0f, 0.5f, 1f);
        twoKnots.xs = new float[] { 0f, 1f };
        // xs has two knots while ys, as and bs still hold three and two entries, so the spline
        // reads past the end of xs.
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> Rendering.BlitWithFiltersYuv420888toRGB(rs, frame(), screen(), s, twoKnots, s, 1f, false));
        // A second context, as after the activity is recreated, gets a Spline element of its own.
        RenderScript other = RenderScript.create(RuntimeEnvironment.getApplication());
        Allocation target = Allocation.createTyped(other, new Type.Builder(other, Element.RGBA_8888(other)).setX(W).setY(H).create(),
                Allocation.USAGE_SCRIPT | Allocation.USAGE_IO_OUTPUT);
        assertTrue(Rendering.BlitWithFiltersYuv420888toRGB(other, frame(), target, s, s, s, 1f, false));
        other.destroy();
        // Returning to the first context after the second is destroyed must still work.
        assertTrue(Rendering.BlitWithFiltersYuv420888toRGB(rs, frame(), screen(), s, s, s, 1f, false));
    }
}
