/*
 * Holds an array of two-int records (scaleX, scaleY) in Java and copies them into a RenderScript
 * allocation. createElement builds and caches the two-field struct per context, and the
 * constructors and factories bind it to an allocation. A write updates the Item in mItemArray.
 * With copyNow it also updates the staged bytes in mIOBuffer and the allocation slot directly,
 * while copyAll uploads every record at once from mIOBuffer. Reads come only from the Java copy.
 * Field order in createElement, packing order in copyToArrayLocal and the setters' offsets 0 and 4
 * must agree.
 */
package com.bradalix.nativetools.camera;

import android.renderscript.Element;
import android.renderscript.FieldPacker;

import java.lang.ref.WeakReference;

public class ScriptField_ScaleSurfaceResult extends android.renderscript.Script.FieldBase {
    /**
     * One record; the fields are package-private.
     */
    static public class Item {
        int scaleX;
        int scaleY;

        Item() {
        }
    }

    /**
     * Java mirror with one slot per allocation element, built on first write; unwritten slots are
     * null.
     */
    private Item mItemArray[];
    /**
     * Whole-array staging buffer, created lazily and reused by copyToArray.
     */
    private FieldPacker mIOBuffer;
    /**
     * Weakly held last element and its context, shared by all instances.
     */
    private static WeakReference<Element> mElementCache = new WeakReference<Element>(null);
    private static WeakReference<android.renderscript.RenderScript> mRSCache = new WeakReference<android.renderscript.RenderScript>(null);

    public static android.renderscript.Element createElement(android.renderscript.RenderScript rs) {
        // Reuse one element per context so that createCustom's identity check can match
        Element cached = mElementCache.get();
        // A hit needs the same context and a still-live element; another context misses, so the
        // cache is rebuilt and the previous pair dropped.
        if (cached != null && mRSCache.get() == rs) {
            return cached;
        }
        android.renderscript.Element.Builder eb = new android.renderscript.Element.Builder(rs);
        // The two ints give the setters' byte offsets 0 and 4 and component numbers 0 and 1.
        eb.add(android.renderscript.Element.I32(rs), "scaleX");
        eb.add(android.renderscript.Element.I32(rs), "scaleY");
        cached = eb.create();
        mElementCache = new WeakReference<Element>(cached);
        mRSCache = new WeakReference<android.renderscript.RenderScript>(rs);
        return cached;
    }

    /**
     * Used only by the factories, which set mAllocation themselves.
     */
    private ScriptField_ScaleSurfaceResult(android.renderscript.RenderScript rs) {
        super();
        mElement = createElement(rs);
    }

    /**
     * mElement is set first because init builds the count-element allocation from it.
     */
    public ScriptField_ScaleSurfaceResult(android.renderscript.RenderScript rs, int count) {
        super();
        mElement = createElement(rs);
        init(rs, count);
    }

    public ScriptField_ScaleSurfaceResult(android.renderscript.RenderScript rs, int count, int usages) {
        super();
        mElement = createElement(rs);
        init(rs, count, usages);
    }

    public static ScriptField_ScaleSurfaceResult create1D(android.renderscript.RenderScript rs, int dimX, int usages) {
        ScriptField_ScaleSurfaceResult obj = new ScriptField_ScaleSurfaceResult(rs);
        obj.mAllocation = android.renderscript.Allocation.createSized(rs, obj.mElement, dimX, usages);
        return obj;
    }

    public static ScriptField_ScaleSurfaceResult create1D(android.renderscript.RenderScript rs, int dimX) {
        return create1D(rs, dimX, android.renderscript.Allocation.USAGE_SCRIPT);
    }

    public static ScriptField_ScaleSurfaceResult create2D(android.renderscript.RenderScript rs, int dimX, int dimY) {
        return create2D(rs, dimX, dimY, android.renderscript.Allocation.USAGE_SCRIPT);
    }

    public static ScriptField_ScaleSurfaceResult create2D(android.renderscript.RenderScript rs, int dimX, int dimY, int usages) {
        ScriptField_ScaleSurfaceResult obj = new ScriptField_ScaleSurfaceResult(rs);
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
     * The type's element must be the one createElement hands out for this context, as
     * createTypeBuilder's is, or the call throws before any allocation is made.
     */
    public static ScriptField_ScaleSurfaceResult createCustom(android.renderscript.RenderScript rs, android.renderscript.Type.Builder tb, int usages) {
        ScriptField_ScaleSurfaceResult obj = new ScriptField_ScaleSurfaceResult(rs);
        // create() runs even when the element check then fails.
        android.renderscript.Type t = tb.create();
        if (t.getElement() != obj.mElement) {
            throw new android.renderscript.RSIllegalArgumentException("Type.Builder did not match expected element type.");
        }
        obj.mAllocation = android.renderscript.Allocation.createTyped(rs, t, usages);
        return obj;
    }

    /**
     * Append order must follow createElement: scaleX then scaleY, 4 bytes each.
     */
    private void copyToArrayLocal(Item i, FieldPacker fp) {
        fp.addI32(i.scaleX);
        fp.addI32(i.scaleY);
    }

    private void copyToArray(Item i, int index) {
        if (mIOBuffer == null) {
            mIOBuffer = new FieldPacker(mElement.getBytesSize() * getType().getX());
        }

        // Index 3 starts at three element sizes, so records never overlap in the staging buffer.
        mIOBuffer.reset(index * mElement.getBytesSize());

        copyToArrayLocal(i, mIOBuffer);
    }

    /**
     * Keeps the caller's Item by reference. copyNow stages it in mIOBuffer so copyAll stays
     * consistent, and also sends a single-record packer to that slot.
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
     * Null before the array exists; otherwise the stored reference, which may itself be null.
     */
    public synchronized Item get(int index) {
        if (mItemArray == null) return null;
        return mItemArray[index];
    }

    /**
     * Creates buffer, array and Item on demand so a fresh slot can be written; with copyNow it
     * patches the staged bytes at offset 0 and uploads only component 0.
     */
    public synchronized void set_scaleX(int index, int v, boolean copyNow) {
        if(this.mIOBuffer == null) {
            this.mIOBuffer = new FieldPacker(this.mElement.getBytesSize() * this.getType().getX());
        }

        if(this.mItemArray == null) {
            this.mItemArray = new Item[this.getType().getX()];
        }

        if(this.mItemArray[index] == null) {
            this.mItemArray[index] = new Item();
        }

        this.mItemArray[index].scaleX = v;
        if(copyNow) {
            this.mIOBuffer.reset(this.mElement.getBytesSize() * index + 0);
            this.mIOBuffer.addI32(v);
            FieldPacker fp = new FieldPacker(4);
            fp.addI32(v);
            this.mAllocation.setFromFieldPacker(index, 0, fp);
        }

    }

    public synchronized void set_scaleY(int index, int v, boolean copyNow) {
        if(this.mIOBuffer == null) {
            this.mIOBuffer = new FieldPacker(this.mElement.getBytesSize() * this.getType().getX());
        }

        if(this.mItemArray == null) {
            this.mItemArray = new Item[this.getType().getX()];
        }

        if(this.mItemArray[index] == null) {
            this.mItemArray[index] = new Item();
        }

        this.mItemArray[index].scaleY = v;
        if(copyNow) {
            // scaleY follows scaleX, so it sits 4 bytes into the record and is component 1.
            this.mIOBuffer.reset(this.mElement.getBytesSize() * index + 4);
            this.mIOBuffer.addI32(v);
            FieldPacker fp = new FieldPacker(4);
            fp.addI32(v);
            this.mAllocation.setFromFieldPacker(index, 1, fp);
        }

    }

    /**
     * Reads the Java copy only and gives 0 before any write has created the array.
     */
    public synchronized int get_scaleX(int index) {
        return mItemArray == null ? 0 : mItemArray[index].scaleX;
    }

    public synchronized int get_scaleY(int index) {
        return mItemArray == null ? 0 : mItemArray[index].scaleY;
    }

    /**
     * Restages every record and uploads the full buffer from element 0, pushing writes made
     * without copyNow.
     */
    public synchronized void copyAll() {
        for (int ct = 0; ct < mItemArray.length; ct++) copyToArray(mItemArray[ct], ct);
        mAllocation.setFromFieldPacker(0, mIOBuffer);
    }

    /**
     * Keeps min(old, new) records; shrinking from 5 to 3 drops the last two, and growing adds null
     * slots.
     */
    public synchronized void resize(int newSize) {
        if (mItemArray != null) {
            int oldSize = mItemArray.length;
            int copyLen = Math.min(oldSize, newSize);
            // Equal size returns before the allocation is touched, but only once the array exists.
            if (newSize == oldSize) {
                return;
            }

            Item[] ni = new Item[newSize];
            System.arraycopy(mItemArray, 0, ni, 0, copyLen);
            mItemArray = ni;
        }

        mAllocation.resize(newSize);

        // A blank buffer sized from getType(), read after the resize, replaces the old one, so
        // staged bytes are lost until rewritten.
        if (mIOBuffer != null) {
            mIOBuffer = new FieldPacker(mElement.getBytesSize() * getType().getX());
        }
    }
}
