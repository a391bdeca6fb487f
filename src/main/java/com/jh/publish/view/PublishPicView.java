/*
 * A thumbnail tile for one publish attachment (picture, video or audio), with a delete mark, a
 * progress bar, a failure mark and type icons. The owner sets the click and delete listeners,
 * calls setImage to fill the thumbnail, and calls setHiddenAndShow to sync the icons with the
 * upload state. Taps on the thumbnail or the delete mark are passed back to the listeners with
 * this view. Audio tiles not yet uploaded show a grayed copy of a built-in background, and video
 * tiles show their first frame. Both kinds are kept in cacheMap keyed by local path, so later
 * calls for the same path reuse the bitmap.
 */
package com.jh.publish.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jh.common.image.ImageLoader;
import com.jh.publish.domain.CompressImageBean;
import com.jinher.commonlib.R;

import java.util.HashMap;

public class PublishPicView extends FrameLayout implements View.OnClickListener {
    private ImageView mImageView;
    private ImageView imageFork;
    private ProgressBar progressBar;
    private ImageView iv_vedio;
    private ImageView iv_audio;
    private Context context;
    private LayoutInflater inflater;
    private View view;
    private OnClickImageListener onClickImageListener;
    private DeletePicListener deletePicListener;
    /**
     * This is a per-view cache keyed by local path, and nothing in this class removes entries. A
     * null video thumbnail is cached as well, so it is not extracted again for that path.
     */
    private HashMap<String, Bitmap> cacheMap = new HashMap<String, Bitmap>();
    /**
     * Holds the last video thumbnail shown; only setFirstImage writes it.
     */
    private Bitmap firstImage;
    private ImageView iv_fail;

    /**
     * Decides how setImage fills the thumbnail and which type icon setHiddenAndShow shows.
     */
    public enum PublishAttachType {
        TYPE_PIC, TYPE_VED, TYPE_AUD
    }

    /**
     * The upload state is read by setProgressBarByUpload, and by setImage for audio tiles.
     */
    public enum UploadStatus {
        pre, uploading, uploaded, failed
    }

    public PublishPicView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PublishPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PublishPicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();

    }

    private void initView() {
        inflater = LayoutInflater.from(context);
        // Because this view is passed as the root, the layout is attached directly to this
        // FrameLayout and the returned view is this view. The lookups below then search its
        // inflated children.
        view = inflater.inflate(R.layout.publish_pic_view, this);
        mImageView = (ImageView) view.findViewById(R.id.item_image);
        imageFork = (ImageView) view.findViewById(R.id.item_fork);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);// 控制进度条的显示与隐藏
        iv_vedio = (ImageView) view.findViewById(R.id.iv_vedio);
        iv_fail = (ImageView) view.findViewById(R.id.iv_fail);// 控制失败状态的显示与隐藏
        iv_audio = (ImageView) view.findViewById(R.id.iv_audio);
        mImageView.setOnClickListener(this);
        imageFork.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Identity comparison decides which listener fires; if that listener is not set, the tap
        // does nothing.
        if (mImageView == v) {
            if (onClickImageListener != null) {
                onClickImageListener.onClick(this);
            }
        } else if (imageFork == v) {
            if (deletePicListener != null) {
                deletePicListener.deletPic(this);
            }
        }

    }

    public DeletePicListener getDeletePicListener() {
        return deletePicListener;
    }

    public void setDeletePicListener(DeletePicListener deletePicListener) {
        this.deletePicListener = deletePicListener;
    }

    public OnClickImageListener getOnClickImageListener() {
        return onClickImageListener;
    }

    public void setOnClickImageListener(OnClickImageListener onClickImageListener) {
        this.onClickImageListener = onClickImageListener;
    }

    /***
     * 根据附件类型显示图片
     *
     * @param bean
     * @param publishAttachType
     * @param uploadStatus
     */
    public void setImage(CompressImageBean bean, PublishAttachType publishAttachType, UploadStatus uploadStatus) {
        // bean must be non-null, because its local path is both the load source and the cache key.
        String url = bean.getLocalPath();
        if (publishAttachType == PublishAttachType.TYPE_PIC) {
            ImageLoader.getInstance(context).load1(mImageView, url, R.drawable.friends_sends_pictures_no, 100, 100);// 设置图片
        } else if (publishAttachType == PublishAttachType.TYPE_AUD) {
            // Until the upload completes, the audio tile shows a grayed copy of the radio
            // background. After upload, ImageLoader is given a null URL with that background as
            // its drawable argument.
            if (UploadStatus.uploaded != uploadStatus) {
                Bitmap bitmap;
                if (cacheMap.containsKey(url)) {
                    bitmap = cacheMap.get(url);
                } else {
                    // The gray bitmap depends only on the drawable, yet it is cached per path, so
                    // each new audio path decodes it again.
                    bitmap = toGrayImage(R.drawable.publish_radio_background);
                    cacheMap.put(url, bitmap);
                }
                mImageView.setImageBitmap(bitmap);
            } else {
                ImageLoader.getInstance(context).load1(mImageView, null, R.drawable.publish_radio_background, 100, 100);
            }
        } else if (publishAttachType == PublishAttachType.TYPE_VED) {
            setFirstImage(url, uploadStatus);
        }
    }

    //用于防止OOM异常
    public Bitmap toGrayImage(String source) {
        Bitmap src = null;
        try {
            // On OutOfMemoryError the file is decoded again with inSampleSize 2, which halves each
            // side. A 4000x3000 image then decodes as 2000x1500, a quarter of the pixels.
            src = BitmapFactory.decodeFile(source);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inSampleSize = 2;//缩小2倍
            src = BitmapFactory.decodeFile(source, option);
        }
        // decodeFile returns null for a missing or unreadable file, and that null is passed back
        // instead of a gray copy.
        if (src == null) {
            return null;
        }
        Bitmap mGrayImage = toGrayImage(src);
        // The decoded source is only needed for drawing, so it is recycled once the gray copy
        // exists.
        src.recycle();
        return mGrayImage;
    }

    //用于防止OOM异常
    public Bitmap toGrayImage(int drawableId) {
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeResource(context.getResources(), drawableId);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Uses the same fallback as the path overload: on OutOfMemoryError the resource is
            // decoded again at half width and half height.
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inSampleSize = 2;
            bm = BitmapFactory.decodeResource(context.getResources(), drawableId, option);
        }
        if (bm == null) {
            return null;
        }
        Bitmap mGrayImage = toGrayImage(bm);
        bm.recycle();
        return mGrayImage;
    }

    /**
     * Draws bm through a 0.2-saturation colour filter into a new ARGB_8888 bitmap of the same
     * size, leaving bm itself unchanged. Any exception, such as one from a null bm, leaves the
     * result null.
     */
    public Bitmap toGrayImage(Bitmap bm) {
        int width, height;
        Bitmap mGrayImage = null;
        try {
            width = bm.getWidth();
            height = bm.getHeight();
            mGrayImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(mGrayImage);
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0.2f);// 设置饱和度
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);// 建立一个颜色过滤矩阵对象
            paint.setColorFilter(f);
            c.drawBitmap(bm, 0, 0, paint);
        } catch (Exception e) {
            e.getMessage();
        }
        return mGrayImage;
    }

    /***
     * 获取视频第一帧的图片
     *
     * @param url
     */
    public void setFirstImage(String url, UploadStatus uploadStatus) {
        // The thumbnail is extracted on the calling thread at MINI_KIND size. It may come back
        // null, and that null is cached and shown as an empty image.
        if (cacheMap.containsKey(url)) {
            firstImage = cacheMap.get(url);
        } else {
            firstImage = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MINI_KIND);
            cacheMap.put(url, firstImage);
        }
        mImageView.setImageBitmap(firstImage);

    }

    /**
     * 按附件类型切换图标、失败状态和进度条
     *
     * @param type
     * @param isShowFail
     * @param progress
     * @param uploadStatus
     */
    public void setHiddenAndShow(PublishAttachType type, boolean isShowFail, int progress, UploadStatus uploadStatus) {
        // Each case first sets the type icons, then calls setFailStatus. When isShowFail is true,
        // setFailStatus hides both type icons, so a failed tile shows only the failure mark. The
        // progress value is applied even when the bar ends up hidden.
        switch (type) {
            case TYPE_PIC:
                iv_vedio.setVisibility(View.GONE);
                iv_audio.setVisibility(View.GONE);
                setFailStatus(isShowFail);
                setProgressBarByUpload(uploadStatus);
                setProgressStatus(progress);
                break;
            case TYPE_VED:
                iv_vedio.setVisibility(View.VISIBLE);
                iv_audio.setVisibility(View.GONE);
                setFailStatus(isShowFail);
                setProgressBarByUpload(uploadStatus);
                setProgressStatus(progress);
                break;
            case TYPE_AUD:
                iv_audio.setVisibility(View.VISIBLE);
                iv_vedio.setVisibility(View.GONE);
                setFailStatus(isShowFail);
                setProgressBarByUpload(uploadStatus);
                setProgressStatus(progress);
                break;
            default:
                break;
        }
    }

    /**
     * 上传完成或失败时隐藏进度条
     *
     * @param uploadStatus
     */
    public void setProgressBarByUpload(UploadStatus uploadStatus) {
        // pre or uploading passes false and shows the bar; uploaded or failed passes true and
        // hides it.
        if (uploadStatus == UploadStatus.uploaded || uploadStatus == UploadStatus.failed) {
            setProgressBarStatus(true);
        } else {
            setProgressBarStatus(false);
        }
    }

    /**
     * @param isHideProgressBar true 时隐藏进度条
     */
    public void setProgressBarStatus(boolean isHideProgressBar) {
        if (isHideProgressBar) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param progress
     */
    public void setProgressStatus(int progress) {
        // Sets only the progress value; visibility is left unchanged.
        progressBar.setProgress(progress);
    }

    /**
     * @param isShowFail
     */
    public void setFailStatus(boolean isShowFail) {
        // Showing the failure mark hides both type icons, while clearing it leaves the type icons
        // as they are.
        if (isShowFail) {
            iv_fail.setVisibility(View.VISIBLE);
            iv_vedio.setVisibility(View.GONE);
            iv_audio.setVisibility(View.GONE);
        } else {
            iv_fail.setVisibility(View.GONE);
        }
    }

    /***
     * 图片点击事件
     */
    public interface OnClickImageListener {
        /**
         * The listener receives this tile, so one listener can serve several tiles.
         */
        void onClick(View publishPicGroup);
    }

    /***
     * 删除图片事件
     */
    public interface DeletePicListener {
        /**
         * The listener receives the tile whose delete mark was tapped; this class does not remove
         * the tile itself.
         */
        void deletPic(View publishPicGroup);
    }
}
