/*
 * Reads the chosen images from the launching intent and shows them in a two-column grid; the back
 * button finishes the screen. onCreate fills the images list before the adapter is attached, and
 * the adapter reads that same list for both its count and the path it loads into each cell.
 * getImages returns that list itself.
 */
package com.prisario.photoeditor.puzzle.editor;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.puzzle.select.SelectImage;

import java.util.ArrayList;

import lib.photo.base.ui.image.ImageLoader;
import media.hd.photo.selfie.camera.R;

/**
 * The collage screen in its plainest form: it receives the picker's "images" (SelectImage
 * parcelables in tray order), "save_dir" and "save_image_scale", and shows the images in a
 * two-column grid. Layouts, editing and saving are not part of it.
 */
public class PuzzleActivity extends AppCompatActivity {
    private ArrayList<SelectImage> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);
        // Sets the extras' class loader before reading them, so the SelectImage parcelables can be
        // rebuilt from the bundle.
        getIntent().setExtrasClassLoader(SelectImage.class.getClassLoader());
        images = getIntent().getParcelableArrayListExtra("images");
        // A missing extra leaves an empty list, so the grid shows no cells instead of failing on
        // size().
        if (images == null) {
            images = new ArrayList<>();
        }
        RecyclerView grid = (RecyclerView) findViewById(R.id.puzzle_images);
        grid.setLayoutManager(new GridLayoutManager(this, 2));
        grid.setAdapter(new ImagesAdapter());
        findViewById(R.id.puzzle_back).setOnClickListener(v -> finish());
    }

    public ArrayList<SelectImage> getImages() {
        return images;
    }

    private class ImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_puzzle_image, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The position indexes images directly, so cells and list entries match one to one.
            ImageLoader.load((ImageView) holder.itemView.findViewById(R.id.item_puzzle_image), images.get(position).path);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
