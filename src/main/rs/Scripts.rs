#pragma version(1)
#pragma rs java_package_name(com.bradalix.nativetools.camera)

// Kernels of ScriptC_Scripts (resource "scripts"). The globals and kernels keep the order of the
// binding's mExportVarIdx_* and mExportForEachIdx_* values.

typedef struct Spline {
    float xs[3];
    float ys[3];
    float as[2];
    float bs[2];
    uchar tag;
} Spline_t;

int random;
int width;
int height;
uint32_t picWidth;
uint32_t uvPixelStride;
uint32_t uvRowStride;
rs_allocation ypsIn;
rs_allocation uIn;
rs_allocation vIn;
float gamma = 1.0f;
bool invert;
bool forceBW;
Spline_t splineRed;
Spline_t splineGreen;
Spline_t splineBlue;
const bool logOnce = false;
int rotation;
rs_allocation blitInput;

// The same curve as ChannelSplinePreset.ComputeSplineY: two segments, clamped to 0..1.
static float computeSplineY(const Spline_t *curve, float x) {
    int index = x > curve->xs[1] ? 1 : 0;
    float t = (x - curve->xs[index]) / (curve->xs[index + 1] - curve->xs[index]);
    float y = (1.0f - t) * curve->ys[index] + t * curve->ys[index + 1]
            + t * (1.0f - t) * ((1.0f - t) * curve->as[index] + t * curve->bs[index]);
    if (y < 0.0f) y = 0.0f;
    if (y > 1.0f) y = 1.0f;
    return y;
}

// Gamma, then black-and-white, on channels in 0..1.
static float3 gammaBW(float3 rgb) {
    float e = 1.0f / gamma;
    rgb = pow(rgb, (float3){e, e, e});
    if (forceBW) {
        float grey = 0.299f * rgb.r + 0.587f * rgb.g + 0.114f * rgb.b;
        rgb = (float3){grey, grey, grey};
    }
    return rgb;
}

// Gamma, black-and-white and invert; alpha stays.
static uchar4 adjustPixel(uchar4 in) {
    float4 c = rsUnpackColor8888(in);
    float3 rgb = gammaBW(c.rgb);
    if (invert) {
        rgb = 1.0f - rgb;
    }
    return rsPackColorTo8888((float4){rgb.r, rgb.g, rgb.b, c.a});
}

uchar4 RS_KERNEL fillWithRandom(uint32_t x, uint32_t y) {
    uint32_t h = (x * 73856093u) ^ (y * 19349663u) ^ (uint32_t) random;
    h ^= h >> 13;
    h *= 0x5bd1e995u;
    h ^= h >> 15;
    return (uchar4){h & 0xff, (h >> 8) & 0xff, (h >> 16) & 0xff, 255};
}

// ypsIn rows are the Y plane's row stride wide; U and V share the chroma strides.
uchar4 RS_KERNEL YuvToRGB(uint32_t x, uint32_t y) {
    uchar yps = rsGetElementAt_uchar(ypsIn, x, y);
    uint32_t uvIndex = (x / 2) * uvPixelStride + (y / 2) * uvRowStride;
    uchar u = rsGetElementAt_uchar(uIn, uvIndex);
    uchar v = rsGetElementAt_uchar(vIn, uvIndex);
    return rsYuvToRGBA_uchar4(yps, u, v);
}

uchar4 RS_KERNEL blit(uchar4 in, uint32_t x, uint32_t y) {
    return in;
}

uchar4 RS_KERNEL spline(uchar4 in, uint32_t x, uint32_t y) {
    float4 c = rsUnpackColor8888(in);
    float3 rgb = {computeSplineY(&splineRed, c.r), computeSplineY(&splineGreen, c.g), computeSplineY(&splineBlue, c.b)};
    rgb = gammaBW(rgb);
    return rsPackColorTo8888((float4){rgb.r, rgb.g, rgb.b, 1.0f});
}

// Reads the blitInput pixel that lands at (x, y) when the width x height input is turned
// clockwise by rotation.
uchar4 RS_KERNEL adjustRotate(uint32_t x, uint32_t y) {
    uint32_t sx = x;
    uint32_t sy = y;
    if (rotation == 90) {
        sx = y;
        sy = height - 1 - x;
    } else if (rotation == 180) {
        sx = width - 1 - x;
        sy = height - 1 - y;
    } else if (rotation == 270) {
        sx = width - 1 - y;
        sy = x;
    }
    return adjustPixel(rsGetElementAt_uchar4(blitInput, sx, sy));
}

uchar4 RS_KERNEL adjust(uchar4 in, uint32_t x, uint32_t y) {
    return adjustPixel(in);
}
