/*
 * Mirrors an array of five-field records, four 32-bit ints and a boolean, between Java objects and
 * a RenderScript allocation. createElement builds the struct layout once per context and caches
 * it, and the constructors and factories attach that element to an allocation. Each write updates
 * an Item in mItemArray. When copyNow is set, the write is also staged in the shared mIOBuffer and
 * pushed at once into the allocation slot; otherwise copyAll later packs every Item into mIOBuffer
 * and uploads it in one call. The field order in createElement, the packing order in
 * copyToArrayLocal and the setters' byte offsets must all agree.
 */
package com.bradalix.nativetools.camera;

import android.renderscript.Element;
import android.renderscript.FieldPacker;

import java.lang.ref.WeakReference;

public class ScriptField_ScaleSurfaceParams extends android.renderscript.Script.FieldBase {
    /**
     * One record; its fields and constructor are package-private, so code outside this package
     * fills records through set or the per-field setters.
     */
    static public class Item {
        int height;
        int width;
        int mRotatedContentWidth;
        int mRotatedContentHeight;
        boolean fuulScreen;

        Item() {
        }
    }

    /**
     * Java-side copy of the records, created on first write with one slot per element of the
     * allocation's X dimension; slots stay null until written.
     */
    private Item mItemArray[];
    /**
     * Staging buffer for the whole array, created lazily; copyAll uploads it in one piece.
     */
    private FieldPacker mIOBuffer;
    /**
     * The last element built and the context it was built for, held weakly so this class keeps
     * neither alive, and shared by every instance.
     */
    private static WeakReference<Element> mElementCache = new WeakReference<Element>(null);
    private static WeakReference<android.renderscript.RenderScript> mRSCache = new WeakReference<android.renderscript.RenderScript>(null);
    public static android.renderscript.Element createElement(android.renderscript.RenderScript rs) {
        // Reuse one element per context so that createCustom's identity check can match
        Element cached = mElementCache.get();
        // A hit needs the element still reachable and the very same context object; a call with
        // another context rebuilds and replaces the cache, so alternating contexts get fresh
        // elements each time.
        if (cached != null && mRSCache.get() == rs) {
            return cached;
        }
        android.renderscript.Element.Builder eb = new android.renderscript.Element.Builder(rs);
        // Field order here fixes the struct layout; copyToArrayLocal, the setters' byte offsets 0,
        // 4, 8, 12, 16 and their component numbers 0 to 4 all follow it.
        eb.add(android.renderscript.Element.I32(rs), "height");
        eb.add(android.renderscript.Element.I32(rs), "width");
        eb.add(android.renderscript.Element.I32(rs), "mRotatedContentWidth");
        eb.add(android.renderscript.Element.I32(rs), "mRotatedContentHeight");
        eb.add(android.renderscript.Element.BOOLEAN(rs), "fuulScreen");
        cached = eb.create();
        mElementCache = new WeakReference<Element>(cached);
        mRSCache = new WeakReference<android.renderscript.RenderScript>(rs);
        return cached;
    }
    /**
     * Leaves mAllocation unset; only the static factories use it, and each assigns an allocation
     * before returning.
     */
    private  ScriptField_ScaleSurfaceParams(android.renderscript.RenderScript rs) {
        super();
        mElement = createElement(rs);
    }
    /**
     * mElement must be set before init, which builds the backing allocation of count elements from
     * it.
     */
    public  ScriptField_ScaleSurfaceParams(android.renderscript.RenderScript rs, int count) {
        super();
        mElement = createElement(rs);
        init(rs, count);
    }
    public  ScriptField_ScaleSurfaceParams(android.renderscript.RenderScript rs, int count, int usages) {
        super();
        mElement = createElement(rs);
        init(rs, count, usages);
    }
    public static ScriptField_ScaleSurfaceParams create1D(android.renderscript.RenderScript rs, int dimX, int usages) {
        ScriptField_ScaleSurfaceParams obj = new  ScriptField_ScaleSurfaceParams(rs);
        // createSized gives a one-dimensional allocation of dimX records.
        obj.mAllocation = android.renderscript.Allocation.createSized(rs, obj.mElement, dimX, usages);
        return obj;
    }
    public static ScriptField_ScaleSurfaceParams create1D(android.renderscript.RenderScript rs, int dimX) {
        return create1D(rs, dimX, android.renderscript.Allocation.USAGE_SCRIPT);
    }
    public static ScriptField_ScaleSurfaceParams create2D(android.renderscript.RenderScript rs, int dimX, int dimY) {
        return create2D(rs, dimX, dimY, android.renderscript.Allocation.USAGE_SCRIPT);
    }
    /**
     * A size of zero for dimY leaves the type one-dimensional.
     */
    public static ScriptField_ScaleSurfaceParams create2D(android.renderscript.RenderScript rs, int dimX, int dimY, int usages) {
        ScriptField_ScaleSurfaceParams obj = new  ScriptField_ScaleSurfaceParams(rs);
        android.renderscript.Type.Builder tb = new android.renderscript.Type.Builder(rs, obj.mElement);
        tb.setX(dimX);
        tb.setY(dimY);
        obj.mAllocation = android.renderscript.Allocation.createTyped(rs, tb.create(), usages);
        return obj;
    }
    public static android.renderscript.Type.Builder createTypeBuilder(android.renderscript.RenderScript rs) {
        android.renderscript.Element ele = createElement(rs);
        return new android.renderscript.Type.Builder(rs, ele);
    }
    /**
     * Rejects a builder whose element is not the one createElement hands out for this context, as
     * createTypeBuilder's is. The test compares references, not layouts.
     */
    public static ScriptField_ScaleSurfaceParams createCustom(android.renderscript.RenderScript rs, android.renderscript.Type.Builder tb, int usages) {
        ScriptField_ScaleSurfaceParams obj = new  ScriptField_ScaleSurfaceParams(rs);
        // The type is built before the check, so create() runs on a mismatched builder even though
        // the call then throws.
        android.renderscript.Type t = tb.create();
        if (t.getElement() != obj.mElement) {
            throw new android.renderscript.RSIllegalArgumentException("Type.Builder did not match expected element type.");
        }
        obj.mAllocation = android.renderscript.Allocation.createTyped(rs, t, usages);
        return obj;
    }

    /**
     * FieldPacker only appends, so this order must match createElement's: four 4-byte ints, then
     * one boolean byte.
     */
    private void copyToArrayLocal(Item i, FieldPacker fp) {
        fp.addI32(i.height);
        fp.addI32(i.width);
        fp.addI32(i.mRotatedContentWidth);
        fp.addI32(i.mRotatedContentHeight);
        fp.addBoolean(i.fuulScreen);
    }

    private void copyToArray(Item i, int index) {
        if (mIOBuffer == null) {
            // The buffer holds the whole array, so its size is element bytes times the X count.
            mIOBuffer = new FieldPacker(mElement.getBytesSize() * getType().getX());
        }
        // Positioning at index times element bytes keeps each record in its own slot; index 2
        // starts at twice the element size.
        mIOBuffer.reset(index * mElement.getBytesSize());
        copyToArrayLocal(i, mIOBuffer);
    }


    /**
     * Stores the caller's Item reference itself. With copyNow, the record is both staged in
     * mIOBuffer, so a later copyAll stays consistent, and packed into a one-record FieldPacker
     * sent straight to that slot of the allocation.
     */
    public synchronized void set(Item i, int index, boolean copyNow) {
        if (mItemArray == null) {
            mItemArray = new Item[getType().getX()];
        }
        mItemArray[index] = i;
        if (copyNow) {
            copyToArray(i, index);
            FieldPacker fp = new FieldPacker(mElement.getBytesSize());
            copyToArrayLocal(i, fp);
            mAllocation.setFromFieldPacker(index, fp);
        }
    }

    /**
     * Returns the stored reference, or null before any write has created the array.
     */
    public synchronized Item get(int index) {
        if (mItemArray == null) return null;
        return mItemArray[index];
    }

    /**
     * Each per-field setter creates the buffer, the array and the Item as needed, so it works on
     * an untouched slot; with copyNow it patches the staged bytes at the field's offset and
     * uploads only that component.
     */
    public synchronized void set_height(int index, int v, boolean copyNow) {
        if (mIOBuffer == null) {
            mIOBuffer = new FieldPacker(mElement.getBytesSize() * getType().getX());
        }
        if (mItemArray == null) {
            mItemArray = new Item[getType().getX()];
        }
        if (mItemArray[index] == null) {
            mItemArray[index] = new Item();
        }
        mItemArray[index].height = v;
        if (copyNow) {
            // Offset 0 is the first field; for index 3 the staged int lands at three element
            // sizes.
            mIOBuffer.reset((mElement.getBytesSize() * index) + 0);
            mIOBuffer.addI32(v);
            FieldPacker fp = new FieldPacker(4);
            fp.addI32(v);
            mAllocation.setFromFieldPacker(index, 0, fp);
        }
    }

    public synchronized void set_width(int index, int v, boolean copyNow) {
        if (mIOBuffer == null) {
            mIOBuffer = new FieldPacker(mElement.getBytesSize() * getType().getX());
        }
        if (mItemArray == null) {
            mItemArray = new Item[getType().getX()];
        }
        if (mItemArray[index] == null) {
            mItemArray[index] = new Item();
        }
        mItemArray[index].width = v;
        if (copyNow) {
            // Width sits 4 bytes in, after height, and is component 1 of the element.
            mIOBuffer.reset((mElement.getBytesSize() * index) + 4);
            mIOBuffer.addI32(v);
            FieldPacker fp = new FieldPacker(4);
            fp.addI32(v);
            mAllocation.setFromFieldPacker(index, 1, fp);
        }
    }

    public synchronized void set_mRotatedContentWidth(int index, int v, boolean copyNow) {
        if (mIOBuffer == null) {
            mIOBuffer = new FieldPacker(mElement.getBytesSize() * getType().getX());
        }
        if (mItemArray == null) {
            mItemArray = new Item[getType().getX()];
        }
        if (mItemArray[index] == null) {
            mItemArray[index] = new Item();
        }
        mItemArray[index].mRotatedContentWidth = v;
        if (copyNow) {
            mIOBuffer.reset((mElement.getBytesSize() * index) + 8);
            mIOBuffer.addI32(v);
            FieldPacker fp = new FieldPacker(4);
            fp.addI32(v);
            mAllocation.setFromFieldPacker(index, 2, fp);
        }
    }

    public synchronized void set_mRotatedContentHeight(int index, int v, boolean copyNow) {
        if (mIOBuffer == null) {
            mIOBuffer = new FieldPacker(mElement.getBytesSize() * getType().getX());
        }
        if (mItemArray == null) {
            mItemArray = new Item[getType().getX()];
        }
        if (mItemArray[index] == null) {
            mItemArray[index] = new Item();
        }
        mItemArray[index].mRotatedContentHeight = v;
        if (copyNow) {
            mIOBuffer.reset((mElement.getBytesSize() * index) + 12);
            mIOBuffer.addI32(v);
            FieldPacker fp = new FieldPacker(4);
            fp.addI32(v);
            mAllocation.setFromFieldPacker(index, 3, fp);
        }
    }

    public synchronized void set_fuulScreen(int index, boolean v, boolean copyNow) {
        if (mIOBuffer == null) {
            mIOBuffer = new FieldPacker(mElement.getBytesSize() * getType().getX());
        }
        if (mItemArray == null) {
            mItemArray = new Item[getType().getX()];
        }
        if (mItemArray[index] == null) {
            mItemArray[index] = new Item();
        }
        mItemArray[index].fuulScreen = v;
        if (copyNow) {
            // The boolean follows four ints at byte 16 and packs into a single byte, hence the
            // 1-byte FieldPacker and component 4.
            mIOBuffer.reset((mElement.getBytesSize() * index) + 16);
            mIOBuffer.addBoolean(v);
            FieldPacker fp = new FieldPacker(1);
            fp.addBoolean(v);
            mAllocation.setFromFieldPacker(index, 4, fp);
        }
    }

    /**
     * Getters read only the Java copy, never the allocation, and give 0 before any write has
     * created the array.
     */
    public synchronized int get_height(int index) {
        if (mItemArray == null) {
            return 0;
        }
        return mItemArray[index].height;
    }

    public synchronized int get_width(int index) {
        if (mItemArray == null) {
            return 0;
        }
        return mItemArray[index].width;
    }

    public synchronized int get_mRotatedContentWidth(int index) {
        if (mItemArray == null) {
            return 0;
        }
        return mItemArray[index].mRotatedContentWidth;
    }

    public synchronized int get_mRotatedContentHeight(int index) {
        if (mItemArray == null) {
            return 0;
        }
        return mItemArray[index].mRotatedContentHeight;
    }

    /**
     * Gives false before the array exists.
     */
    public synchronized boolean get_fuulScreen(int index) {
        if (mItemArray == null) {
            return false;
        }
        return mItemArray[index].fuulScreen;
    }

    /**
     * Packs every record into mIOBuffer at its own offset and uploads the whole buffer from
     * element 0, so values written without copyNow reach the allocation here.
     */
    public synchronized void copyAll() {
        for (int ct = 0; ct < mItemArray.length; ct++) copyToArray(mItemArray[ct], ct);
        mAllocation.setFromFieldPacker(0, mIOBuffer);
    }

    /**
     * Keeps the first min(old, new) records and leaves added slots null; going from 4 to 6 copies
     * 4 records and adds 2 null slots.
     */
    public synchronized void resize(int newSize) {
        if (mItemArray != null) {
            final int oldSize = mItemArray.length;
            int copyLen = Math.min(oldSize, newSize);
            // Returning on equal size skips the allocation resize, but only when the array exists;
            // without it the allocation is always resized.
            if (newSize == oldSize) {
                return;
            }
            Item ni[] = new Item[newSize];
            System.arraycopy(mItemArray, 0, ni, 0, copyLen);
            mItemArray = ni;
        }
        mAllocation.resize(newSize);
        // An existing staging buffer is replaced by a blank one sized from getType() after the
        // resize, dropping staged bytes until copyAll or copyNow writes refill it.
        if (mIOBuffer != null) {
            mIOBuffer = new FieldPacker(mElement.getBytesSize() * getType().getX());
        }
    }
}
