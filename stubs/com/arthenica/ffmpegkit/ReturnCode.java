// Replacement for the retired FFmpegKit: runs Debian's ffmpeg program.
package com.arthenica.ffmpegkit;

/** The exit code of an ffmpeg run. */
public class ReturnCode {
    public static final int SUCCESS = 0;
    /** What ffmpeg exits with when it is interrupted by a signal. */
    public static final int CANCEL = 255;

    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == SUCCESS;
    }

    public static boolean isCancel(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == CANCEL;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
