package com.prisario.camerapro.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camerapro.views.WatermarkItemDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CenterLinearLayoutManagerTest {

    private static RecyclerView.Adapter<RecyclerView.ViewHolder> items(int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = new View(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    @Test
    public void centerPositionGlidesTheItemToTheMiddle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        CenterLinearLayoutManager lm = new CenterLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        list.setLayoutManager(lm);
        list.setAdapter(items(30));
        activity.setContentView(list, new FrameLayout.LayoutParams(500, 100));
        shadowOf(Looper.getMainLooper()).idle();
        lm.centerPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View item = lm.findViewByPosition(10);
        assertEquals(250, (item.getLeft() + item.getRight()) / 2);
    }

    @Test
    public void watermarkGridKeepsSpaceUnderItsLastRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(activity, 4));
        list.setAdapter(items(10));
        WatermarkItemDecoration decoration = new WatermarkItemDecoration(72, 0);
        list.addItemDecoration(decoration);
        decoration.setOffset(48);
        activity.setContentView(list, new FrameLayout.LayoutParams(400, 1000));
        shadowOf(Looper.getMainLooper()).idle();
        Rect out = new Rect();
        list.getDecoratedBoundsWithMargins(list.getLayoutManager().findViewByPosition(7), out);
        assertEquals(100, out.height());
        list.getDecoratedBoundsWithMargins(list.getLayoutManager().findViewByPosition(8), out);
        assertEquals(100 + 72 + 48, out.height());
    }
}
