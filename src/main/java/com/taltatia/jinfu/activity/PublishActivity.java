/*
 * Screen for adding a new product, or editing one passed in through the intent, with a name, a
 * category, a description and up to three images. On create the views are bound and listeners set,
 * and an existing product's fields are filled in while its remote images are downloaded, saved to
 * local files and listed in imagePaths, the list the grid adapter shows. Tapping the trailing grid
 * cell opens an image picker, tapping an image opens a preview screen, and tapping the category
 * opens a category screen; all three results come back through onActivityResult. Saving checks the
 * inputs, decodes every listed image, joins their Base64 encodings with commas, and sends an
 * insert or update request whose outcome arrives in onSucceed or onFailed.
 */
package com.taltatia.jinfu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.EditProductBean;
import com.taltatia.jinfu.bean.ProductTypeBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.Base64;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.FileUtils;
import com.taltatia.jinfu.utils.ImageLoader.CallBack;
import com.taltatia.jinfu.utils.ImageSize;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.widget.TitleBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 发布产品页面
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener, NetResultListener {
    /**
     * The bound view fields are filled by ButterKnife.bind in onCreate, so nothing may touch them
     * before that call.
     */
    @Bind(R.id.titlebar)
    TitleBar titleBar;
    @Bind(R.id.et_product_name_pe)
    EditText etProductNamePe;
    @Bind(R.id.tv_product_type_pe)
    TextView tvProductTypePe;
    @Bind(R.id.et_product_edit_pe)
    EditText etProductEditPe;
    @Bind(R.id.gv_image)
    GridView gvImage;
    /**
     * Assigned in loadProductData; for an edited product with images, only after every download
     * has either loaded or failed.
     */
    MyAdapter adapter;
    /**
     * Read from the inputs on the save click and read again by insertProduct or updateProduct,
     * which may run later from the image callback.
     */
    private String title, typeValue, content;
    private ProductTypeBean.DataEntity productType;
    /**
     * Local paths of the product's images in grid order; the grid shows one cell per path plus a
     * trailing add cell.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * The picker is asked for at most the remaining slots, and the add cell is hidden once this
     * many images are shown.
     */
    int maxImageCount = 3;
    /**
     * Non-null when editing; it selects the update request over insert and supplies the type value
     * when no new category was picked.
     */
    EditProductBean editProduct;
    WaitProgressDialog progressDialog;
    /**
     * Counts failed downloads so that completion can be detected as paths plus failures equalling
     * the number of URLs.
     */
    int failedImageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        // Binding has to come before initViews and loadProductData, which both use the bound
        // views.
        ButterKnife.bind(this);
        initViews();
        loadProductData();
    }

    /**
     * load edit product data from last call intent.
     */
    private void loadProductData() {
        //if have edit product data, show it and load its images from net;
        this.editProduct = (EditProductBean) getIntent().getSerializableExtra(BaseContents.editProductKey);
        if (editProduct != null) {
            // Replaces the title set in initViews, which is why initViews runs first.
            titleBar.setMiddleText("编辑产品");//change the title.
            etProductNamePe.setText(editProduct.pName);
            etProductEditPe.setText(editProduct.pIntroduce);
            tvProductTypePe.setText(editProduct.pType);

            if (editProduct.imagesUrl.length > 0) {
                if (progressDialog == null) {
                    progressDialog = new WaitProgressDialog(this, "");
                    progressDialog.setTextColor(getResources().getColor(R.color.color40));
                }
                progressDialog.show();
                // All downloads start together; each callback checks whether it was the last one
                // to finish.
                for (int i = 0; i < editProduct.imagesUrl.length; i++) {
                    final int position = i;

                    ImageLoader.getInstance().loadImage(editProduct.imagesUrl[i], new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            DateFormat sdf = new DateFormat();
                            // The timestamp has one-second resolution, so the loop index is
                            // appended to keep names apart for images that finish within the same
                            // second; for example, index 2 gives a name ending in ".jpg2".
                            String fName = sdf.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg" + position;
                            FileUtils.saveBitmap(bitmap, fName);
                            // Paths are added in the order the downloads complete, which can
                            // differ from the URL order.
                            imagePaths.add(FileUtils.savePath + fName);

                            // The count matches once every image has either loaded or failed. A
                            // failed load adds no path and is left out of the grid.
                            if (imagePaths.size() + failedImageCount == editProduct.imagesUrl.length) {
                                if (progressDialog != null) {
                                    progressDialog.cancel();
                                }
                                adapter = new MyAdapter();
                                gvImage.setAdapter(adapter);
                            }

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            // Same completion check as in onLoadingComplete, so the grid is built
                            // by whichever callback finishes last; with three URLs, two loads and
                            // one failure give 2 + 1 = 3.
                            failedImageCount++;
                            if (imagePaths.size() + failedImageCount == editProduct.imagesUrl.length) {
                                if (progressDialog != null) {
                                    progressDialog.cancel();
                                }
                                adapter = new MyAdapter();
                                gvImage.setAdapter(adapter);
                            }

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
            } else {
                // No images to download, so the grid is built at once and shows only the add cell.
                adapter = new MyAdapter();
                gvImage.setAdapter(adapter);
            }
        } else {
            adapter = new MyAdapter();
            gvImage.setAdapter(adapter);

        }
    }

    private void initViews() {
        // The left and right title bar areas act as back and save; their ids are handled in
        // onClick.
        titleBar.setLeftIcon(R.drawable.nav_btn_back).setMiddleText("产品添加").setRightText("保存");
        titleBar.setOnClickListener(this);
        tvProductTypePe.setOnClickListener(this);
        //禁止GridView滑动事件
        gvImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    return true;
                }
                return false;
            }
        });
        gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell at index imagePaths.size() is the add cell; every lower index is an
                // existing image.
                if (position == imagePaths.size()) {
                    if (imagePaths.size() < maxImageCount) {
                        Intent intent = new Intent(PublishActivity.this, ImageLoaderActivity.class);
                        // The picker is told how many more images fit; with one image held and a
                        // limit of three, it receives 2.
                        intent.putExtra("mDefaultCount", maxImageCount - imagePaths.size());
                        // Request code 110 returns picked images, 111 returns the list after
                        // preview, and 112 returns a category.
                        startActivityForResult(intent, 110);
                    } else {
                        ToastManager.show("图片数量已到达上限");
                    }
                } else {
                    Intent intent = new Intent(PublishActivity.this, PreViewDelActivity.class);
                    intent.putExtra("position", position);
                    // The whole path list goes to the preview screen, which sends back the list to
                    // keep.
                    intent.putExtra("lImgs", imagePaths);
                    startActivityForResult(intent, 111);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 110:
                if (data != null) {
                    ArrayList<String> mSelectList = data.getStringArrayListExtra("mSelImg");
                    // Picked paths are appended after the existing ones.
                    imagePaths.addAll(mSelectList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 111:
                if (data != null) {
                    // The returned list replaces the current one, so images removed on the preview
                    // screen leave the grid.
                    imagePaths = data.getStringArrayListExtra("mSelImg");
                    adapter.notifyDataSetChanged();
                }
                break;
            case 112:
                if (data != null) {
                    tvProductTypePe.setText(data.getStringExtra("category"));
                    // productType is set only here, so it stays null unless a category was picked
                    // during this visit.
                    productType = (ProductTypeBean.DataEntity) data.getSerializableExtra("productTypeBean");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_product_type_pe:
                Intent intent = new Intent(PublishActivity.this, ProductCategoryActivity.class);
                // The current label is passed so the category screen receives the existing choice.
                intent.putExtra(BaseContents.productTypeNameKey, tvProductTypePe.getText().toString());
                startActivityForResult(intent, 112);
                break;
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.title_bar_right_layout://保存产品
                title = etProductNamePe.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    SnackBarManager.showSnackBar(this, "产品名称不能为空");
                    return;
                }
                // This placeholder label means no category has been chosen yet.
                if (tvProductTypePe.getText().toString().equals("未选择")) {
                    SnackBarManager.showSnackBar(this, "请选择产品类别");
                    return;
                }
                // A newly picked category is used first; otherwise the edited product's stored
                // type value is reused.
                if (productType != null) {
                    typeValue = productType.itemValue;
                } else {
                    typeValue = editProduct.pTypeValue;
                }

                content = etProductEditPe.getText().toString().trim();
                // A product needs a description or at least one image; either one alone is enough.
                if (TextUtils.isEmpty(content) && imagePaths.size() < 1) {
                    SnackBarManager.showSnackBar(this, "请添加产品描述或者图片!");
                    return;
                }
                if (progressDialog == null) {
                    progressDialog = new WaitProgressDialog(this, "");
                    progressDialog.setTextColor(getResources().getColor(R.color.color40));
                }
                progressDialog.show();
                // Each image is decoded at screen size through the app's own loader, and
                // imageLoadCallback sends the request when the last one arrives; with no images
                // the request goes out at once with an empty image string.
                if (imagePaths.size() > 0) {
                    for (int i = 0; i < imagePaths.size(); i++) {
                        com.taltatia.jinfu.utils.ImageLoader.getInstance().loadImage(imagePaths.get(i), new ImageView(PublishActivity.this),
                                new ImageSize(JinFuUtils.getScreenWidth(PublishActivity.this), JinFuUtils.getScreenHeight(PublishActivity.this)), imageLoadCallback);

                    }
                } else {
                    if (editProduct == null)
                        insertProduct("");
                    else updateProduct("");
                }


                break;
            default:
                break;
        }

    }

    /**
     * Counts the decoded images and builds the comma-separated Base64 list; the image that brings
     * the count to the list size is appended without a separator, so three images give "a,b,c".
     */
    CallBack imageLoadCallback = new CallBack() {
        int count = 0;
        Bitmap bitmap;
        StringBuilder builder = new StringBuilder();

        @Override
        public void onLoaded(Bitmap loadedImage) {
            count++;
            bitmap = loadedImage;
            if (count != imagePaths.size()) {
                builder.append(Base64.encodeBitmap(bitmap) + ",");
            } else {
                builder.append(Base64.encodeBitmap(bitmap));
            }

            if (count == imagePaths.size()) {
                if (editProduct == null)
                    insertProduct(builder.toString());
                else updateProduct(builder.toString());
                // start over so that a later save collects the images again
                count = 0;
                builder = new StringBuilder();
            }

        }
    };

    /**
     * insert a new product with its images, net call.
     *
     * @param productIds the Base64 encoded images, separated by commas
     */
    final void insertProduct(String productIds) {
        // Sends the user id, name, type value, description and the comma-joined images as an
        // InsertProduct call; the reply comes back to onSucceed or onFailed under that method
        // name.
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("title", title);
        params.put("type", typeValue);
        params.put("content", content);
        params.put("isSynchronize", "false");
        params.put("images", productIds);
        NetRequest.request("InsertProduct", params, this, BaseContents.systemManagementServiceUrl);
    }

    /**
     * Sends the same fields as insertProduct plus the edited product's id as an UpdateProduct
     * call; the parameter carries the comma-joined Base64 images.
     */
    private void updateProduct(String productId) {
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("productId", editProduct.productId);
        params.put("title", title);
        params.put("type", typeValue);
        params.put("content", content);
        params.put("isSynchronize", "flase");
        params.put("images", productId);
        NetRequest.request("UpdateProduct", params, this, BaseContents.systemManagementServiceUrl);
    }

    @Override
    public void onSucceed(String method, String response) {
        // The dialog shown on save is closed whichever request succeeded.
        if (progressDialog != null)
            progressDialog.cancel();
        ToastManager.showToast((Context) this, "上传成功");
        MobclickAgent.onEvent(this, "studio_product_success");
        // An insert opens the workroom screen with "update" set to "2" and closes this one; an
        // update only closes this screen.
        switch (method) {
            case "InsertProduct":
                MobclickAgent.onEvent(this, "products_add_success");
                Intent intent = new Intent(PublishActivity.this, WorkRoomWebActivity.class);
                intent.putExtra("update", "2");
                startActivity(intent);
                PublishActivity.this.finish();
                break;
            case "UpdateProduct":
                PublishActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(String method, String error) {
        if (progressDialog != null)
            progressDialog.cancel();
        SnackBarManager.showSnackBar(this, error);
    }

    /**
     * Grid adapter over imagePaths with one extra trailing cell for adding images; getItem and
     * getItemId return null and 0.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell for the add button, so two images give a count of 3.
            return imagePaths.size() + 1;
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
            ViewHolder viewHolder;
            // Cells are recycled: a new one is inflated and tagged with its holder only when none
            // is passed in.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(PublishActivity.this,
                        R.layout.item_img, null);
                viewHolder.imageView = (ImageView) convertView
                        .findViewById(R.id.iv_image);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Content is set only when the grid holds exactly as many children as this position.
            if (parent.getChildCount() == position) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                // Cells before the last show the image at half the screen size; the last cell is
                // the add button.
                if (position < getCount() - 1 && getCount() > 1) {
                    com.taltatia.jinfu.utils.ImageLoader.getInstance().preload(imagePaths.get(position));
                    com.taltatia.jinfu.utils.ImageLoader.getInstance().loadImage(imagePaths.get(position), viewHolder.imageView,
                            new ImageSize(JinFuUtils.getScreenWidth(PublishActivity.this)
                                    / (2), JinFuUtils.getScreenHeight(PublishActivity.this)
                                    / (2)), new CallBack() {
                                @Override
                                public void onLoaded(Bitmap loadedImage) {

                                }
                            });
                } else {
                    viewHolder.imageView.setImageResource(R.drawable.icon_addpic_focused);
                    // With the limit of 3, the add cell lands at index 3 once three images are
                    // shown, and it is hidden because no more fit.
                    if (position == maxImageCount) {
                        viewHolder.imageView.setVisibility(View.GONE);
                    }
                }
            }

            return convertView;
        }
    }

    class ViewHolder {
        /**
         * Holds the cell's image view so recycled cells skip findViewById.
         */
        ImageView imageView;
    }
}
