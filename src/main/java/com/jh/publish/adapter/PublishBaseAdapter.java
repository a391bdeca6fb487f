/*
 * Backs the attachment list on publish screens. It holds three shared lists: every item, pictures
 * only, and items handed to upload. It handles delete, view and retry taps coming from
 * PublishPicView. Subclasses build the item views and attach deletePicListener and
 * onClickImageListener to each one. Those listeners store the tapped item in the bean field before
 * calling showDeleteDialog, deleteFile or startVideoFromPublish, which read that field instead of
 * taking a parameter. The host Activity is cast to PublishBaseActivity for the upload counter, its
 * handler and its audio and video beans.
 */
package com.jh.publish.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jh.common.image.ImageLoader;
import com.jh.common.image.imageswitch.ImageShowActivity;
import com.jh.common.upload.UpLoadService;
import com.jh.component.getImpl.ImplerControl;
import com.jh.publish.activity.PublishBaseActivity;
import com.jh.publish.activity.PublishCardActivity;
import com.jh.publish.activity.PublishForumActivity;
import com.jh.publish.activity.PublishListActivity;
import com.jh.publish.domain.CompressImageBean;
import com.jh.publish.domain.CompressImageUtill2;
import com.jh.publish.view.PublishPicView;
import com.jinher.commonlib.R;
import com.jinher.videorecordinterface.constants.MVPVideoRecordConstants;
import com.jinher.videorecordinterface.interfaces.IStartVideoRecordActivity;

import java.util.ArrayList;

/**
 * 发布时候图片列表适配器基类
 */
public class PublishBaseAdapter extends BaseAdapter {
	/** list集合 */
	protected ArrayList<CompressImageBean> list;
	/**
	 * Indexes here differ from list indexes once audio or video items sit among the pictures, so
	 * startImageShow must be given an imageList index.
	 */
	protected ArrayList<CompressImageBean> imageList;// 只包括图片的数据
	/**
	 * deleteFile and the failed-retry path both remove items from this list, and the retry path
	 * adds one back on the main thread.
	 */
	protected ArrayList<CompressImageBean> uploadList;
	public Activity context;
	/**
	 * Last tapped item, set from the view tag by the listeners below and shared by the methods
	 * that act on it.
	 */
	private CompressImageBean bean;
	private Dialog deleteDialog;
	/**
	 * Reused path buffer for the image viewer, cleared on each startImageShow call.
	 */
	private ArrayList<String> tempList = new ArrayList<String>();
	
	public static final String VIDEO_PATH = "video_path";
	
	/** 启动录像界面的Activity接口 */
	private IStartVideoRecordActivity mVideoRecordActivity;

	public PublishBaseAdapter(Activity context,ArrayList<CompressImageBean> list,
			ArrayList<CompressImageBean> imagList,ArrayList<CompressImageBean> uploadList) {
		this.list = list;
		this.imageList = imagList;
		this.uploadList = uploadList;
		this.context = context;
		// The video implementation is looked up by name; if none is returned, mVideoRecordActivity
		// stays null and startVideoFromPublish does nothing.
		Object object = ImplerControl.getInstance().getImpl(
				MVPVideoRecordConstants.MVPVideoRecord,
				"IStartVideoRecordActivity", null);
		if (object != null) {
			mVideoRecordActivity = (IStartVideoRecordActivity) object;
		}

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CompressImageBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns no view here; subclasses override it to inflate and bind their rows.
		return null;
	}

	/**
	 * 视频播放
	 * 
	 */
	public void startVideoFromPublish() {
		if (mVideoRecordActivity != null) {
			// Plays the local file of the item stored in bean by the last tap.
			mVideoRecordActivity.startVideoPlayActivity(context,
					bean.getLocalPath());
		}
	}

	protected void showDeleteDialog() {
		// Reached only for audio and video items (see deletePicListener); the title is switched by
		// type, and otherwise the layout's own text stays.
		deleteDialog = new Dialog(context, R.style.process_dialog);
		View alert = View.inflate(context, R.layout.ph_dialog_del_layout, null);
		TextView tv_cancel = (TextView) alert.findViewById(R.id.tv_cancel);
		TextView tv_title = (TextView) alert.findViewById(R.id.tv_title);
		if (bean.getUploadType() == PublishPicView.PublishAttachType.TYPE_AUD) {
			tv_title.setText(context.getString(R.string.delete_audio));
		} else if (bean.getUploadType() == PublishPicView.PublishAttachType.TYPE_VED) {
			tv_title.setText(context.getString(R.string.delete_video));
		}
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		TextView tv_delete = (TextView) alert.findViewById(R.id.tv_delete);
		tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// deleteFile runs before dismiss and reads the bean field as it stands when Delete
				// is pressed.
				deleteFile();
				deleteDialog.dismiss();
			}

		});
		deleteDialog.setContentView(alert);
		// Touching outside the dialog closes it without deleting anything.
		deleteDialog.setCanceledOnTouchOutside(true);
		deleteDialog.show();
	}

	protected void deleteFile() {
		// 删除之前保存的临时图片
		if (bean.getLocalPath_temp() != null
				&& !bean.getLocalPath_temp().equals(bean.getLocalPath())) {
			CompressImageUtill2.deleteTempImg(bean.getLocalPath_temp());
		}
		// Uploaded, uploading and failed items lower the activity's counter, with a floor of zero;
		// items still in pre status leave it unchanged.
		if (bean.getUploadStatus() == PublishPicView.UploadStatus.uploaded
				|| bean.getUploadStatus() == PublishPicView.UploadStatus.uploading
				|| bean.getUploadStatus() == PublishPicView.UploadStatus.failed) {
			if (((PublishBaseActivity)context).getCurrentCount()>0) {
				((PublishBaseActivity)context).setCurrentCount(((PublishBaseActivity)context).getCurrentCount()-1);
			}
			
		}
		// Each remove(Object) drops the first matching entry; pictures are also taken out of
		// imageList so viewer indexes stay aligned.
		list.remove(bean);
		uploadList.remove(bean);
		if (bean.getUploadType() == PublishPicView.PublishAttachType.TYPE_PIC) {
			imageList.remove(bean);
		}
		if(bean.getUploadType() == PublishPicView.PublishAttachType.TYPE_AUD){
			((PublishBaseActivity)context).setMVPAudioBean(null);
		}
		if(bean.getUploadType() == PublishPicView.PublishAttachType.TYPE_VED){
			((PublishBaseActivity)context).setMVPVideoBean(null);
		}
		
		// The row disappears before any upload is stopped; an in-progress upload is stopped by its
		// temp path.
		notifyDataSetChanged();
		// 停止上传
		if (bean.getUploadStatus() == PublishPicView.UploadStatus.uploading
				&& bean.getLocalPath_temp() != null) {
			UpLoadService.getInstance().stopUpload(bean.getLocalPath_temp());

		}
		// Whenever an MVPImageUrl is set, the upload keyed by it is stopped and that file deleted,
		// whatever the item's status.
		if(bean.getMVPImageUrl() != null){
			UpLoadService.getInstance().stopUpload(bean.getMVPImageUrl());
			CompressImageUtill2.deleteTempImg(bean.getMVPImageUrl());
		}
		
		// For audio, the activity's cancleDeal(false) runs last, after the bean and lists are
		// cleared.
		if(bean.getUploadType() == PublishPicView.PublishAttachType.TYPE_AUD){
			((PublishBaseActivity)context).cancleDeal(false);
		}
	}

	/**
	 * 多图查看
	 * 
	 */
	public void startImageShow(int position) {
		// Sends the viewer every picture path in imageList order plus the tapped one; e.g. for
		// [pic A, video, pic B], tapping B passes index 1 of imageList. Image loader caches are
		// cleared just before the launch.
		tempList.clear();
		for (CompressImageBean bean : imageList) {
			tempList.add(bean.getLocalPath());
		}
		Intent intent = new Intent();
		intent.putExtra("image",
				imageList.get(position).getLocalPath());
		intent.putStringArrayListExtra("paths", tempList);
		intent.setClass(context, ImageShowActivity.class);
		ImageLoader.getInstance(context).clearTmpImageView(context);
		ImageLoader.getInstance(context).clearLoad();
		context.startActivity(intent);

	}

	/**
	 * Reads the item from the view tag that getView set. Audio and video ask for confirmation,
	 * while any other type is deleted at once.
	 */
	protected PublishPicView.DeletePicListener deletePicListener = new PublishPicView.DeletePicListener() {

		@Override
		public void deletPic(View v) {
			bean = (CompressImageBean)v.getTag();
			if(bean.getUploadType() == PublishPicView.PublishAttachType.TYPE_AUD || bean.getUploadType() == PublishPicView.PublishAttachType.TYPE_VED){
				showDeleteDialog();
			}else{
				deleteFile();
			}
			
		}
	};

	/**
	 * Uploaded, uploading and pre items are opened for viewing or playback; a failed item is reset
	 * and queued again.
	 */
	protected PublishPicView.OnClickImageListener onClickImageListener = new PublishPicView.OnClickImageListener() {

		@Override
		public void onClick(View v) {
			bean = (CompressImageBean) v.getTag();
			// 查看附件
			if (bean.getUploadStatus() == PublishPicView.UploadStatus.uploaded
					|| bean.getUploadStatus() == PublishPicView.UploadStatus.uploading
					|| bean.getUploadStatus() == PublishPicView.UploadStatus.pre) {
				if (bean.getUploadType() == PublishPicView.PublishAttachType.TYPE_PIC) {
					// 图片查看
					startImageShow(imageList.indexOf(bean));
				} else if (bean.getUploadType() == PublishPicView.PublishAttachType.TYPE_VED) {
					// 视频播放
					startVideoFromPublish();
				} else if (bean.getUploadType() == PublishPicView.PublishAttachType.TYPE_AUD) {
					// Audio preview goes to one of three concrete activity types with the fixed
					// value 50; any other host type does nothing.
					if(context instanceof PublishListActivity){
						((PublishListActivity)context).showPlayStoryView(bean.getLocalPath(),50);
					} else if(context instanceof PublishCardActivity){
						((PublishCardActivity)context).showPlayStoryView(bean.getLocalPath(),50);
					} else if(context instanceof PublishForumActivity){
						((PublishForumActivity)context).showPlayStoryView(bean.getLocalPath(),50);
					}
				}
			} else if (bean.getUploadStatus() == PublishPicView.UploadStatus.failed) {
				// The item returns to pre and leaves uploadList, and the counter drops by one
				// (never below zero) since a failed item was counted.
				bean.setUploadStatus(PublishPicView.UploadStatus.pre);
				uploadList.remove(bean);
				if(((PublishBaseActivity)context).getCurrentCount() > 0){
					((PublishBaseActivity)context).setCurrentCount(((PublishBaseActivity)context).getCurrentCount() - 1);
				}
				// Copied into a final local so a later tap that overwrites the bean field cannot
				// change which item the thread handles.
				final CompressImageBean retried = bean;
				new Thread() {

					@Override
					public void run() {
						CompressImageBean compressImageBean = retried;
						// Pictures are compressed again off the main thread with arguments 50 and
						// 2, and the new bean goes into uploadList while list keeps the old one.
						// Other types are queued unchanged.
						if (retried.getUploadType() == PublishPicView.PublishAttachType.TYPE_PIC) {
							compressImageBean = new CompressImageUtill2()
									.compressImage(retried.getLocalPath(), 50, 2);
						} 
						// uploadList is changed on the main thread, and the activity is then
						// signalled after 100 ms to start the upload.
						final CompressImageBean queued = compressImageBean;
						((PublishBaseActivity)context).handler.post(new Runnable() {
							@Override
							public void run() {
								uploadList.add(queued);
							}
						});
						((PublishBaseActivity)context).handler.sendEmptyMessageDelayed(1, 100);
					}

				}.start();
				
				// Refreshes at once so the row shows pre status before compression finishes.
				notifyDataSetChanged();
			}

		}
	};
}
