/*
 * Converts YUV_420_888 camera frames to RGBA with RenderScript and writes them to an output
 * allocation, optionally through color curves, a lookup table, gamma, grayscale, inversion or
 * rotation kernels in ScriptC_Scripts. Each Blit method first calls
 * CreateRgbAllocationFromYUV420888, which copies the three planes into script globals and runs the
 * conversion kernel. It then runs one more pass into outTexture, sends the frame and destroys the
 * intermediate allocation. Named presets live in the static _presets map, each with a prebuilt
 * lookup table.
 */
package com.bradalix.nativetools.camera;

import android.media.Image;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptIntrinsicLUT;
import android.renderscript.Type;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final public class Rendering {

    /**
     * Shared generator that gives TestOutput a new seed on each call.
     */
    public final static Random RANDOM = new Random();
    /**
     * Gates the detailed debug logging; TestOutput still logs its main steps when this is false.
     */
    public static boolean Verbose = false;

    /**
     * Fills outTexture with noise to check the output path. A new script is created, seeded, run
     * and destroyed on each call, and a null outTexture only logs and returns.
     */
    public static void TestOutput(RenderScript rs, Allocation outTexture) {
        Log.d("TestOutput", "launched");
        if (outTexture == null) {
            Log.d("TestOutput", "outTexture is NULL");
            return;
        }

        Log.d("TestOutput", outTexture.toString());

        ScriptC_Scripts mRS = new ScriptC_Scripts(rs);
        mRS.set_random(RANDOM.nextInt());

        if (Verbose)
            Log.d("TestOutput", "received " + outTexture.getBytesSize() + " bytes");
        Log.d("TestOutput", "starting foreach..");
        mRS.forEach_fillWithRandom(outTexture);
        Log.d("TestOutput", "foreach success");
        outTexture.ioSend();

        mRS.destroy();
    }

    /**
     * Returns false without any work when outTexture is null. Otherwise it converts the frame,
     * copies it with the blit kernel and sends it. The script and the RGB allocation exist only
     * for this call.
     */
    public static boolean BlitYuv420888toRGB(RenderScript rs, Image inImage, Allocation outTexture) throws UserException {
        if (outTexture == null) {
            if (Verbose)
                Log.d("BlitYuv420888toRGB", "outTexture is NULL");
            return false;
        }

        if (Verbose)
            Log.d("BlitYuv420888toRGB", "launched");
        ScriptC_Scripts mRS = new ScriptC_Scripts(rs);
        if (Verbose)
            Log.d("BlitYuv420888toRGB", "created script");
        Allocation rgbTexture = CreateRgbAllocationFromYUV420888(rs, mRS, inImage);

        if (Verbose)
            Log.d("BlitYuv420888toRGB", "created rgbTexture");

        if (Verbose)
            Log.d("BlitYuv420888toRGB", "input " + outTexture.getBytesSize() + " -> out " + outTexture.getBytesSize() + " bytes");
        mRS.forEach_blit(rgbTexture, outTexture);
        // ioSend pushes the frame to the surface the allocation feeds. Unlike BlitAdjust, this
        // path does not check the usage first.
        outTexture.ioSend();

        rgbTexture.destroy();
        mRS.destroy();
        return true;
    }

    /**
     * Plane 0 is luma and planes 1 and 2 are the chroma planes of the YUV_420_888 layout. Each
     * plane's remaining bytes are copied into a Java array, and get advances the buffer's
     * position. The returned RGBA allocation has the image's width and height, and the caller must
     * destroy it.
     */
    static Allocation CreateRgbAllocationFromYUV420888(RenderScript rs, ScriptC_Scripts mRS, Image image)
    {
        if (Verbose)
            Log.d("CreateRgbAllocation", "launched");
        int height, width;
        height = image.getHeight(); width = image.getWidth();
        // Copy the input image data into an allocation.
        if (Verbose)
            Log.d("CreateRgbAllocation", "assembling buffer..");
        Image.Plane[] planes = image.getPlanes();

        ByteBuffer bbY = planes[0].getBuffer();
        int countY = bbY.remaining();
        byte[] Y = new byte[countY];
        bbY.get(Y);

        ByteBuffer bbU = planes[1].getBuffer();
        int countU = bbU.remaining();
        byte[] U= new byte[countU];
        bbU.get(U);

        ByteBuffer bbV = planes[2].getBuffer();
        int countV = bbV.remaining();
        byte[] V = new byte[countV];
        bbV.get(V);

        // rowStride includes any row padding. The chroma pixel stride is 1 for separate planes and
        // 2 when U and V bytes are interleaved.
        int rowStride = planes[0].getRowStride();
        int uvRowStride = planes[1].getRowStride();
        int uvPixelStride = planes[1].getPixelStride();

        Type.Builder yuvOneDType = new Type.Builder(rs, Element.U8(rs))
                .setX(rowStride);
        // Rows are counted from the copied bytes, so padding inside a row is kept as part of the
        // row width; a last row without padding still counts, and the copy is padded to it.
        int yLines = (Y.length + rowStride - 1) / rowStride;
        yuvOneDType.setY(yLines);
        Allocation ypsIn = Allocation.createTyped(rs, yuvOneDType.create(), Allocation.USAGE_SCRIPT | Allocation.USAGE_GRAPHICS_TEXTURE | Allocation.USAGE_GRAPHICS_CONSTANTS);
        // copyFrom needs exactly X times Y bytes, so copyOf pads with zeros up to
        // yLines*rowStride. For example, width 1270, rowStride 1280 and 960 rows with no padding
        // on the last give 1,228,790 bytes, yLines 960, and 10 zero bytes appended.
        ypsIn.copyFrom(Arrays.copyOf(Y, yLines * rowStride));
        mRS.set_ypsIn(ypsIn);

        // One flat type sized by U.length serves both chroma allocations.
        yuvOneDType = new Type.Builder(rs, Element.U8(rs));
        yuvOneDType.setX(U.length);

        Allocation ain = Allocation.createTyped(rs, yuvOneDType.create(), Allocation.USAGE_SCRIPT | Allocation.USAGE_GRAPHICS_TEXTURE | Allocation.USAGE_GRAPHICS_CONSTANTS);
        ain.copyFrom(U);
        mRS.set_uIn(ain);

        Allocation vIn = Allocation.createTyped(rs, yuvOneDType.create(), Allocation.USAGE_SCRIPT | Allocation.USAGE_GRAPHICS_TEXTURE | Allocation.USAGE_GRAPHICS_CONSTANTS);
        vIn.copyFrom(V);
        mRS.set_vIn(vIn);

        // The luma row stride reaches the script through ypsIn's X dimension; the width and chroma
        // strides go in as separate globals.
        mRS.set_picWidth(width);
        mRS.set_uvRowStride(uvRowStride);
        mRS.set_uvPixelStride(uvPixelStride);

        // Allocate the RGBA output
        Allocation outRgbTexture = Allocation.createTyped(rs, new Type.Builder(rs, Element.RGBA_8888(rs)).setX(width).setY(height).create(), Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT | Allocation.USAGE_GRAPHICS_TEXTURE | Allocation.USAGE_GRAPHICS_CONSTANTS);

        if (Verbose)
            Log.d("CreateRgbAllocation", "created yuvBitmap" + width + "x" + height);

        // Run the conversion over the luma rows
        Script.LaunchOptions opts = new Script.LaunchOptions();
        // Limiting X to width skips the padding columns. yLines equals height when the plane holds
        // exactly height rows.
        opts.setX(0, width);
        opts.setY(0, yLines);
        if (Verbose)
            Log.d("CreateRgbAllocation", "launching ForEach..");
        mRS.forEach_YuvToRGB(outRgbTexture, opts);
        if (Verbose)
            Log.d("CreateRgbAllocation", "ForEach success!");
        // The inputs are freed once the kernel has run, so no later kernel on this script may read
        // ypsIn, uIn or vIn until they are set again.
        ypsIn.destroy();
        ain.destroy();
        vIn.destroy();

        if (Verbose)
            Log.d("CreateRgbAllocation", "returning..");

        return outRgbTexture;
    }

    /**
     * Array fields are assigned, not cloned, so the item shares its arrays with s. The char tag is
     * narrowed to short, so values above 32767 turn negative.
     */
    static ScriptField_Spline.Item ToRenderer(ChannelSpline s) {
        ScriptField_Spline.Item m = new ScriptField_Spline.Item();
        m.as = s.as;
        m.bs = s.bs;
        m.xs = s.xs;
        m.ys = s.ys;
        m.tag = (short)s.tag;
        return m;
    }

    /**
     * Set to null whenever an existing preset is replaced.
     */
    static String currentPreset;

    /**
     * Keyed by preset id. A HashMap keeps no order and accepts one null key.
     */
    static Map<String, ChannelSplinePreset> _presets = new HashMap<>();


    /**
     * Returns a new list of the preset ids in the map's unspecified order, or an empty list when
     * none are stored.
     */
    public static List<String> GetAvailableSplinePresets() {
        List<String> strings = new ArrayList<>();
        for(Map.Entry<String, ChannelSplinePreset> m:_presets.entrySet()) {
            strings.add(m.getKey());
        }
        return strings;
    }

    /**
     * Returns true only when presetId replaced an existing preset: the old lookup table is
     * destroyed and currentPreset is cleared. For example, the first call for an id returns false
     * and a second call for the same id returns true. The spline objects are stored by reference.
     */
    public static boolean AddUpdateSplinesPreset(RenderScript rs, String presetId, ChannelSpline splineRed, ChannelSpline splineGreen, ChannelSpline splineBlue) {
        boolean overwritten = false;
        ChannelSplinePreset p = _presets.get(presetId);
        if (p != null) {
            p.Destroy();
            overwritten = true;
        }

        p = new ChannelSplinePreset();
        p.id = presetId;

        p.splineR = splineRed;
        p.splineG = splineGreen;
        p.splineB = splineBlue;

        p.cacheR = ToRenderer(splineRed);
        p.cacheG = ToRenderer(splineGreen);
        p.cacheB = ToRenderer(splineBlue);

        // All three splines must be non-null with at least three knots, because the table samples
        // every level.
        p.CreateLUT(rs);

        _presets.put(presetId, p);

        if (overwritten) {
            currentPreset = null;
            return true;
        }

        return false;
    }

    /**
     * A missing preset throws UserException naming the id. Only the preset's lookup table is
     * applied, straight from the converted frame into outTexture.
     */
    public static boolean BlitWithPresetYuv420888toRGB(RenderScript rs, Image inImage, Allocation outTexture, String preset, float gamma, boolean forceBW) throws UserException {

        ChannelSplinePreset spline = _presets.get(preset);
        if (spline == null)
            throw new UserException("Preset not found: " + preset, new Throwable("Oops!"));

        ScriptC_Scripts mRS = new ScriptC_Scripts(rs);

        Allocation rgbTexture = CreateRgbAllocationFromYUV420888(rs, mRS, inImage);

        if (Verbose)
            Log.d("BlitWithFilters", "created rgbTexture");
        spline.ScriptIntrinsicLUT.forEach(rgbTexture, outTexture);

        outTexture.ioSend();

        rgbTexture.destroy();
        mRS.destroy();

        return true;
    }



    /**
     * The caller owns mRS and rendererLut; this method destroys only the two allocations it
     * creates. Inversion and grayscale are forced off, so only the lookup table, gamma and
     * rotation affect the output.
     */
    public static boolean BlitWithLUT(RenderScript rs, ScriptC_Scripts mRS, ScriptIntrinsicLUT rendererLut, Image inImage, Allocation outTexture, int rotation, float gamma) throws UserException {
        int width = inImage.getWidth();
        int height = inImage.getHeight();
        Allocation rgbTexture = CreateRgbAllocationFromYUV420888(rs, mRS, inImage);

        // The intermediate keeps the converted frame's type and is used only by scripts, never
        // sent.
        Allocation rgbTextureAdjusted = Allocation.createTyped(rs, rgbTexture.getType(), Allocation.USAGE_SCRIPT);
        if (Verbose)
            Log.d("BlitWithLUT", "applying lut..");
        rendererLut.forEach(rgbTexture, rgbTextureAdjusted);
        if (Verbose)
            Log.d("BlitWithLUT", "rendererLut success");


        // Globals must be set before the kernel launch, because the kernel reads them at run time.
        mRS.set_invert(false);
        mRS.set_forceBW(false);
        mRS.set_gamma(gamma);
        mRS.set_width(width);
        mRS.set_height(height);

        if (Verbose)
            Log.d("BlitWithLUT", "Launching adjust..");
        // The rotate kernel takes no input allocation, so the source goes in blitInput and
        // iteration follows outTexture's dimensions. With rotation 0, adjust maps input to output
        // pixel by pixel, which needs matching sizes.
        if (rotation != 0) {
            mRS.set_blitInput(rgbTextureAdjusted);
            mRS.set_rotation(rotation);
            mRS.forEach_adjustRotate(outTexture);
        }
        else
            mRS.forEach_adjust(rgbTextureAdjusted, outTexture);

        if (Verbose)
            Log.d("BlitWithLUT", "adjust ok");


        // ioSend is called only for allocations created for IO output, so a plain allocation can
        // also serve as the target.
        if ((outTexture.getUsage() & Allocation.USAGE_IO_OUTPUT) == Allocation.USAGE_IO_OUTPUT) {
            outTexture.ioSend();
        }

        rgbTextureAdjusted.destroy();
        rgbTexture.destroy();

        return true;
    }


    /**
     * Same flow as BlitWithLUT without a lookup table, using the caller's forceBW and invert
     * flags. The caller owns mRS, and only the converted frame is destroyed here.
     */
    public static boolean BlitAdjust(RenderScript rs, ScriptC_Scripts mRS, Image inImage, Allocation outTexture, int rotation, float gamma, boolean forceBW, boolean invert) throws UserException {
        int width = inImage.getWidth();
        int height = inImage.getHeight();
        Allocation rgbTexture = CreateRgbAllocationFromYUV420888(rs, mRS, inImage);

        mRS.set_invert(invert);
        mRS.set_forceBW(forceBW);
        mRS.set_gamma(gamma);
        mRS.set_width(width);
        mRS.set_height(height);

        if (rotation != 0) {
            mRS.set_rotation(rotation);
            mRS.set_blitInput(rgbTexture);
            mRS.forEach_adjustRotate(outTexture);
        }
        else {
            mRS.forEach_adjust(rgbTexture, outTexture);
        }

        if ((outTexture.getUsage() & Allocation.USAGE_IO_OUTPUT) == Allocation.USAGE_IO_OUTPUT) {
            outTexture.ioSend();
        }

        rgbTexture.destroy();
        return true;
    }


    /**
     * Applies the three curves per pixel in the spline kernel instead of through a prebuilt table.
     * A new script is created and destroyed on each call.
     */
    public static boolean BlitWithFiltersYuv420888toRGB(RenderScript rs, Image inImage, Allocation outTexture, ChannelSpline splineRed, ChannelSpline splineGreen, ChannelSpline splineBlue, float gamma, boolean forceBW) throws UserException {

        ScriptC_Scripts mRS = new ScriptC_Scripts(rs);

        Allocation rgbTexture = CreateRgbAllocationFromYUV420888(rs, mRS, inImage);

        if (Verbose)
            Log.d("BlitWithFilters", "created rgbTexture");

        mRS.set_forceBW(forceBW);
        mRS.set_gamma(gamma);
        // ToRenderer builds new struct items on every call.
        mRS.set_splineRed(ToRenderer(splineRed));
        mRS.set_splineGreen(ToRenderer(splineGreen));
        mRS.set_splineBlue(ToRenderer(splineBlue));
        mRS.forEach_spline(rgbTexture, outTexture);
        // The frame is sent without a usage check, so outTexture must be an IO output allocation
        // here.
        outTexture.ioSend();

        rgbTexture.destroy();
        mRS.destroy();

        return true;
    }
}
