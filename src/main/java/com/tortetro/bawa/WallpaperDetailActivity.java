/*
 * Shows one football wallpaper that has two images and lets the user apply the visible image as
 * the device wallpaper. The wallpaper comes from a Bundle extra. initData loads both images with
 * Picasso and shows the first. Next and Previous swap which image is visible and flip the buttons'
 * enabled state, so only the button that can move is enabled.
 */
package com.tortetro.bawa;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.tortetro.bawa.models.WallpaperFootball;
import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * Handles its own button clicks and tells them apart by comparing the view with the stored fields.
 */
public class WallpaperDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key for the Bundle that WallpaperFootball.convertFromBundle reads in initData.
     */
    public static final String ARG_WALLPAPER = "arg_wallpaper";
    private android.support.v7.widget.Toolbar toolbar;
    private ActionBar actionBar;
    private ImageView mImageViewWallpaper;
    private Button mButtonSetWallpaper;
    private Button mButtonPrev;
    private ImageView mImageViewWallpaper_1;
    private Button mButtonNext;
    private WallpaperFootball currentWallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_detail);
        initView();
    }

    /**
     * actionBar is set only when the layout provides the toolbar, and initData uses it for the
     * title.
     */
    private void initView() {
        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mImageViewWallpaper = (ImageView) findViewById(R.id.img_wallpaper);
        mImageViewWallpaper_1 = (ImageView) findViewById(R.id.img_wallpaper_1);
        mButtonSetWallpaper = (Button) findViewById(R.id.btn_set_wallpaper);
        mButtonNext = (Button) findViewById(R.id.btn_next);
        mButtonPrev = (Button) findViewById(R.id.btn_previous);


        mButtonSetWallpaper.setOnClickListener(this);
        mButtonPrev.setOnClickListener(this);
        mButtonNext.setOnClickListener(this);

        initData();
    }

    /**
     * Both images are requested now, so the hidden second one is already loading before Next is
     * pressed. The buttons start with Previous disabled, to match the first image being shown.
     */
    private void initData() {
        currentWallpaper = WallpaperFootball.convertFromBundle(getIntent().getBundleExtra(ARG_WALLPAPER));
        actionBar.setTitle(currentWallpaper.getName());
        mImageViewWallpaper.setVisibility(View.VISIBLE);
        mImageViewWallpaper_1.setVisibility(View.GONE);
        Picasso.with(this)
                .load(currentWallpaper.getImage())
                .into(mImageViewWallpaper);
        Picasso.with(this)
                .load(currentWallpaper.getImage_1())
                .into(mImageViewWallpaper_1);

        mButtonNext.setEnabled(true);
        mButtonPrev.setEnabled(false);
    }

    /**
     * No menu is inflated. The toolbar's home arrow is still handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow closes this screen and returns to the previous one.
            case android.R.id.home:
                finish();
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Applies whichever image is visible. Its drawable is cast to BitmapDrawable; an IOException
        // from setBitmap, or no drawable while the image is loading or failed to load, is reported
        // as a failure.
        if (view == mButtonSetWallpaper) {
            WallpaperManager wpm = null;
            try {
                wpm = WallpaperManager.getInstance(this);
                // Visibility decides which image is applied; Next and Previous keep one of the two
                // VISIBLE at a time.
                if (mImageViewWallpaper.getVisibility() == View.VISIBLE) {
                    Bitmap bitmap = ((BitmapDrawable) mImageViewWallpaper.getDrawable()).getBitmap();
                    wpm.setBitmap(bitmap);
                } else {
                    Bitmap bitmap = ((BitmapDrawable) mImageViewWallpaper_1.getDrawable()).getBitmap();
                    wpm.setBitmap(bitmap);

                }
                Toast.makeText(this, getString(R.string.set_wallpaper_success), Toast.LENGTH_SHORT).show();
            } catch (IOException | NullPointerException e) {
                Toast.makeText(this, getString(R.string.set_wallpaper_failed), Toast.LENGTH_SHORT).show();
            }

        } else if (view == mButtonNext) {
            // Shows the second image; Previous becomes the only enabled button.
            mImageViewWallpaper.setVisibility(View.GONE);
            mImageViewWallpaper_1.setVisibility(View.VISIBLE);
            mButtonNext.setEnabled(false);
            mButtonPrev.setEnabled(true);
        } else if (view == mButtonPrev) {
            mImageViewWallpaper.setVisibility(View.VISIBLE);
            mImageViewWallpaper_1.setVisibility(View.GONE);
            mButtonNext.setEnabled(true);
            mButtonPrev.setEnabled(false);
        }
    }
}
