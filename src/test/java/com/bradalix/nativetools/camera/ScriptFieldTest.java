/*
 * Exercises the ScriptField struct mirrors on the context shared with RenderingTest. It covers
 * per-field setters and getters, binding to ScriptC_calc, creation from a type builder, conversion
 * of a ChannelSpline by Rendering.ToRenderer, and the Java-side item array with copyAll and
 * resize.
 */
package com.bradalix.nativetools.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.renderscript.Allocation;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScriptFieldTest {
    final RenderScript rs = RenderingTest.context();

    @Test
    public void scaleStructsBindToCalc() {
        ScriptC_calc calc = new ScriptC_calc(rs);
        ScriptField_ScaleSurfaceParams params = new ScriptField_ScaleSurfaceParams(rs, 1);
        // The third argument true copies the field to the allocation at once. The getters read the
        // Java-side item, so a deferred copy with false still reads back.
        params.set_width(0, 1920, true);
        params.set_fuulScreen(0, true, false);
        assertEquals(1920, params.get_width(0));
        // Fields that were never set read as 0.
        assertEquals(0, params.get_height(0));
        assertTrue(params.get_fuulScreen(0));
        ScriptField_ScaleSurfaceResult result = new ScriptField_ScaleSurfaceResult(rs, 1);
        result.set_scaleY(0, 2, true);
        assertEquals(2, result.get_scaleY(0));
        assertEquals(0, result.get_scaleX(0));

        calc.bind_scaleParams(params);
        calc.bind_scaleResult(result);
        assertSame(params, calc.get_scaleParams());
        assertSame(result, calc.get_scaleResult());
        // Binding null clears the binding, so the getters return null afterwards.
        calc.bind_scaleParams(null);
        calc.bind_scaleResult(null);
        assertNull(calc.get_scaleParams());
        assertNull(calc.get_scaleResult());
    }

    @Test
    public void createCustomTakesTheTypeBuilder() {
        // setX on the builder from createTypeBuilder sets the element count, here two structs.
        ScriptField_ScaleSurfaceParams params = ScriptField_ScaleSurfaceParams.createCustom(rs,
                ScriptField_ScaleSurfaceParams.createTypeBuilder(rs).setX(2), Allocation.USAGE_SCRIPT);
        assertEquals(2, params.getType().getX());
        ScriptField_ScaleSurfaceResult result = ScriptField_ScaleSurfaceResult.createCustom(rs,
                ScriptField_ScaleSurfaceResult.createTypeBuilder(rs).setX(3), Allocation.USAGE_SCRIPT);
        assertEquals(3, result.getType().getX());
    }

    @Test
    public void toRendererKeepsTheCurveArraysAndTag() {
        ChannelSpline s = RenderingTest.curve(0f, 0.5f, 1f);
        s.tag = 'R';
        // ToRenderer passes the caller's arrays through uncopied, so later changes to the spline
        // show in the item.
        ScriptField_Spline.Item item = Rendering.ToRenderer(s);
        assertSame(s.xs, item.xs);
        assertSame(s.ys, item.ys);
        assertSame(s.as, item.as);
        assertSame(s.bs, item.bs);
        assertEquals('R', item.tag);
        ScriptField_Spline field = new ScriptField_Spline(rs, 2);
        field.set(item, 0, true);
        field.set(item, 1, true);
        field.copyAll();
        // get returns the stored Item object itself, not a copy.
        assertSame(item, field.get(1));
    }

    @Test
    public void structMirrorSetGetCopyAllAndResize() {
        ScriptField_ScaleSurfaceResult field = new ScriptField_ScaleSurfaceResult(rs, 3);
        ScriptField_ScaleSurfaceResult.Item a = new ScriptField_ScaleSurfaceResult.Item();
        ScriptField_ScaleSurfaceResult.Item b = new ScriptField_ScaleSurfaceResult.Item();
        field.set(a, 0, true);
        field.set(b, 1, false);
        assertSame(a, field.get(0));
        assertSame(b, field.get(1));
        assertNull(field.get(2));
        // Slot 2 was never set.
        assertThrows(NullPointerException.class, field::copyAll);
        field.set(a, 2, false);
        // With every slot filled, copyAll succeeds.
        field.copyAll();

        // The items are resized first; the platform then refuses to resize the allocation of an
        // app that targets SDK 21 or later.
        RSRuntimeException e = assertThrows(RSRuntimeException.class, () -> field.resize(5));
        assertEquals("Resize is not allowed in API 21+.", e.getMessage());
        // Items already set survive the resize, and the added slots stay null.
        assertSame(a, field.get(0));
        assertSame(b, field.get(1));
        assertNull(field.get(3));
        assertNull(field.get(4));
    }
}
