/*
 * Decodes the image behind the incoming Uri for a preview and keeps the Uri, so shareImage sends
 * exactly the image shown. Both the preview and sharing depend on that extra.
 */
package com.dalladex.blendme;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;

/**
 * Shows the saved image whose Uri string (content:// or file://) comes in the extra
 * "imageToShare-uri" and offers it to the system share (ACTION_SEND).
 */
public class ShareActivity extends AppCompatActivity {

    Uri imageUri;
    ImageView sharedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        sharedImage = findViewById(R.id.shared_image);
        String uriString = getIntent().getStringExtra("imageToShare-uri");
        // With no extra, imageUri stays null, the preview stays empty and shareImage does nothing.
        // A failed decode only skips the preview; imageUri is already set, so sharing still works.
        if (uriString != null) {
            imageUri = Uri.parse(uriString);
            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                sharedImage.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void shareImage(View v) {
        if (imageUri == null) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share image"));
    }
}
