/*
 * Runs each app-facing call once on a 640x480 padded frame and prints each call with its result,
 * so the output reads as a walk-through. It covers plain and preset blits, the LUT and adjust
 * blits with the globals they leave, the filter blit on three channel curves, binding the scale
 * structs to ScriptC_calc, and building each Java peer to show its recorded activation.
 */
package example;

import android.content.Context;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicLUT;
import android.renderscript.Type;

import com.bradalix.nativetools.camera.ChannelSpline;
import com.bradalix.nativetools.camera.Rendering;
import com.bradalix.nativetools.camera.ScriptC_Scripts;
import com.bradalix.nativetools.camera.ScriptC_calc;
import com.bradalix.nativetools.camera.ScriptField_ScaleSurfaceParams;
import com.bradalix.nativetools.camera.ScriptField_ScaleSurfaceResult;
import com.bradalix.nativetools.camera.UserException;

import BradaLix.Wheels;
import belnotra.BaseVisualElementRenderer_1;
import belnotra.XamNaviPageRenderer;
import belnotra.XamPageRenderer;
import mono.android.TypeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standins.CameraImage;

/** The app's part, once each: run with mvn -B test -Dtest=Example. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    static final int W = 640, H = 480, STRIDE = 704;

    static CameraImage frame() {
        // Y is 704 * 480 = 337920 bytes. Each chroma array is one byte short of 240 rows at stride
        // 704, 168959 bytes, read at pixel stride 2.
        return new CameraImage(W, H, new byte[STRIDE * H], STRIDE, new byte[STRIDE * H / 2 - 1], new byte[STRIDE * H / 2 - 1], STRIDE, 2);
    }

    static ChannelSpline curve(float middle, char tag) {
        ChannelSpline s = new ChannelSpline();
        s.xs = new float[] { 0f, 0.5f, 1f };
        s.ys = new float[] { 0f, middle, 1f };
        // Under the bend formula t(1-t)((1-t)a + tb), a = 0.1 lifts the lower segment and b = -0.1
        // lowers the upper one. At x 0.25, t = 0.5, so the lift is 0.25 * 0.5 * 0.1 = 0.0125.
        s.as = new float[] { 0.1f, 0f };
        s.bs = new float[] { 0f, -0.1f };
        s.tag = tag;
        return s;
    }

    static void print(String call, Object result) {
        System.out.println(call + " -> " + result);
    }

    @Test
    public void run() throws UserException {
        Context context = RuntimeEnvironment.getApplication();
        RenderScript rs = RenderScript.create(context);
        Type rgba = new Type.Builder(rs, Element.RGBA_8888(rs)).setX(W).setY(H).create();
        Allocation screen = Allocation.createTyped(rs, rgba, Allocation.USAGE_SCRIPT | Allocation.USAGE_IO_OUTPUT);
        System.out.println("frames: " + W + "x" + H + " YUV_420_888, Y row stride " + STRIDE + ", chroma pixel stride 2");

        // A null output is only logged, so the printed result is fixed text.
        Rendering.TestOutput(rs, null);
        print("TestOutput(null)", "logged only");
        Rendering.TestOutput(rs, screen);
        print("TestOutput(screen)", "filled");
        print("BlitYuv420888toRGB(frame, null)", Rendering.BlitYuv420888toRGB(rs, frame(), null));
        print("BlitYuv420888toRGB(frame, screen)", Rendering.BlitYuv420888toRGB(rs, frame(), screen));

        ChannelSpline red = curve(0.6f, 'R'), green = curve(0.5f, 'G'), blue = curve(0.4f, 'B');
        print("AddUpdateSplinesPreset(warm)", Rendering.AddUpdateSplinesPreset(rs, "warm", red, green, blue));
        // Swapping red and blue gives cool the mirror of warm.
        print("AddUpdateSplinesPreset(cool)", Rendering.AddUpdateSplinesPreset(rs, "cool", blue, green, red));
        // Adding warm again replaces its entry rather than adding a second id.
        print("AddUpdateSplinesPreset(warm) again", Rendering.AddUpdateSplinesPreset(rs, "warm", red, red, blue));
        print("GetAvailableSplinePresets()", Rendering.GetAvailableSplinePresets());
        print("BlitWithPresetYuv420888toRGB(warm)", Rendering.BlitWithPresetYuv420888toRGB(rs, frame(), screen, "warm", 1f, false));
        try {
            // sepia was never added, so this throws UserException and the catch prints its
            // message.
            Rendering.BlitWithPresetYuv420888toRGB(rs, frame(), screen, "sepia", 1f, false);
        } catch (UserException e) {
            print("BlitWithPresetYuv420888toRGB(sepia)", "UserException: " + e.getMessage());
        }

        ScriptC_Scripts script = new ScriptC_Scripts(rs);
        ScriptIntrinsicLUT lut = ScriptIntrinsicLUT.create(rs, Element.U8_4(rs));
        print("BlitWithLUT(rotation 0, gamma 2.2)", Rendering.BlitWithLUT(rs, script, lut, frame(), screen, 0, 2.2f));
        // A W-by-H frame turned 90 degrees needs an H-by-W target. Without a usage argument,
        // createTyped gives a script-only allocation.
        Allocation turned = Allocation.createTyped(rs, new Type.Builder(rs, Element.RGBA_8888(rs)).setX(H).setY(W).create());
        print("BlitWithLUT(rotation 90, plain target)", Rendering.BlitWithLUT(rs, script, lut, frame(), turned, 90, 1f));
        print("BlitAdjust(rotation 270, gamma 1.8, black-and-white, invert)", Rendering.BlitAdjust(rs, script, frame(), turned, 270, 1.8f, true, true));
        // The globals printed are the ones the last blit on this script left.
        print("  script globals after BlitAdjust", "gamma " + script.get_gamma() + ", forceBW " + script.get_forceBW()
                + ", invert " + script.get_invert() + ", rotation " + script.get_rotation());
        print("BlitWithFiltersYuv420888toRGB(red, green, blue)", Rendering.BlitWithFiltersYuv420888toRGB(rs, frame(), screen, red, green, blue, 1f, false));
        // The script is destroyed before the context, which outlives everything created from it.
        script.destroy();

        ScriptC_calc calc = new ScriptC_calc(rs);
        ScriptField_ScaleSurfaceParams params = new ScriptField_ScaleSurfaceParams(rs, 1);
        params.set_width(0, W, true);
        params.set_height(0, H, true);
        // The final true copies the struct to its allocation, so params holds all three fields
        // when bound.
        params.set_fuulScreen(0, true, true);
        ScriptField_ScaleSurfaceResult result = new ScriptField_ScaleSurfaceResult(rs, 1);
        result.set_scaleX(0, 1, true);
        calc.bind_scaleParams(params);
        calc.bind_scaleResult(result);
        // The printed result is true when the bound params is the same object that was built.
        print("calc bound: params " + params.get_width(0) + "x" + params.get_height(0) + " full screen " + params.get_fuulScreen(0)
                + ", result scaleX " + calc.get_scaleResult().get_scaleX(0), calc.get_scaleParams() == params);

        // The two Wheels show the Context and the Context-plus-AttributeSet signatures side by
        // side.
        Object[] peers = { new Wheels(context), new Wheels(context, Robolectric.buildAttributeSet().build()),
                new BaseVisualElementRenderer_1(context), new XamPageRenderer(context), new XamNaviPageRenderer(context) };
        for (Object peer : peers)
            print("new " + peer.getClass().getName(), "activated " + Arrays.toString(TypeManager.activated.get(peer)));
        rs.destroy();
    }
}
