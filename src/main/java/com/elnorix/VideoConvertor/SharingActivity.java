/*
 * Shows the name of a saved file given in the "save_path" extra and shares that file. On a tap,
 * the file is wrapped in a content Uri from the app's FileProvider, whose authority is the
 * application id plus ".provider". The Uri is then sent through a chooser together with a read
 * grant.
 */
package com.elnorix.VideoConvertor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shows a saved file and shares it with other apps.
 */
public class SharingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing);

        // The "save_path" extra is required, because new File(null) throws a NullPointerException.
        File file = new File(getIntent().getStringExtra("save_path"));
        TextView fileName = findViewById(R.id.file_name);
        fileName.setText(file.getName());

        findViewById(R.id.share).setOnClickListener(view -> {
            // FileProvider throws IllegalArgumentException for a file outside the paths the
            // provider is configured to serve.
            Uri uri = FileProvider.getUriForFile(this, BuildConfig.APPLICATION_ID + ".provider", file);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType(file.getName().endsWith(".mp3") ? "audio/mpeg" : "video/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content Uri without holding storage permission
            // itself.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, getString(R.string.share)));
        });
    }
}
