/*
 * Shows one image cell per ImageBean for a product editor. Beans without a url show their
 * in-memory bitmap or an add-image placeholder, at full width and 100 dp height. Beans with a url
 * and haveImage set are loaded through Universal Image Loader from imageUrls at the same index. A
 * loaded bitmap is displayed, saved through FileUtils under the bean's imageName, and stored back
 * on the bean. setImageUrls must therefore be given an array that covers the index of every such
 * bean before the list draws.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.ImageBean;
import com.taltatia.jinfu.utils.FileUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 产品编辑适配器
 */
public class ProductEditAdapter extends BaseAdapter {

    final Context context;

    private final List<ImageBean> images;

    /**
     * Parallel to images: index i holds the url that is loaded for images.get(i).
     */
    private String[] imageUrls;

    public ProductEditAdapter(Context context, List<ImageBean> images) {

        this.context = context;
        this.images = images;

    }

    public void setImageUrls(String[] urls) {
        imageUrls = urls;
    }

    @Override
    public int getCount() {

        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new ImageView is inflated on every call and convertView is not used, so no state from
        // another row carries over.
        final ImageBean bean = images.get(position);

        final ImageView imageView = (ImageView) View.inflate(context, R.layout.product_edit_item, null);

        if (TextUtils.isEmpty(bean.url)) {

            if (bean.bitmap != null) {
                imageView.setImageBitmap(bean.bitmap);

            } else {
                imageView.setBackgroundResource(R.drawable.product_add_image);
            }

            // Height is 100 dp converted to pixels by JinFuUtils.dpToPx; width fills the parent.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    JinFuUtils.dpToPx(context, 100));

            imageView.setLayoutParams(params);

        } else {

            // A bean with a url but haveImage false passes both branches and gets the bare
            // inflated view.
            if (bean.haveImage) {

                ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);

                // Only disk caching is enabled. Images are downsampled by powers of two, decoded
                // as ARGB_8888, and callbacks are posted through a Handler created on the thread
                // running getView.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(context.getResources().getDrawable(R.drawable.ic_launcher))
                        .showImageForEmptyUri(null)
                        .showImageOnFail(null)
                        .resetViewBeforeLoading(false)
                        .cacheInMemory(false)

                        .cacheOnDisk(true)
                        .considerExifParams(false)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
                        .displayer(new SimpleBitmapDisplayer())
                        .handler(new Handler())
                        .build();

                ImageLoader mImageLoader = ImageLoader.getInstance();
                mImageLoader.init(config);
                // The url is taken from imageUrls, not from bean.url; a placeholder background is
                // shown as soon as loading starts.
                mImageLoader.displayImage(imageUrls[position], imageView, options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        imageView.setBackgroundResource(R.drawable.product_add_image);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

                        imageView.setImageBitmap(bitmap);

                        // The bitmap is both written through FileUtils under bean.imageName and
                        // kept on the bean, so the bean holds the loaded image after this
                        // callback.
                        FileUtils.saveBitmap(bitmap, bean.imageName);

                        bean.bitmap = bitmap;

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Failure and cancellation only show a short snackbar message; the view
                        // keeps the placeholder background.
                        SnackBarManager.showShort(context, "加载图片失败");
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        SnackBarManager.showShort(context, "加载图片已取消");
                    }
                });

            }
        }

        return imageView;
    }
}
