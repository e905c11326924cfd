#pragma version(1)
#pragma rs java_package_name(com.bradalix.nativetools.camera)

// Structs and pointers of ScriptC_calc (resource "calc"); the script has no kernel or invokable.

typedef struct ScaleSurfaceParams {
    int height;
    int width;
    int mRotatedContentWidth;
    int mRotatedContentHeight;
    bool fuulScreen;
} ScaleSurfaceParams_t;

typedef struct ScaleSurfaceResult {
    int scaleX;
    int scaleY;
} ScaleSurfaceResult_t;

ScaleSurfaceParams_t *scaleParams;
ScaleSurfaceResult_t *scaleResult;
