/*
 * Wraps the compiled RenderScript program "scripts" so Java code can set its global variables and
 * launch its six kernels on allocations of four unsigned bytes per element. Each set_ method sends
 * a value to the script at a fixed export index and keeps a Java copy, which the matching get_
 * returns; no getter reads back from the script. Values that need byte packing go through
 * FieldPacker, and the unsigned-int and boolean setters reuse shared packers. Each forEach_ method
 * first checks that the allocations' elements are compatible with U8_4, and for the two-allocation
 * kernels that both shapes match, before it dispatches the kernel slot.
 */
package com.bradalix.nativetools.camera;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;
import android.renderscript.Type;

public class ScriptC_Scripts extends ScriptC {
    /**
     * Resource name of the script, passed to the ScriptC constructor together with the bitcode.
     */
    private static final String __rs_resource_name = "scripts";
    /**
     * Public constant for the logOnce global; this class offers no setter for it.
     */
    public static final boolean const_logOnce = false;
    // Constructor
    public  ScriptC_Scripts(RenderScript rs) {
        // Both 32-bit and 64-bit bitcode are passed so the runtime can load the variant that
        // matches the process.
        super(rs,
              __rs_resource_name,
              ScriptsBitCode.getBitCode32(),
              ScriptsBitCode.getBitCode64());
        // Element descriptors are built once here and reused by the setters and the forEach_ type
        // checks, so every later call can rely on them being non-null.
        __I32 = Element.I32(rs);
        __U32 = Element.U32(rs);
        __ALLOCATION = Element.ALLOCATION(rs);
        // Only the Java copy starts at 1.0, so get_gamma has that value before any set_gamma call;
        // nothing is sent to the script here.
        gamma = 1.0f;
        __F32 = Element.F32(rs);
        __BOOLEAN = Element.BOOLEAN(rs);
        // Struct element describing the spline layout, used when spline items are sent as typed
        // data.
        __Spline = ScriptField_Spline.createElement(rs);
        __U8_4 = Element.U8_4(rs);
    }

    /**
     * Java-side copies of the script globals, returned by the get_ methods.
     */
    private ScriptField_Spline.Item splineBlue;
    private ScriptField_Spline.Item splineGreen;
    private ScriptField_Spline.Item splineRed;
    private Allocation blitInput;
    private Allocation uIn;
    private Allocation vIn;
    private Allocation ypsIn;
    private float gamma;
    private int height;
    private int random;
    private int rotation;
    private int width;
    private boolean forceBW;
    private boolean invert;
    /**
     * Nothing in this class assigns logOnce, so get_logOnce returns false.
     */
    private boolean logOnce;
    private long picWidth;
    private long uvPixelStride;
    private long uvRowStride;
    private Element __ALLOCATION;
    private Element __BOOLEAN;
    private Element __F32;
    private Element __I32;
    private Element __Spline;
    private Element __U32;
    private Element __U8_4;
    /**
     * Packers are created lazily and then reused; __rs_fp_U32 is shared by three setters and
     * __rs_fp_BOOLEAN by two, and because those setters are synchronized, one call cannot reset a
     * packer while another is filling it.
     */
    private FieldPacker __rs_fp_ALLOCATION;
    private FieldPacker __rs_fp_BOOLEAN;
    private FieldPacker __rs_fp_F32;
    private FieldPacker __rs_fp_I32;
    private FieldPacker __rs_fp_Spline;
    private FieldPacker __rs_fp_U32;
    /**
     * Each export index must match the variable's position among the script's exported globals;
     * with a wrong index, setVar writes to a different variable.
     */
    private final static int mExportVarIdx_random = 0;
    /**
     * The int is passed straight to setVar; the getter is not synchronized and returns the last
     * value stored.
     */
    public synchronized void set_random(int v) {
        setVar(mExportVarIdx_random, v);
        random = v;
    }

    public int get_random() {
        return random;
    }

    /**
     * The FieldID refers to the same export slot as the setter.
     */
    public Script.FieldID getFieldID_random() {
        return createFieldID(mExportVarIdx_random, null);
    }

    private final static int mExportVarIdx_width = 1;
    public synchronized void set_width(int v) {
        setVar(mExportVarIdx_width, v);
        width = v;
    }

    public int get_width() {
        return width;
    }

    public Script.FieldID getFieldID_width() {
        return createFieldID(mExportVarIdx_width, null);
    }

    private final static int mExportVarIdx_height = 2;
    public synchronized void set_height(int v) {
        setVar(mExportVarIdx_height, v);
        height = v;
    }

    public int get_height() {
        return height;
    }

    public Script.FieldID getFieldID_height() {
        return createFieldID(mExportVarIdx_height, null);
    }

    private final static int mExportVarIdx_picWidth = 3;
    /**
     * The long carries an unsigned 32-bit value, for example 4000000000, which does not fit in an
     * int. The shared packer is reset first so that only these 4 bytes are sent.
     */
    public synchronized void set_picWidth(long v) {
        if (__rs_fp_U32!= null) {
            __rs_fp_U32.reset();
        } else {
            __rs_fp_U32 = new FieldPacker(4);
        }
        __rs_fp_U32.addU32(v);
        setVar(mExportVarIdx_picWidth, __rs_fp_U32);
        picWidth = v;
    }

    public long get_picWidth() {
        return picWidth;
    }

    public Script.FieldID getFieldID_picWidth() {
        return createFieldID(mExportVarIdx_picWidth, null);
    }

    private final static int mExportVarIdx_uvPixelStride = 4;
    /**
     * Uses the same 4-byte packer as set_picWidth.
     */
    public synchronized void set_uvPixelStride(long v) {
        if (__rs_fp_U32!= null) {
            __rs_fp_U32.reset();
        } else {
            __rs_fp_U32 = new FieldPacker(4);
        }
        __rs_fp_U32.addU32(v);
        setVar(mExportVarIdx_uvPixelStride, __rs_fp_U32);
        uvPixelStride = v;
    }

    public long get_uvPixelStride() {
        return uvPixelStride;
    }

    public Script.FieldID getFieldID_uvPixelStride() {
        return createFieldID(mExportVarIdx_uvPixelStride, null);
    }

    private final static int mExportVarIdx_uvRowStride = 5;
    /**
     * Uses the same 4-byte packer as set_picWidth.
     */
    public synchronized void set_uvRowStride(long v) {
        if (__rs_fp_U32!= null) {
            __rs_fp_U32.reset();
        } else {
            __rs_fp_U32 = new FieldPacker(4);
        }
        __rs_fp_U32.addU32(v);
        setVar(mExportVarIdx_uvRowStride, __rs_fp_U32);
        uvRowStride = v;
    }

    public long get_uvRowStride() {
        return uvRowStride;
    }

    public Script.FieldID getFieldID_uvRowStride() {
        return createFieldID(mExportVarIdx_uvRowStride, null);
    }

    private final static int mExportVarIdx_ypsIn = 6;
    /**
     * The allocation is bound to the script global, and the Java field keeps a reference to the
     * same object.
     */
    public synchronized void set_ypsIn(Allocation v) {
        setVar(mExportVarIdx_ypsIn, v);
        ypsIn = v;
    }

    public Allocation get_ypsIn() {
        return ypsIn;
    }

    public Script.FieldID getFieldID_ypsIn() {
        return createFieldID(mExportVarIdx_ypsIn, null);
    }

    private final static int mExportVarIdx_uIn = 7;
    public synchronized void set_uIn(Allocation v) {
        setVar(mExportVarIdx_uIn, v);
        uIn = v;
    }

    public Allocation get_uIn() {
        return uIn;
    }

    public Script.FieldID getFieldID_uIn() {
        return createFieldID(mExportVarIdx_uIn, null);
    }

    private final static int mExportVarIdx_vIn = 8;
    public synchronized void set_vIn(Allocation v) {
        setVar(mExportVarIdx_vIn, v);
        vIn = v;
    }

    public Allocation get_vIn() {
        return vIn;
    }

    public Script.FieldID getFieldID_vIn() {
        return createFieldID(mExportVarIdx_vIn, null);
    }

    private final static int mExportVarIdx_gamma = 9;
    /**
     * A float is passed directly to setVar, with no packer needed.
     */
    public synchronized void set_gamma(float v) {
        setVar(mExportVarIdx_gamma, v);
        gamma = v;
    }

    public float get_gamma() {
        return gamma;
    }

    public Script.FieldID getFieldID_gamma() {
        return createFieldID(mExportVarIdx_gamma, null);
    }

    private final static int mExportVarIdx_invert = 10;
    /**
     * The boolean is packed into a single byte; this packer is shared with set_forceBW.
     */
    public synchronized void set_invert(boolean v) {
        if (__rs_fp_BOOLEAN!= null) {
            __rs_fp_BOOLEAN.reset();
        } else {
            __rs_fp_BOOLEAN = new FieldPacker(1);
        }
        __rs_fp_BOOLEAN.addBoolean(v);
        setVar(mExportVarIdx_invert, __rs_fp_BOOLEAN);
        invert = v;
    }

    public boolean get_invert() {
        return invert;
    }

    public Script.FieldID getFieldID_invert() {
        return createFieldID(mExportVarIdx_invert, null);
    }

    private final static int mExportVarIdx_forceBW = 11;
    public synchronized void set_forceBW(boolean v) {
        if (__rs_fp_BOOLEAN!= null) {
            __rs_fp_BOOLEAN.reset();
        } else {
            __rs_fp_BOOLEAN = new FieldPacker(1);
        }
        __rs_fp_BOOLEAN.addBoolean(v);
        setVar(mExportVarIdx_forceBW, __rs_fp_BOOLEAN);
        forceBW = v;
    }

    public boolean get_forceBW() {
        return forceBW;
    }

    public Script.FieldID getFieldID_forceBW() {
        return createFieldID(mExportVarIdx_forceBW, null);
    }

    private final static int mExportVarIdx_splineRed = 12;
    /**
     * Each call builds a fresh packer of 41 bytes: 3 xs + 3 ys + 2 as + 2 bs floats make 10 × 4 =
     * 40 bytes, plus 1 byte for tag. The write order must match the struct layout. A null item
     * throws NullPointerException at the first array read, and arrays shorter than 3, 3, 2 and 2
     * entries throw ArrayIndexOutOfBoundsException.
     */
    public synchronized void set_splineRed(ScriptField_Spline.Item v) {
        splineRed = v;
        FieldPacker __rs_fp = new FieldPacker(41);
        for (int i = 0; i < 3; i++) {
            __rs_fp.addF32(v.xs[i]);
        }
        for (int i = 0; i < 3; i++) {
            __rs_fp.addF32(v.ys[i]);
        }
        for (int i = 0; i < 2; i++) {
            __rs_fp.addF32(v.as[i]);
        }
        for (int i = 0; i < 2; i++) {
            __rs_fp.addF32(v.bs[i]);
        }
        __rs_fp.addU8(v.tag);
        // A dimension of 1 marks the global as a single struct rather than an array.
        int []__rs_dim = new int[1];
        __rs_dim[0] = 1;
        setVar(mExportVarIdx_splineRed, __rs_fp, __Spline, __rs_dim);
    }

    public ScriptField_Spline.Item get_splineRed() {
        return splineRed;
    }

    public Script.FieldID getFieldID_splineRed() {
        return createFieldID(mExportVarIdx_splineRed, null);
    }

    private final static int mExportVarIdx_splineGreen = 13;
    /**
     * Packs the same 41-byte layout as set_splineRed.
     */
    public synchronized void set_splineGreen(ScriptField_Spline.Item v) {
        splineGreen = v;
        FieldPacker __rs_fp = new FieldPacker(41);
        for (int i = 0; i < 3; i++) {
            __rs_fp.addF32(v.xs[i]);
        }
        for (int i = 0; i < 3; i++) {
            __rs_fp.addF32(v.ys[i]);
        }
        for (int i = 0; i < 2; i++) {
            __rs_fp.addF32(v.as[i]);
        }
        for (int i = 0; i < 2; i++) {
            __rs_fp.addF32(v.bs[i]);
        }
        __rs_fp.addU8(v.tag);
        int []__rs_dim = new int[1];
        __rs_dim[0] = 1;
        setVar(mExportVarIdx_splineGreen, __rs_fp, __Spline, __rs_dim);
    }

    public ScriptField_Spline.Item get_splineGreen() {
        return splineGreen;
    }

    public Script.FieldID getFieldID_splineGreen() {
        return createFieldID(mExportVarIdx_splineGreen, null);
    }

    private final static int mExportVarIdx_splineBlue = 14;
    /**
     * Packs the same 41-byte layout as set_splineRed.
     */
    public synchronized void set_splineBlue(ScriptField_Spline.Item v) {
        splineBlue = v;
        FieldPacker __rs_fp = new FieldPacker(41);
        for (int i = 0; i < 3; i++) {
            __rs_fp.addF32(v.xs[i]);
        }
        for (int i = 0; i < 3; i++) {
            __rs_fp.addF32(v.ys[i]);
        }
        for (int i = 0; i < 2; i++) {
            __rs_fp.addF32(v.as[i]);
        }
        for (int i = 0; i < 2; i++) {
            __rs_fp.addF32(v.bs[i]);
        }
        __rs_fp.addU8(v.tag);
        int []__rs_dim = new int[1];
        __rs_dim[0] = 1;
        setVar(mExportVarIdx_splineBlue, __rs_fp, __Spline, __rs_dim);
    }

    public ScriptField_Spline.Item get_splineBlue() {
        return splineBlue;
    }

    public Script.FieldID getFieldID_splineBlue() {
        return createFieldID(mExportVarIdx_splineBlue, null);
    }

    private final static int mExportVarIdx_logOnce = 15;
    /**
     * Returns the Java field only; no set_logOnce exists to change it.
     */
    public boolean get_logOnce() {
        return logOnce;
    }

    public Script.FieldID getFieldID_logOnce() {
        return createFieldID(mExportVarIdx_logOnce, null);
    }

    private final static int mExportVarIdx_rotation = 16;
    /**
     * Plain int global, sent directly like width and height.
     */
    public synchronized void set_rotation(int v) {
        setVar(mExportVarIdx_rotation, v);
        rotation = v;
    }

    public int get_rotation() {
        return rotation;
    }

    public Script.FieldID getFieldID_rotation() {
        return createFieldID(mExportVarIdx_rotation, null);
    }

    private final static int mExportVarIdx_blitInput = 17;
    public synchronized void set_blitInput(Allocation v) {
        setVar(mExportVarIdx_blitInput, v);
        blitInput = v;
    }

    public Allocation get_blitInput() {
        return blitInput;
    }

    public Script.FieldID getFieldID_blitInput() {
        return createFieldID(mExportVarIdx_blitInput, null);
    }

    /**
     * Kernel slots 1 to 6 are used here; each must match the kernel's position in the script.
     */
    private final static int mExportForEachIdx_fillWithRandom = 1;
    public Script.KernelID getKernelID_fillWithRandom() {
        // Signature value 58 is used by the kernels here that take only an output allocation, and
        // 59 by those that take an input and an output.
        return createKernelID(mExportForEachIdx_fillWithRandom, 58, null, null);
    }

    public void forEach_fillWithRandom(Allocation aout) {
        forEach_fillWithRandom(aout, null);
    }

    /**
     * The input is passed as null, so the kernel gets no input allocation. A null LaunchOptions
     * runs the kernel over the whole of aout.
     */
    public void forEach_fillWithRandom(Allocation aout, Script.LaunchOptions sc) {
        // check aout
        if (!aout.getType().getElement().isCompatible(__U8_4)) {
            // Thrown before any work is queued when aout's element does not match U8_4.
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        forEach(mExportForEachIdx_fillWithRandom, (Allocation) null, aout, null, sc);
    }

    private final static int mExportForEachIdx_YuvToRGB = 2;
    public Script.KernelID getKernelID_YuvToRGB() {
        return createKernelID(mExportForEachIdx_YuvToRGB, 58, null, null);
    }

    public void forEach_YuvToRGB(Allocation aout) {
        forEach_YuvToRGB(aout, null);
    }

    /**
     * The kernel receives no input allocation, so any data it reads must already be in script
     * globals set before this call.
     */
    public void forEach_YuvToRGB(Allocation aout, Script.LaunchOptions sc) {
        // check aout
        if (!aout.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        forEach(mExportForEachIdx_YuvToRGB, (Allocation) null, aout, null, sc);
    }

    private final static int mExportForEachIdx_blit = 3;
    public Script.KernelID getKernelID_blit() {
        return createKernelID(mExportForEachIdx_blit, 59, null, null);
    }

    public void forEach_blit(Allocation ain, Allocation aout) {
        forEach_blit(ain, aout, null);
    }

    /**
     * Both allocations need U8_4 elements and identical shapes.
     */
    public void forEach_blit(Allocation ain, Allocation aout, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // check aout
        if (!aout.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // check dimensions
        Type ainType = ain.getType();
        Type aoutType = aout.getType();
        // Count, X, Y, Z, faces and mipmaps must all be equal. For example, a 640×480 ain with a
        // 480×640 aout fails on X (640 vs 480) and throws.
        if ((ainType.getCount() != aoutType.getCount()) ||
            (ainType.getX() != aoutType.getX()) ||
            (ainType.getY() != aoutType.getY()) ||
            (ainType.getZ() != aoutType.getZ()) ||
            (ainType.hasFaces() != aoutType.hasFaces()) ||
            (ainType.hasMipmaps() != aoutType.hasMipmaps())) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
        // The kernel runs only after every check has passed.
        forEach(mExportForEachIdx_blit, ain, aout, null, sc);
    }

    private final static int mExportForEachIdx_spline = 4;
    public Script.KernelID getKernelID_spline() {
        return createKernelID(mExportForEachIdx_spline, 59, null, null);
    }

    public void forEach_spline(Allocation ain, Allocation aout) {
        forEach_spline(ain, aout, null);
    }

    /**
     * Performs the same element and shape checks as forEach_blit before launching slot 4.
     */
    public void forEach_spline(Allocation ain, Allocation aout, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // check aout
        if (!aout.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // check dimensions
        Type ainType = ain.getType();
        Type aoutType = aout.getType();
        if ((ainType.getCount() != aoutType.getCount()) ||
            (ainType.getX() != aoutType.getX()) ||
            (ainType.getY() != aoutType.getY()) ||
            (ainType.getZ() != aoutType.getZ()) ||
            (ainType.hasFaces() != aoutType.hasFaces()) ||
            (ainType.hasMipmaps() != aoutType.hasMipmaps())) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
        forEach(mExportForEachIdx_spline, ain, aout, null, sc);
    }

    private final static int mExportForEachIdx_adjustRotate = 5;
    public Script.KernelID getKernelID_adjustRotate() {
        return createKernelID(mExportForEachIdx_adjustRotate, 58, null, null);
    }

    public void forEach_adjustRotate(Allocation aout) {
        forEach_adjustRotate(aout, null);
    }

    /**
     * Output-only launch like forEach_fillWithRandom, and it checks only aout.
     */
    public void forEach_adjustRotate(Allocation aout, Script.LaunchOptions sc) {
        // check aout
        if (!aout.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        forEach(mExportForEachIdx_adjustRotate, (Allocation) null, aout, null, sc);
    }

    private final static int mExportForEachIdx_adjust = 6;
    public Script.KernelID getKernelID_adjust() {
        return createKernelID(mExportForEachIdx_adjust, 59, null, null);
    }

    public void forEach_adjust(Allocation ain, Allocation aout) {
        forEach_adjust(ain, aout, null);
    }

    /**
     * Performs the same element and shape checks as forEach_blit before launching slot 6.
     */
    public void forEach_adjust(Allocation ain, Allocation aout, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // check aout
        if (!aout.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // check dimensions
        Type ainType = ain.getType();
        Type aoutType = aout.getType();
        if ((ainType.getCount() != aoutType.getCount()) ||
            (ainType.getX() != aoutType.getX()) ||
            (ainType.getY() != aoutType.getY()) ||
            (ainType.getZ() != aoutType.getZ()) ||
            (ainType.hasFaces() != aoutType.hasFaces()) ||
            (ainType.hasMipmaps() != aoutType.hasMipmaps())) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
        forEach(mExportForEachIdx_adjust, ain, aout, null, sc);
    }

}
