/*
 * Callbacks that report image and video progress values and, at the end, the finished output path.
 */
package com.elnorix.VideoConvertor;

public interface OnProgressReceiver {
    void onImageProgress(int progress);

    void onImageProgressUpdate(int progress);

    void onVideoProgressUpdate(int progress);

    void onProgressFinish(String path);
}
