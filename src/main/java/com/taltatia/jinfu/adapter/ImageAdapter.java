/*
 * Backs a photo picker grid in which position 0 is a camera cell and each later position p shows
 * images[p - 1]. Thumbnails load through a shared ImageLoader with three threads in LIFO order.
 * Selected paths are kept in selectedImages, capped at maxCount; a selected thumbnail gets a gray
 * mask and a pressed check icon. Every tap on a check icon passes the whole selection list to
 * selectListener, and thumbnail taps and camera taps go to their own listeners.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.utils.ImageLoader;
import com.taltatia.jinfu.utils.ImageLoader.Type;
import com.taltatia.jinfu.utils.ToastManager;

import java.util.ArrayList;

/**
 * 图片的adapter
 */
public class ImageAdapter extends BaseAdapter {
    private ImageLoader imageLoader;
    final ArrayList<String> images;
    /**
     * ARGB color: alpha 0x77 over black, drawn on selected thumbnails.
     */
    private final String maskColor = "#77000000";// 灰色遮盖
    private final Context context;

    final int maxCount;
    ImageAdapter.OnImageClickListener clickListener;
    public OnImageSelectListener selectListener;
    public OnCameraClicktListener cameraListener;
    /**
     * Held by reference: setSelectedImages swaps in the caller's list, and selectListener receives
     * this same list object.
     */
    public ArrayList<String> selectedImages = new ArrayList<>();

    public ImageAdapter(final Context context, final ArrayList<String> images, final int maxCount) {
        this.images = images;
        this.context = context;
        this.maxCount = maxCount;
        this.imageLoader = ImageLoader.getInstance(3, Type.LIFO);
    }

    public void setOnCameraClickListener(OnCameraClicktListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void setOnImageClickListener(ImageAdapter.OnImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnImageSelectListener(OnImageSelectListener listener) {
        this.selectListener = listener;
    }

    public void setSelectedImages(ArrayList list) {
        this.selectedImages = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra cell for the camera entry at position 0.
        return images.size() + 1;
    }

    @Override
    public Object getItem(final int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        int type;
        // Type 1 marks the camera cell and type 2 any image cell.
        if (position == 0) {
            type = 1;
        } else {
            type = 2;
        }
        return type;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        if (1 == getItemViewType(position)) {
            View cameraView;
            // The camera cell is inflated fresh each time and never takes a recycled view.
            cameraView = View.inflate(context, R.layout.camera_item, null);
            View cameraLayout = cameraView.findViewById(R.id.cameraLayout);
            cameraLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cameraListener != null) {
                        cameraListener.onCameraClick();
                    }
                }
            });
            // A null tag makes this view unusable as a holder, so if it is later offered as
            // convertView for an image row, that row inflates a new view.
            cameraView.setTag(null);
            return cameraView;
        } else {
            // Shifts by one to skip the camera cell, for example position 1 shows images[0].
            final String path = images.get(position - 1);
            ViewHolder holder = null;
            if (null != convertView) {
                holder = (ViewHolder) convertView.getTag();
            }

            // Inflates only when there is no recycled view or the recycled one carries no holder
            // tag.
            if (null == holder) {
                convertView = View.inflate(context, R.layout.image_item, null);
                holder = new ViewHolder(this, convertView);
            }
            final ViewHolder viewHolder = holder;

            // A recycled cell may still show the previous image and mask, so both are reset before
            // the asynchronous load begins.
            holder.thumbnail.setImageResource(R.mipmap.photo_default);
            holder.thumbnail.setColorFilter(null);
            imageLoader.loadImage(path, holder.thumbnail);
            holder.selectIcon.setImageResource(R.mipmap.icon_photo_choose_normal);
            // Restores the mask and pressed icon for paths already selected, so the selection
            // survives scrolling.
            if (selectedImages.contains(path)) {
                holder.thumbnail.setColorFilter(Color.parseColor(maskColor));
                holder.selectIcon.setImageResource(R.mipmap.icon_photo_choose_press);
            }
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (clickListener != null) {
                        clickListener.onImageClick(images, path);
                    }
                }
            });
            holder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // Deselecting is always allowed, but selecting only while under maxCount; for
                    // example, with maxCount 9 and 9 selected, a tap on a new image just shows the
                    // limit toast.
                    if (selectedImages.contains(path)) {
                        selectedImages.remove(path);
                        viewHolder.thumbnail.setColorFilter(null);
                        viewHolder.selectIcon.setImageResource(R.mipmap.icon_photo_choose_normal);
                    } else if (selectedImages.size() < maxCount) {
                        if (!selectedImages.contains(path)) {
                            selectedImages.add(path);
                        }
                        viewHolder.thumbnail.setColorFilter(Color.parseColor(maskColor));
                        viewHolder.selectIcon.setImageResource(R.mipmap.icon_photo_choose_press);
                    } else {
                        ToastManager.showToastSafely("图片数量已到达上限");
                    }

                    // Runs after every tap on the icon, including a rejected one, with the full
                    // current selection.
                    if (selectListener != null) {
                        selectListener.onImageSelect(selectedImages);
                    }
                }
            });

            return convertView;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    public interface OnCameraClicktListener {
        void onCameraClick();
    }

    public interface OnImageClickListener {
        void onImageClick(ArrayList<String> allImgs, String clickImg);
    }

    public interface OnImageSelectListener {
        void onImageSelect(ArrayList<String> selectedImgs);
    }

    /**
     * Caches the two image views of an image cell; the constructor tags the view with itself,
     * which is how getView recognizes a reusable cell.
     */
    class ViewHolder {
        final ImageAdapter owner;
        ImageView thumbnail;
        ImageView selectIcon;

        ViewHolder(ImageAdapter owner, View view) {
            this.owner = owner;
            thumbnail = (ImageView) view.findViewById(R.id.item_image);
            selectIcon = (ImageView) view.findViewById(R.id.imageCheck);
            view.setTag(this);
        }
    }

}
