/*
 * Feeds a RecyclerView made of one header row followed by one row per article taken from a
 * HomeBean. getItemCount reports zero until setHomeBean supplies the article list, so setHomeBean
 * must come first. Position 0 becomes a header with a FlashView banner and four entry layouts, and
 * bindHeader rebuilds the shared banner title and URI lists on every header bind. Article rows map
 * adapter position i to article i - 1. Banner and entry taps go out through OnHeaderClickListener,
 * and article taps go out through OnItemClickListener with the article index.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.HomeBean;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.view.FlashView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the header entry layouts and as the FlashView listener for banner
 * taps, so every header click passes through this class before being handed on.
 */
public class InformationForHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, FlashView.FlashViewListener {
    /**
     * Receives article taps with the index into the article list, not the adapter position. While
     * it is null, taps are ignored.
     */
    OnItemClickListener itemClickListener;
    /**
     * Banner image URIs, kept parallel by index with imageTitles. Both lists are cleared and
     * refilled by bindHeader.
     */
    ArrayList<String> imageUris = new ArrayList<String>();
    ArrayList<String> imageTitles = new ArrayList<String>();
    private Context context;
    private HomeBean homeBean;
    private List<HomeBean.DataEntity.DataArticleEntity> articles;
    private int screenWidth;//屏幕宽度，用于banner图的宽高适配
    private OnHeaderClickListener headerClickListener;
    /**
     * One option set shared by every article thumbnail load.
     */
    private DisplayImageOptions displayOptions;

    public InformationForHomeAdapter(Context context) {
        this.context = context;
        screenWidth = JinFuUtils.getScreenWidth(context);
        // Loading, an empty URI and a failed load all show the same default banner drawable.
        // Images are cached in memory and on disk, decoded at a power-of-two sample size, and
        // faded in over 300 ms.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(context.getResources().getDrawable(R.drawable.ad_default_banner))
                .showImageForEmptyUri(R.drawable.ad_default_banner)
                .showImageOnFail(R.drawable.ad_default_banner)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(300))
                .handler(new Handler())
                .build();
    }

    /**
     * Builds the banner lists from homeBean.data.dataArr. A title longer than 15 characters keeps
     * its first 15 plus "...", so a 20-character title shows 15 characters and an ellipsis. An
     * empty or null title becomes "" so titles and URIs stay aligned by index.
     */
    private void bindHeader(HeaderViewHolder headerViewHolder) {
        imageUris.clear();
        imageTitles.clear();
        for (int i = 0; i < homeBean.data.dataArr.size(); i++) {
            String title = homeBean.data.dataArr.get(i).title;
            if (!TextUtils.isEmpty(title)) {
                if (title.length() > 15) {
                    title = title.substring(0, 15) + "...";
                }
                imageTitles.add(title);
            } else {
                imageTitles.add("");
            }
            imageUris.add(homeBean.data.dataArr.get(i).displayImage);
        }
        // onBindViewHolder made this placeholder visible just before calling here. Hiding it again
        // means that after a full header bind only the FlashView shows.
        headerViewHolder.indicatorImage.setVisibility(View.GONE);
        headerViewHolder.flashView.setImageTitles(imageTitles);
        headerViewHolder.flashView.setImageUris(imageUris);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header. With no article list the count is zero, header included; 5
        // articles give 6 rows.
        return articles == null ? 0 : articles.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header at position 0 and type 1 is every other row. onCreateViewHolder
        // picks the layout from exactly these two values.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            return new HeaderViewHolder(this, View.inflate(context, R.layout.item_list_header_layout, null));
        } else {
            return new MyViewHolder(this, View.inflate(context, R.layout.information_item_recycler, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        if (holder instanceof MyViewHolder) {
            // Shifted by one because position 0 is the header, so position 1 shows article 0.
            final HomeBean.DataEntity.DataArticleEntity articleItem = articles.get(i - 1);
            // Lollipop and later use a separate selector drawable for the row background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.itemView.setBackgroundResource(R.drawable.item_list_bg_selector_api21);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.item_list_bg_selector);
            }
            // The last article sits at position articles.size(), so its divider is hidden; with 5
            // articles that is position 5.
            if (i == articles.size()) {
                ((MyViewHolder) holder).dividerView.setVisibility(View.INVISIBLE);
            } else {
                ((MyViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
            }
            ImageLoader.getInstance().displayImage(articleItem.articleImage, ((MyViewHolder) holder).articleImage, displayOptions);
            ((MyViewHolder) holder).titleText.setText(articleItem.articleTitle);
            ((MyViewHolder) holder).sourceText.setText(articleItem.articleSource);
            // Pinned ("置顶") wins over recommended ("推荐") when both flags are set. With both flags
            // 0 the tag is hidden, and every other combination shows the recommended tag.
            if (articleItem.isTop == 0 && articleItem.isRecommend == 0) {
                ((MyViewHolder) holder).tagText.setVisibility(View.GONE);
            } else if (1 == articleItem.isTop) {
                ((MyViewHolder) holder).tagText.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).tagText.setText("置顶");
            } else {
                ((MyViewHolder) holder).tagText.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).tagText.setText("推荐");
            }

            ((MyViewHolder) holder).dateText.setText(articleItem.releaseDateStr);
            // The handler is attached again on each bind so it captures the current position. It
            // reports i - 1, the article index.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(i - 1);
                    }
                }
            });
        } else if (holder instanceof HeaderViewHolder) {
            //动态设置banner的宽高
            RelativeLayout.LayoutParams flashParans = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (screenWidth * 0.48));
            ((HeaderViewHolder) holder).flashView.setLayoutParams(flashParans);
            ((HeaderViewHolder) holder).flashView.setDogGravity(Gravity.RIGHT);
            ((HeaderViewHolder) holder).flashView.setOnFlashViewListener(this);
            ((HeaderViewHolder) holder).flashView.setDogGravity(Gravity.CENTER_VERTICAL);

            ((HeaderViewHolder) holder).indicatorImage.setVisibility(View.VISIBLE);
            ((HeaderViewHolder) holder).indicatorImage.setBackgroundResource(R.drawable.img_default_homepage);
            ((HeaderViewHolder) holder).indicatorImage.setLayoutParams(flashParans);

            // The first three entry layouts get equal weight and a height of a quarter of the
            // screen width, while the fourth keeps its inflated size and only gets the listener.
            // On a 1080-pixel-wide screen the entries are 270 pixels tall and the banner above is
            // (int) (1080 * 0.48) = 518 pixels.
            LinearLayout.LayoutParams layoutParans = new LinearLayout.LayoutParams(0,
                    screenWidth / 4, 1.0f);
            ((HeaderViewHolder) holder).firstLayout.setLayoutParams(layoutParans);
            ((HeaderViewHolder) holder).secondLayout.setLayoutParams(layoutParans);
            ((HeaderViewHolder) holder).thirdLayout.setLayoutParams(layoutParans);

            ((HeaderViewHolder) holder).firstLayout.setOnClickListener(this);
            ((HeaderViewHolder) holder).secondLayout.setOnClickListener(this);
            ((HeaderViewHolder) holder).thirdLayout.setOnClickListener(this);
            ((HeaderViewHolder) holder).fourthLayout.setOnClickListener(this);

            // Runs last so the banner data replaces the placeholder set up above.
            bindHeader((HeaderViewHolder) holder);
        }
    }

    public void setOnHeaderClickListener(OnHeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemListener) {
        this.itemClickListener = itemListener;
    }


    /**
     * Reads homeBean.data.dataArticle at once, so homeBean and its data must be non-null. No
     * change notification is sent from here.
     */
    public void setHomeBean(HomeBean homeBean) {
        this.homeBean = homeBean;
        this.articles = this.homeBean.data.dataArticle;
    }

    public HomeBean getHomeBean() {
        return homeBean;
    }

    /**
     * FlashView callback for a banner tap. The banner position is passed on unchanged.
     */
    @Override
    public void onClick(int position) {
        //广告点击
        if (headerClickListener != null) {
            headerClickListener.onBannerClick(position);
        }
    }

    @Override
    public void onClick(View v) {
        //入口点击
        int i = v.getId();
        if (i == R.id.first_layout) {
            if (headerClickListener != null) {
                headerClickListener.onEntryClick(0);
            }

        } else if (i == R.id.second_layout) {
            if (headerClickListener != null) {
                headerClickListener.onEntryClick(1);
            }

        } else if (i == R.id.third_layout) {
            if (headerClickListener != null) {
                headerClickListener.onEntryClick(2);
            }

        } else if (i == R.id.fourth_layout) {
            if (headerClickListener != null) {
                headerClickListener.onEntryClick(3);
            }

        }
    }

    /**
     * Callback for article rows; position is the index into the article list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Callbacks for the header: banner taps carry the FlashView position, and entry taps carry 0
     * to 3 in layout order.
     */
    public interface OnHeaderClickListener {
        void onBannerClick(int position);

        void onEntryClick(int position);
    }

    /**
     * Holds the header views, looked up by id once from the inflated header layout.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final FlashView flashView;
        final RelativeLayout secondLayout;
        final ImageView indicatorImage;
        final RelativeLayout fourthLayout;
        final RelativeLayout firstLayout;
        final RelativeLayout thirdLayout;
        final InformationForHomeAdapter adapter;
        private final TextView dateText;

        public HeaderViewHolder(InformationForHomeAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            flashView = (FlashView) view.findViewById(R.id.image_ad);
            firstLayout = (RelativeLayout) view.findViewById(R.id.first_layout);
            secondLayout = (RelativeLayout) view.findViewById(R.id.second_layout);
            thirdLayout = (RelativeLayout) view.findViewById(R.id.third_layout);
            dateText = (TextView) view.findViewById(R.id.date_text);
            indicatorImage = (ImageView) view.findViewById(R.id.indicator_img);
            fourthLayout = (RelativeLayout) view.findViewById(R.id.fourth_layout);
        }
    }

    /**
     * Holds the views of one article row, looked up by id once from the inflated row layout.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        final View dividerView;
        final TextView tagText;
        final TextView dateText;
        final TextView sourceText;
        final InformationForHomeAdapter adapter;
        final ImageView articleImage;
        final TextView titleText;

        public MyViewHolder(InformationForHomeAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            articleImage = (ImageView) view.findViewById(R.id.article_avater);
            titleText = (TextView) view.findViewById(R.id.article_title);
            tagText = (TextView) view.findViewById(R.id.article_tag);
            sourceText = (TextView) view.findViewById(R.id.article_source);
            dateText = (TextView) view.findViewById(R.id.article_date);
            dividerView = view.findViewById(R.id.divider_line);
        }
    }
}
