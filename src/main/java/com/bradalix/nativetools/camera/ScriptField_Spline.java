/*
 * Keeps a host-side array of spline items in step with a RenderScript allocation of the matching
 * struct element. Factories and constructors build the element through createElement and then
 * allocate storage, either by count or from a type. set and the per-field setters record values in
 * mItemArray. When copyNow is true, they also pack the values into mIOBuffer at the item's byte
 * offset and push the same bytes straight into the allocation. copyAll later flushes every cached
 * item in one upload, and the getters read only the host cache.
 */
package com.bradalix.nativetools.camera;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.Type;

import java.lang.ref.WeakReference;

/**
 * Host-side mirror of a script struct whose element holds xs[3], ys[3], as[2], bs[2] as F32 and
 * tag as U8, so one item packs to 41 bytes, padded to 44 as the script aligns the struct to its
 * floats.
 */
public class ScriptField_Spline extends Script.FieldBase {
    /**
     * One host-side struct value; the copy code reads exactly 3, 3, 2 and 2 floats from the
     * arrays, so a shorter array throws when copied.
     */
    static public class Item {
        float[] xs;
        float[] ys;
        float[] as;
        float[] bs;
        /**
         * Packed with addU8, so only 0 to 255 fits the one-byte tag field.
         */
        short tag;
        Item() {
            xs = new float[3];
            ys = new float[3];
            as = new float[2];
            bs = new float[2];
        }

    }

    /**
     * Indexed like the allocation's X dimension; entries stay null until set or a field setter
     * fills them.
     */
    private Item[] mItemArray;
    /**
     * Staging buffer for the whole allocation, sized element bytes times X count, so item n starts
     * at byte 44 * n.
     */
    private FieldPacker mIOBuffer;
    /**
     * Holds the built element and its context weakly so repeated calls with that context share one
     * instance while any field still uses it.
     */
    private static WeakReference<Element> mElementCache = new WeakReference(null);
    private static WeakReference<RenderScript> mRSCache = new WeakReference(null);
    /**
     * Fields are added in struct order with explicit trailing padding, which gives the 44-byte
     * stride every offset below relies on; a different rs, or a collected cache, builds and caches
     * a fresh element.
     */
    static public Element createElement(RenderScript rs) {
        // Reuse one element per context so that createCustom's identity check can match
        Element ctmp = mElementCache.get();
        if (ctmp != null && mRSCache.get() == rs) {
            return ctmp;
        }
        Element.Builder eb = new Element.Builder(rs);
        eb.add(Element.F32(rs), "xs", 3);
        eb.add(Element.F32(rs), "ys", 3);
        eb.add(Element.F32(rs), "as", 2);
        eb.add(Element.F32(rs), "bs", 2);
        eb.add(Element.U8(rs), "tag");
        eb.add(Element.U8(rs), "#rs_padding_1", 3);
        ctmp = eb.create();
        mElementCache = new WeakReference(ctmp);
        mRSCache = new WeakReference(rs);
        return ctmp;
    }

    private ScriptField_Spline(RenderScript rs) {
        super();
        mItemArray = null;
        mIOBuffer = null;
        mElement = createElement(rs);
    }

    /**
     * init allocates room for count items of mElement; the overload below also takes usage flags.
     */
    public ScriptField_Spline(RenderScript rs, int count) {
        super();
        mItemArray = null;
        mIOBuffer = null;
        mElement = createElement(rs);
        init(rs, count);
    }

    public ScriptField_Spline(RenderScript rs, int count, int usages) {
        super();
        mItemArray = null;
        mIOBuffer = null;
        mElement = createElement(rs);
        init(rs, count, usages);
    }

    /**
     * dimX becomes the item count that getType().getX() later reads back to size mItemArray and
     * mIOBuffer.
     */
    static public ScriptField_Spline create1D(RenderScript rs, int dimX, int usages) {
        ScriptField_Spline obj = new ScriptField_Spline(rs);
        obj.mAllocation = Allocation.createSized(rs, obj.mElement, dimX, usages);
        return obj;
    }

    static public ScriptField_Spline create1D(RenderScript rs, int dimX) {
        return create1D(rs, dimX, Allocation.USAGE_SCRIPT);
    }

    static public ScriptField_Spline create2D(RenderScript rs, int dimX, int dimY) {
        return create2D(rs, dimX, dimY, Allocation.USAGE_SCRIPT);
    }

    static public ScriptField_Spline create2D(RenderScript rs, int dimX, int dimY, int usages) {
        ScriptField_Spline obj = new ScriptField_Spline(rs);
        Type.Builder tb = new Type.Builder(rs, obj.mElement);
        tb.setX(dimX);
        tb.setY(dimY);
        obj.mAllocation = Allocation.createTyped(rs, tb.create(), usages);
        return obj;
    }

    /**
     * Callers can set dimensions on this builder and pass it to createCustom, which accepts it
     * only while createElement still returns the same cached element.
     */
    static public Type.Builder createTypeBuilder(RenderScript rs) {
        Element e = createElement(rs);
        return new Type.Builder(rs, e);
    }

    static public ScriptField_Spline createCustom(RenderScript rs, Type.Builder tb, int usages) {
        ScriptField_Spline obj = new ScriptField_Spline(rs);
        Type t = tb.create();
        // Element identity is compared, not structure, so a builder made for another context or
        // after the cache was dropped is rejected.
        if (t.getElement() != obj.mElement) {
            throw new RSIllegalArgumentException("Type.Builder did not match expected element type.");
        }
        obj.mAllocation = Allocation.createTyped(rs, t, usages);
        return obj;
    }

    /**
     * Writes one item in element order and skips the three padding bytes, so fp advances exactly
     * 44 bytes; for item 2 that is from byte 88 to byte 132.
     */
    private void copyToArrayLocal(Item i, FieldPacker fp) {
        int i1;
        for (i1 = 0; i1 < 3; i1 ++) {
            fp.addF32(i.xs[i1]);
        }
        for (i1 = 0; i1 < 3; i1 ++) {
            fp.addF32(i.ys[i1]);
        }
        for (i1 = 0; i1 < 2; i1 ++) {
            fp.addF32(i.as[i1]);
        }
        for (i1 = 0; i1 < 2; i1 ++) {
            fp.addF32(i.bs[i1]);
        }
        fp.addU8(i.tag);
        fp.skip(3);
    }

    /**
     * Positions the shared buffer at the item's start before packing, so index 3 resets to byte
     * 132; the buffer is made at full size on first use.
     */
    private void copyToArray(Item i, int index) {
        if (mIOBuffer == null) {
            mIOBuffer = new FieldPacker(mElement.getBytesSize() * getType().getX());
        }
        mIOBuffer.reset(index * mElement.getBytesSize());
        copyToArrayLocal(i, mIOBuffer);
    }

    /**
     * With copyNow the item is written twice: into mIOBuffer for a later copyAll, and into a
     * one-item packer uploaded at index at once. Without copyNow, only the host array changes.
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

    public synchronized Item get(int index) {
        if (mItemArray == null) {
            return null;
        }
        return mItemArray[index];
    }

    /**
     * The cache, buffer and item are created on demand so a single field can be set before any
     * whole item exists; the new Item keeps zeroed arrays for the other fields.
     */
    public synchronized void set_xs(int index, float[] v, boolean copyNow) {
        FieldPacker fp;
        int i;
        if (mIOBuffer == null) {
            mIOBuffer = new FieldPacker(mElement.getBytesSize() * getType().getX());
        }
        if (mItemArray == null) {
            mItemArray = new Item[getType().getX()];
        }
        if (mItemArray[index] == null) {
            mItemArray[index] = new Item();
        }
        mItemArray[index].xs = v;
        if (copyNow) {
            // xs sits at byte 0 of the item, and component 0 selects it in the allocation.
            mIOBuffer.reset(mElement.getBytesSize() * index);
            for (i = 0; i < 3; i ++) {
                mIOBuffer.addF32(v[i]);
            }
            fp = new FieldPacker(12);
            for (i = 0; i < 3; i ++) {
                fp.addF32(v[i]);
            }
            mAllocation.setFromFieldPacker(index, 0, fp);
        }
    }

    public synchronized void set_ys(int index, float[] v, boolean copyNow) {
        FieldPacker fp;
        int i;
        if (mIOBuffer == null) {
            mIOBuffer = new FieldPacker(mElement.getBytesSize() * getType().getX());
        }
        if (mItemArray == null) {
            mItemArray = new Item[getType().getX()];
        }
        if (mItemArray[index] == null) {
            mItemArray[index] = new Item();
        }
        mItemArray[index].ys = v;
        if (copyNow) {
            // ys follows the 12 bytes of xs, so for index 2 the buffer resets to 44 * 2 + 12 =
            // 100; component 1 is uploaded.
            mIOBuffer.reset((mElement.getBytesSize() * index) + 12);
            for (i = 0; i < 3; i ++) {
                mIOBuffer.addF32(v[i]);
            }
            fp = new FieldPacker(12);
            for (i = 0; i < 3; i ++) {
                fp.addF32(v[i]);
            }
            mAllocation.setFromFieldPacker(index, 1, fp);
        }
    }

    public synchronized void set_as(int index, float[] v, boolean copyNow) {
        FieldPacker fp;
        int i;
        if (mIOBuffer == null) {
            mIOBuffer = new FieldPacker(mElement.getBytesSize() * getType().getX());
        }
        if (mItemArray == null) {
            mItemArray = new Item[getType().getX()];
        }
        if (mItemArray[index] == null) {
            mItemArray[index] = new Item();
        }
        mItemArray[index].as = v;
        if (copyNow) {
            // as starts at byte 24 after xs and ys and holds two floats, hence the 8-byte packer
            // and component 2.
            mIOBuffer.reset((mElement.getBytesSize() * index) + 24);
            for (i = 0; i < 2; i ++) {
                mIOBuffer.addF32(v[i]);
            }
            fp = new FieldPacker(8);
            for (i = 0; i < 2; i ++) {
                fp.addF32(v[i]);
            }
            mAllocation.setFromFieldPacker(index, 2, fp);
        }
    }

    public synchronized void set_bs(int index, float[] v, boolean copyNow) {
        FieldPacker fp;
        int i;
        if (mIOBuffer == null) {
            mIOBuffer = new FieldPacker(mElement.getBytesSize() * getType().getX());
        }
        if (mItemArray == null) {
            mItemArray = new Item[getType().getX()];
        }
        if (mItemArray[index] == null) {
            mItemArray[index] = new Item();
        }
        mItemArray[index].bs = v;
        if (copyNow) {
            // bs starts at byte 32, after the two as floats, and is component 3.
            mIOBuffer.reset((mElement.getBytesSize() * index) + 32);
            for (i = 0; i < 2; i ++) {
                mIOBuffer.addF32(v[i]);
            }
            fp = new FieldPacker(8);
            for (i = 0; i < 2; i ++) {
                fp.addF32(v[i]);
            }
            mAllocation.setFromFieldPacker(index, 3, fp);
        }
    }

    public synchronized void set_tag(int index, short v, boolean copyNow) {
        if (mIOBuffer == null) {
            mIOBuffer = new FieldPacker(mElement.getBytesSize() * getType().getX());
        }
        if (mItemArray == null) {
            mItemArray = new Item[getType().getX()];
        }
        if (mItemArray[index] == null) {
            mItemArray[index] = new Item();
        }
        mItemArray[index].tag = v;
        if (copyNow) {
            // tag is the single byte at offset 40; the three padding bytes after it are left
            // untouched.
            mIOBuffer.reset((mElement.getBytesSize() * index) + 40);
            mIOBuffer.addU8(v);
            FieldPacker fp = new FieldPacker(1);
            fp.addU8(v);
            mAllocation.setFromFieldPacker(index, 4, fp);
        }
    }

    /**
     * Reads only the host cache, so a value the script writes into the allocation is not seen
     * here.
     */
    public synchronized float[] get_xs(int index) {
        if (mItemArray == null) {
            return null;
        }
        return mItemArray[index].xs;
    }

    public synchronized float[] get_ys(int index) {
        if (mItemArray == null) {
            return null;
        }
        return mItemArray[index].ys;
    }

    public synchronized float[] get_as(int index) {
        if (mItemArray == null) {
            return null;
        }
        return mItemArray[index].as;
    }

    public synchronized float[] get_bs(int index) {
        if (mItemArray == null) {
            return null;
        }
        return mItemArray[index].bs;
    }

    /**
     * Returns 0 when nothing is cached, the same value as an unset tag on an existing item.
     */
    public synchronized short get_tag(int index) {
        if (mItemArray == null) {
            return 0;
        }
        return mItemArray[index].tag;
    }

    /**
     * Repacks every cached item into mIOBuffer, then uploads the whole buffer from index 0 in one
     * call; mItemArray must already exist and every slot must be filled, because a null item
     * cannot be packed.
     */
    public synchronized void copyAll() {
        for (int ct = 0; ct < mItemArray.length; ct ++) {
            copyToArray(mItemArray[ct], ct);
        }
        mAllocation.setFromFieldPacker(0, mIOBuffer);
    }

    /**
     * When a cache exists, an unchanged size returns early; otherwise the cache keeps min(old,
     * new) items, so shrinking from 5 to 3 keeps items 0 to 2.
     */
    public synchronized void resize(int newSize) {
        if (mItemArray != null) {
            int oldSize = mItemArray.length;
            int copySize = Math.min(oldSize, newSize);
            if (newSize == oldSize) {
                return;
            }
            Item[] ni = new Item[newSize];
            System.arraycopy(mItemArray, 0, ni, 0, copySize);
            mItemArray = ni;
        }
        mAllocation.resize(newSize);
        // The buffer is rebuilt only if one already existed, sized from getType() after the
        // allocation resize.
        if (mIOBuffer != null) {
            mIOBuffer = new FieldPacker(mElement.getBytesSize() * getType().getX());
        }
    }

}
