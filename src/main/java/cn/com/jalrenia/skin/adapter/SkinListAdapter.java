/*
 * Shows saved skins in a RecyclerView, each row with a preview image, the target app's name and
 * icon, an on/off switch and an optional delete button. Toggles and deletes are written through
 * SkinDbService. The toggle and preview actions are allowed only when Home.is_access,
 * Home.is_overlay and Home.is_usage_stats are all true; otherwise Home's permission card is shaken
 * and a toast shown. Callers share the list through the public list field and setList, and a
 * delete removes its Skin from that list directly.
 */
package cn.com.jalrenia.skin.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.jalrenia.skin.Home;
import cn.com.jalrenia.skin.HomeSkin;
import cn.com.jalrenia.skin.R;
import cn.com.jalrenia.skin.SkinPreviewActivity;
import cn.com.jalrenia.skin.model.Skin;
import cn.com.jalrenia.skin.service.SkinDbService;
import cn.com.jalrenia.skin.service.SkinDbServiceListener;
import cn.com.jalrenia.skin.util.Constant;
import cn.com.jalrenia.skin.util.T;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.List;

public class SkinListAdapter extends RecyclerView.Adapter<SkinListAdapter.ViewHolder> {

    public List<Skin> list;
    public Context mContext;
    /**
     * Taken from the constructor's context and used on each bind to look up the label and icon of
     * the skin's app.
     */
    PackageManager packageManager;
    /**
     * Read on each bind; openDelBtn changes it without redrawing, so rows show the new state only
     * after they are bound again.
     */
    public boolean isOpenDelBtn = false;

    public SkinListAdapter(Context context, List<Skin> list) {
        packageManager = context.getPackageManager();
        isOpenDelBtn = false;
        this.mContext = context;
        this.list = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView skin_list_item_bg;
        ImageView skin_list_item_del;
        TextView skin_list_item_name;
        ImageView skin_list_item_icon;
        ImageView skin_list_item_status;
        TextView skin_list_item_package;
        CardView skin_list_item_cv;

        public ViewHolder(View itemView) {
            super(itemView);
            skin_list_item_cv = itemView.findViewById(R.id.skin_list_item_cv);
            skin_list_item_bg = itemView.findViewById(R.id.skin_list_item_bg);
            skin_list_item_del = itemView.findViewById(R.id.skin_list_item_del);
            skin_list_item_icon = itemView.findViewById(R.id.skin_list_item_icon);
            skin_list_item_status = itemView.findViewById(R.id.skin_list_item_status);
            skin_list_item_name = itemView.findViewById(R.id.skin_list_item_name);
            skin_list_item_package = itemView.findViewById(R.id.skin_list_item_package);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public SkinListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.skin_list_item, parent, false);
        return new SkinListAdapter.ViewHolder(view);
    }

    /**
     * Replaces the list without notifying; the caller has to call notifyDataSetChanged for the
     * rows to change.
     */
    public void setList(List<Skin> list) {
        this.list = list;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Skin skin = list.get(position);
        holder.skin_list_item_bg.setAlpha((float) skin.getAlpha());
        // The preview depends on style: 0 uses path, 1 and 2 use pathTop, 3 uses pathBottom, and
        // any other style leaves the path empty.
        String path = "";
        if (skin.getStyle() == 0) {//壁纸模式
            path = skin.getPath();
        } else if (skin.getStyle() == 1) {//透明模式
            path = skin.getPathTop();
        } else if (skin.getStyle() == 2) {//自定义模式,只取上层背景做为预览
            path = skin.getPathTop();
        } else if (skin.getStyle() == 3) {//控件模式
            path = skin.getPathBottom();
        }
        // Memory and disk caching are off, so the image is decoded from the path on every bind and
        // a file replaced at the same path appears on the next bind.
        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext)
                .load(path)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transition(DrawableTransitionOptions.withCrossFade())
                .format(DecodeFormat.PREFER_ARGB_8888);
        requestBuilder.into(holder.skin_list_item_bg);
        holder.skin_list_item_package.setText(skin.getPackageName());
        // The Tada animation replays each time a row is bound while delete mode is on.
        if (isOpenDelBtn == true) {
            holder.skin_list_item_del.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.Tada)
                    .duration(1000)
                    .playOn(holder.skin_list_item_del);
        } else {
            holder.skin_list_item_del.setVisibility(View.GONE);
        }
        // If the package is no longer installed, name and icon are cleared, so a recycled row shows
        // no other app's.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(skin.getPackageName(), PackageManager.GET_META_DATA);
            String app_name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            Drawable app_icon = packageInfo.applicationInfo.loadIcon(packageManager);
            holder.skin_list_item_name.setText(app_name);
            holder.skin_list_item_icon.setBackground(app_icon);
        } catch (PackageManager.NameNotFoundException e) {
            holder.skin_list_item_name.setText("");
            holder.skin_list_item_icon.setBackground(null);
            e.printStackTrace();
        }
        // Status 0 means on and any other value means off; the tag mirrors the image so the click
        // handler can read the current state from the view.
        if (skin.getStatus() == 0) {
            holder.skin_list_item_status.setImageResource(R.drawable.on_button);
            holder.skin_list_item_status.setTag("on");
        } else {
            holder.skin_list_item_status.setImageResource(R.drawable.off_button);
            holder.skin_list_item_status.setTag("off");
        }
        holder.skin_list_item_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag and image are flipped first, then status is set to 0 or -1 with a new
                // update time and the Skin is written through SkinDbService. A null result in
                // onFinishObj only shows a failure toast; the row keeps its new state.
                if (Home.is_access == true && Home.is_overlay == true && Home.is_usage_stats == true) {
                    if (String.valueOf(holder.skin_list_item_status.getTag()).equals("off")) {
                        holder.skin_list_item_status.setImageResource(R.drawable.on_button);
                        holder.skin_list_item_status.setTag("on");
                        skin.setStatus(0);
                    } else {
                        holder.skin_list_item_status.setImageResource(R.drawable.off_button);
                        holder.skin_list_item_status.setTag("off");
                        skin.setStatus(-1);
                    }
                    skin.setUpdateTime(T.getNow());
                    SkinDbService.updateSkin(skin, new SkinDbServiceListener() {
                        @Override
                        public void onFinishList(List<Skin> list) {

                        }

                        @Override
                        public void onFinishObj(Skin skin) {
                            if (skin == null) {
                                Toast.makeText(mContext, R.string.skin_status_fail, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(String e) {

                        }
                    });
                } else {
                    YoYo.with(Techniques.Shake)
                            .duration(1000)
                            .playOn(Home.home_permission_cv);
                    Toast.makeText(mContext, R.string.permission_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.skin_list_item_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkinDbService.deleteSkin(skin, new SkinDbServiceListener() {
                    @Override
                    public void onFinishList(List<Skin> list) {

                    }

                    @Override
                    public void onFinishObj(Skin deletedSkin) {
                        // In this callback a null deletedSkin counts as a successful delete, so
                        // the Skin is removed from list, every row is rebound and
                        // HomeSkin.checkListSize is called.
                        if (deletedSkin == null) {
                            list.remove(skin);
                            notifyDataSetChanged();
                            HomeSkin.checkListSize();
                        }
                    }

                    @Override
                    public void onError(String e) {

                    }
                });
            }
        });
        holder.skin_list_item_cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Home.is_access == true && Home.is_overlay == true && Home.is_usage_stats == true) {
                    // The chosen package is passed through the static Constant.packagename rather
                    // than as an Intent extra, so it is set before the activity is started.
                    Constant.packagename = skin.getPackageName();
                    mContext.startActivity(new Intent(mContext, SkinPreviewActivity.class));
                } else {
                    YoYo.with(Techniques.Shake)
                            .duration(1000)
                            .playOn(Home.home_permission_cv);
                    Toast.makeText(mContext, R.string.permission_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Only stores the flag; the delete buttons appear or disappear when the caller triggers a
     * rebind.
     */
    public void openDelBtn(boolean isOpenDelBtn) {
        this.isOpenDelBtn = isOpenDelBtn;
    }
}
