/*
 * Data holder for one channel's curve: knot arrays, segment terms and a tag.
 */
package com.bradalix.nativetools.camera;

public class ChannelSpline {
    public float[] as;
    public float[] bs;
    public float[] xs;
    public float[] ys;
    public char tag;
}
