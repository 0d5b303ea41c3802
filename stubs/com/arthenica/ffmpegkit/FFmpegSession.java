// Replacement for the retired FFmpegKit: runs Debian's ffmpeg program.
package com.arthenica.ffmpegkit;

/** One run of ffmpeg, as its complete callback sees it. */
public class FFmpegSession {
    public enum State { CREATED, RUNNING, FAILED, COMPLETED }

    volatile State state = State.CREATED;
    volatile ReturnCode returnCode;
    volatile String failStackTrace;

    public State getState() {
        return state;
    }

    /** The exit code of ffmpeg; null while it runs or when it could not start. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getFailStackTrace() {
        return failStackTrace;
    }
}
