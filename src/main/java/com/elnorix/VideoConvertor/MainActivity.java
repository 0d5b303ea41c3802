/*
 * Lets the user pick a video and starts its conversion to MP3. The convert button opens the system
 * picker for any video type. The pick comes back to onActivityResult, which turns the Uri into a
 * file path through PathUtil. It then names an output file in the shared folder and starts
 * SavingActivity with three extras: the ffmpeg arguments, the output path and the video's
 * duration. The saved button only opens SavedVideos.
 */
package com.elnorix.VideoConvertor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.net.URISyntaxException;

/**
 * The home screen: picks a video and converts it to MP3 in Movies/VideoTrimConverter, or opens the
 * saved files.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code for the picker; onActivityResult drops results that carry any other code.
     */
    private static final int PICK_VIDEO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.convert).setOnClickListener(view -> {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("video/*");
            startActivityForResult(pick, PICK_VIDEO);
        });
        findViewById(R.id.saved).setOnClickListener(view -> startActivity(new Intent(this, SavedVideos.class)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, a different request or a result without data returns silently,
        // without the toast.
        if (requestCode != PICK_VIDEO || resultCode != RESULT_OK || data == null) {
            return;
        }
        String path;
        try {
            // A URISyntaxException is treated like a Uri that has no file path, so both end at the
            // same toast.
            path = PathUtil.getPath(this, data.getData());
        } catch (URISyntaxException e) {
            path = null;
        }
        if (path == null) {
            Toast.makeText(this, R.string.cannot_open, Toast.LENGTH_SHORT).show();
            return;
        }

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "VideoTrimConverter");
        // The result is not checked; on later runs the folder already exists and mkdirs returns
        // false, which is expected.
        folder.mkdirs();
        String name = new File(path).getName();
        // Only a dot after the first character counts as an extension: "clip.mp4" becomes
        // "clip_<millis>.mp3", while ".mp4" or "clip" is kept whole before the suffix.
        int dot = name.lastIndexOf('.');
        // The time in the name keeps repeated conversions of one video apart.
        File output = new File(folder, (dot > 0 ? name.substring(0, dot) : name) + "_" + System.currentTimeMillis() + ".mp3");

        Intent saving = new Intent(this, SavingActivity.class);
        // -y lets ffmpeg overwrite an existing output, and -vn drops the video stream, so only the
        // audio is encoded into the .mp3 file.
        saving.putExtra("cmd", new String[]{"-y", "-i", path, "-vn", output.getAbsolutePath()});
        saving.putExtra("output", output.getAbsolutePath());
        // SavingActivity reads the duration as a long.
        saving.putExtra("total", (long) SavingActivity.getDuration(path));
        startActivity(saving);
    }
}
