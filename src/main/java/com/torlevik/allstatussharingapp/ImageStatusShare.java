/*
 * Lets the user pick an image with a GET_CONTENT request, previews it scaled down in an ImageView,
 * and sends its Uri with ACTION_SEND. onClick handles the two buttons: the choose button starts
 * the pick for a result, and the share button sends the stored Uri. onActivityResult stores the
 * returned Uri only after Utils.decodeUri has read the image. So imageUri stays null, and sharing
 * only shows a toast, until a readable image has been picked. The Uri is what gets shared, not the
 * preview bitmap.
 */
package com.torlevik.allstatussharingapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;

/**
 * Screen that shares a picked image through the system chooser, the sibling of TextStatusShare.
 */
public class ImageStatusShare extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult to recognise the answer to this pick.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * Size handed to Utils.decodeUri; with it, a 1000x800 image is previewed at 500x400, as
     * ScreensTest checks.
     */
    private static final int IMAGE_SIZE = 300;

    private ImageView imageToShare;
    private Button chooseImage, shareImage;
    /**
     * Null until a pick decodes; a later good pick replaces it, while a failed one keeps the
     * previous Uri and preview.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_status_share);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // init must come before setListeners, whose calls would otherwise hit null buttons.
        init();
        setListeners();
    }

    private void init() {
        imageToShare = findViewById(R.id.imgShare);
        chooseImage = findViewById(R.id.btnChooseImage);
        shareImage = findViewById(R.id.btnImageShare);
    }

    private void setListeners() {
        chooseImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnChooseImage:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // The picked image comes back in onActivityResult under PICK_IMAGE.
                startActivityForResult(intent, PICK_IMAGE);
                break;

            case R.id.btnImageShare:
                // Without a picked image there is nothing to attach, so only a toast shows and no
                // chooser starts.
                if (imageUri == null) {
                    Toast.makeText(ImageStatusShare.this, "Please select an image to share.", Toast.LENGTH_SHORT).show();
                } else {
                    shareImage(imageUri);
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or missing data leaves the screen unchanged.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                // Decoding runs first, so the Uri is saved only if the image could be read; an
                // IOException changes neither preview nor Uri.
                imageToShare.setImageBitmap(Utils.decodeUri(this, data.getData(), IMAGE_SIZE));
                imageUri = data.getData();
            } catch (IOException e) {
                Toast.makeText(ImageStatusShare.this, "Image not found.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the image and lets the user pick the target app in the chooser every time.
     */
    private void shareImage(Uri uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The receiving app gets only the Uri in EXTRA_STREAM and reads the image from it.
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share Image Using"));
    }
}
