/*
 * Groups red, green and blue curves under an id and turns them into one RenderScript lookup table
 * with 256 entries per channel. CreateLUT samples each curve through ComputeSplineY at every 8-bit
 * input level and fills a ScriptIntrinsicLUT, which Destroy releases later. The cache fields hold
 * the curves in the script's struct form and are filled by the caller.
 */
package com.bradalix.nativetools.camera;

import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicLUT;

public class ChannelSplinePreset {
    public ChannelSpline splineR, splineG, splineB;
    public ScriptField_Spline.Item cacheR, cacheG, cacheB;
    public String id;
    /**
     * Null until CreateLUT runs, which is why Destroy checks it.
     */
    public ScriptIntrinsicLUT ScriptIntrinsicLUT;

    public ChannelSplinePreset() {

    }

    /**
     * index stops at 1, so only knots 0 to 2 are read and xs needs at least three entries: segment
     * 0 is used when x <= xs[1], otherwise segment 1. With xs {0, 0.5, 1} and x 0.5, index stays 0
     * and t is 1, so y is ys[1]. The result is a linear blend of the two knot ys plus a t(1-t)
     * bump weighted by as and bs, clamped to 0..1. Equal neighbouring xs make range zero.
     */
    static float ComputeSplineY(ChannelSpline spline, float x) {
        int index = 0;
        while (index < 1) {
            if (x > spline.xs[index + 1]) {
                index++;
                continue;
            } else {
                break;
            }
        }
        float range = (spline.xs[index + 1] - spline.xs[index]);
        float t = (x - spline.xs[index]) / range;
        float y = (1.0f - t) * spline.ys[index] + t * (spline.ys[index + 1]) + t * (1.0f - t) * ((1.0f - t) * (spline.as[index]) + t * (spline.bs[index]));
        if (y < 0.0f) y = 0.0f;
        if (y > 1.0f) y = 1.0f;
        return y;
    }

    public void CreateLUT(RenderScript rs) {
        ScriptIntrinsicLUT = android.renderscript.ScriptIntrinsicLUT.create(rs, Element.U8_4(rs));
        // Each input level maps to 0..1 and back to 0..255. For example, channel 128 gives ch of
        // about 0.502, and a curve value of 0.6 stores round(153.0) = 153. Alpha stays 255 at
        // every level.
        for (int channel = 0; channel < 256; channel++) {
            float ch = (float) channel / 255;
            float chr = ComputeSplineY(splineR, ch);
            float chg = ComputeSplineY(splineG, ch);
            float chb = ComputeSplineY(splineB, ch);
            ScriptIntrinsicLUT.setAlpha(channel, 255);
            ScriptIntrinsicLUT.setRed(channel, (int) Math.round(chr * 255.0));
            ScriptIntrinsicLUT.setGreen(channel, (int) Math.round(chg * 255.0));
            ScriptIntrinsicLUT.setBlue(channel, (int) Math.round(chb * 255.0));
        }
    }

    public void Destroy() {
        if (ScriptIntrinsicLUT != null) ScriptIntrinsicLUT.destroy();
    }
}
