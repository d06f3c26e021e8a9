/*
 * Offers twelve photo frames: for each index from 1 to 12 it looks up a frame drawable and a
 * thumbnail drawable by name, pairs them in a FrameItem and shows the thumbnails in a two-column
 * grid. Tapping a thumbnail stores that frame's resource id and its index in the static AppState
 * fields and starts DOG_MainActivity. The back, pause and resume callbacks are forwarded to the
 * StartAppAd object, as in the other screens.
 */
package com.JalroVo.Frame.DogPhotoFrame.DOG_Ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JalroVo.Frame.DogPhotoFrame.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

import unnamed.AppState;
import unnamed.FrameItem;

public class DOG_FrameActivity extends Activity {

    public RecyclerView recyclerView;
    public ArrayList<FrameItem> frameItems = new ArrayList<>();
    public LinearLayout bannerLayout;
    public StartAppAd startAppAd = new StartAppAd(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dog_activity_frame);

        bannerLayout=findViewById(R.id.baannnerbottom);
        // Network state is checked once, at creation, and decides whether the banner container is
        // shown.
        if (isNetworkAvailable()) {
            bannerLayout.setVisibility(View.VISIBLE);
        }
        else{
            bannerLayout.setVisibility(View.GONE);
        }
        frameItems.clear();
        for (int i = 1; i <= 12; i++) {
            // getIdentifier returns 0 when no drawable named dog_frameN or dog_thumbN exists, and
            // that 0 is stored in the item unchanged.
            int resId = getResources().getIdentifier("dog_frame" + i, "drawable", getPackageName());
            int thumbResId = getResources().getIdentifier("dog_thumb" + i, "drawable", getPackageName());

            frameItems.add(new FrameItem(resId, thumbResId));
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        recyclerView.setAdapter(new FrameAdapter());

        findViewById(R.id.backPress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder>{

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.dog_adapter_frame, parent, false);
            return new FrameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FrameViewHolder holder, final int position) {
            // This row's holder is kept out of the recycling pool once it leaves the screen.
            holder.setIsRecyclable(false);
            holder.image.setImageResource(frameItems.get(position).getThumbRes());
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No extras are put on the intent, so the chosen frame reaches
                    // DOG_MainActivity only through these static fields. The index is the grid
                    // position, from 0 to 11.
                    AppState.frameResId = frameItems.get(position).getFrameRes();
                    AppState.frameIndex = position;
                    startActivity(new Intent(getApplicationContext(), DOG_MainActivity.class));
                }
            });
        }

        @Override
        public int getItemCount() {
            return frameItems.size();
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {

            public ImageView image;

            public FrameViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.imageView);
            }
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        super.onBackPressed();
    }
}
