package com.bradalix.nativetools.camera;

/**
 * Stand-in for the RenderScript compiler's bitcode of src/main/rs/calc.rs, which no toolchain here
 * makes: it holds no bitcode.
 */
class calcBitCode {
    static byte[] getBitCode32() {
        return new byte[0];
    }

    static byte[] getBitCode64() {
        return new byte[0];
    }
}
