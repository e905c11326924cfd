/*
 * Builds a YUV_420_888 Image over three byte arrays, each plane wrapping its own array and
 * strides.
 */
package standins;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Stand-in for the camera: a YUV_420_888 frame made from three byte arrays (Y, U, V) with their
 * row and pixel strides.
 */
public class CameraImage extends Image {
    private final int width;
    private final int height;
    private final Plane[] planes;

    public CameraImage(int width, int height, byte[] y, int yRowStride, byte[] u, byte[] v, int uvRowStride, int uvPixelStride) {
        this.width = width;
        this.height = height;
        planes = new Plane[] {
            new CameraPlane(y, yRowStride, 1),
            new CameraPlane(u, uvRowStride, uvPixelStride),
            new CameraPlane(v, uvRowStride, uvPixelStride)
        };
    }

    @Override public int getFormat() { return ImageFormat.YUV_420_888; }
    @Override public int getWidth() { return width; }
    @Override public int getHeight() { return height; }
    @Override public long getTimestamp() { return 0; }
    @Override public int getTransform() { return 0; }
    @Override public int getScalingMode() { return 0; }
    @Override public Plane[] getPlanes() { return planes; }
    /**
     * Does nothing, unlike a camera Image, whose close frees its planes.
     */
    @Override public void close() { }

    static class CameraPlane extends Plane {
        private final byte[] data;
        private final int rowStride;
        private final int pixelStride;

        CameraPlane(byte[] data, int rowStride, int pixelStride) {
            this.data = data;
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        @Override public int getRowStride() { return rowStride; }
        @Override public int getPixelStride() { return pixelStride; }
        @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(data); }
    }
}
