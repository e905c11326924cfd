/*
 * Wraps the compiled RenderScript program "calc" and binds two struct allocations to its globals,
 * one for scale parameters and one for the scale result, so Java and the script share the same
 * memory.
 */
package com.bradalix.nativetools.camera;

import android.renderscript.RenderScript;
import android.renderscript.ScriptC;

public class ScriptC_calc extends ScriptC {
    // Constructor
    public  ScriptC_calc(RenderScript rs) {
        super(rs,
              __rs_resource_name,
              calcBitCode.getBitCode32(),
              calcBitCode.getBitCode64());
    }

    private static final String __rs_resource_name = "calc";
    private final static int mExportVarIdx_scaleParams = 0;
    private ScriptField_ScaleSurfaceParams scaleParams;
    /**
     * Binds the struct's allocation rather than copying values; passing null unbinds the slot. The
     * Java reference is kept for the getter.
     */
    public void bind_scaleParams(ScriptField_ScaleSurfaceParams v) {
        scaleParams = v;
        if (v == null) bindAllocation(null, mExportVarIdx_scaleParams);
        else bindAllocation(v.getAllocation(), mExportVarIdx_scaleParams);
    }

    public ScriptField_ScaleSurfaceParams get_scaleParams() {
        return scaleParams;
    }

    private final static int mExportVarIdx_scaleResult = 1;
    private ScriptField_ScaleSurfaceResult scaleResult;
    /**
     * Binds the result allocation the same way; null unbinds it.
     */
    public void bind_scaleResult(ScriptField_ScaleSurfaceResult v) {
        scaleResult = v;
        if (v == null) bindAllocation(null, mExportVarIdx_scaleResult);
        else bindAllocation(v.getAllocation(), mExportVarIdx_scaleResult);
    }

    public ScriptField_ScaleSurfaceResult get_scaleResult() {
        return scaleResult;
    }

}
