/*
 * Shared base for the publish screens: it builds the form, gathers attachments from the picture
 * picker, the camera and local audio, uploads them, works out the poster's identity and sends the
 * publish request. Three lists share the same beans: list is what the grid shows, uploadList what
 * is compressed and uploaded, imageList only the pictures; a picked recording goes into list and
 * uploadList but not imageList. Attachments go from onActivityResult, sometimes through
 * compressImages on a worker thread, to handler message 1, which runs uploadFiles. Publishing goes
 * prePublish, then publishAs when the identity must be looked up, then publish, and each request
 * outcome ends in published.
 */
package com.jh.publish.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.bean.ContextDTO;
import com.jh.common.cache.FileCache;
import com.jh.common.dialog.ProgressDialog;
import com.jh.common.login.CheckOrgUserTask;
import com.jh.common.login.ILoginService;
import com.jh.common.login.SharedPreferencesUtil;
import com.jh.common.login.bean.CheckOrgUserDto;
import com.jh.common.login.callback.ICallBack;
import com.jh.common.org.AppIdOwnerIdTypeDTO;
import com.jh.common.org.GetOrgAndCreator;
import com.jh.common.org.GetOrgAndCreatorCallBack;
import com.jh.common.upload.UpLoadService;
import com.jh.common.upload.UploadListener;
import com.jh.publish.adapter.PublishBaseAdapter;
import com.jh.publish.adapter.PublishPicAdapter;
import com.jh.publish.domain.CompressImageBean;
import com.jh.publish.domain.CompressImageUtill2;
import com.jh.publish.domain.PublishContentDto;
import com.jh.publish.reflection.MVPReflection;
import com.jh.publish.task.PublishAudiosOrVideosTask;
import com.jh.publish.task.PublishImagesTask;
import com.jh.publish.utils.Constants;
import com.jh.publish.view.PublishPicView;
import com.jh.util.GUID;
import com.jinher.audiorecordinterface.interfaces.IPlayAudioView;
import com.jinher.commonlib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布界面基类：附件（图片、录音）的压缩与上传，发布身份，发布请求。
 * 列表、名片、论坛版块共用 activity_publish_news 界面（initPublishView）；相册版块自带界面和发布。
 */
public class PublishBaseActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code for SelectPicActivity, also sent to it as SELECT_PIC_TYPE.
	 */
	public static final int SELECT_PIC = 2;
	/**
	 * Request code for the camera capture.
	 */
	public static final int CAPTURE = 546;
	/** 一次发布最多的图片数 */
	public static final int MAX_PIC = 9;
	/** 全部附件（界面显示） */
	protected ArrayList<CompressImageBean> list;
	/** 待上传的附件 */
	protected ArrayList<CompressImageBean> uploadList;
	/** 只含图片 */
	protected ArrayList<CompressImageBean> imageList;
	/**
	 * Built in initPublishView over the three lists and notified whenever a list or a bean's
	 * status changes.
	 */
	protected PublishBaseAdapter adapter;
	/** 发布身份：0 应用所有者，1 普通用户，2 机构成员；-1 未知 */
	protected int identity = -1;
	protected String orgId;
	protected String appId;
	protected String lvOnePartId;// 一级新闻分类ID
	protected String lvTwoPartId;// 二级新闻分类ID
	/**
	 * Read from the intent, 0 when missing; it goes to the picker and the request, and subclasses
	 * branch on it.
	 */
	protected int newsPartType;
	protected EditText title, content;
	protected TextView screenTitle, cancel, publish;
	protected ImageView photoAlbum, camera, audio;
	/** 已进入上传（上传中、已上传、失败）的附件数 */
	private int currentCount;
	/** 录音附件（语音版块） */
	protected CompressImageBean MVPAudioBean;
	private CompressImageBean MVPVideoBean;
	/**
	 * Output file of the last camera request, read back in onActivityResult.
	 */
	private String cameraPath;
	/**
	 * Created in publish and dismissed in published; null until the first publish.
	 */
	private ProgressDialog progressDialog;

	/** 消息 1：上传 uploadList 中已压缩、尚未上传的附件 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Sent after a picker result, after compression and after an audio pick; other codes
			// are ignored.
			if (msg.what == 1) {
				uploadFiles();
			}
		}
	};

	/**
	 * 以版块参数打开发布界面
	 */
	protected static void startPublish(Context context, Class<?> cls, String appId,
			String lvOnePartId, String lvTwoPartId, int newsPartType) {
		// initPublishView reads these four extras back.
		Intent intent = new Intent(context, cls);
		intent.putExtra("lvOnePartId", lvOnePartId);
		intent.putExtra("lvTwoPartId", lvTwoPartId);
		intent.putExtra("newsPartType", newsPartType);
		intent.putExtra("appId", appId);
		context.startActivity(intent);
	}

	/**
	 * 列表、名片、论坛版块的界面：标题、正文、图片表格、相册、拍照、录音
	 */
	protected void initPublishView(String name) {
		// Must be called from a subclass's onCreate before any click or result arrives, since the
		// views and the three lists are created only here.
		setContentView(R.layout.activity_publish_news);
		Intent intent = getIntent();
		appId = intent.getStringExtra("appId");
		lvOnePartId = intent.getStringExtra("lvOnePartId");
		lvTwoPartId = intent.getStringExtra("lvTwoPartId");
		newsPartType = intent.getIntExtra("newsPartType", 0);
		screenTitle = (TextView) findViewById(R.id.tv_publish_title);
		screenTitle.setText(name);
		title = (EditText) findViewById(R.id.et_title);
		content = (EditText) findViewById(R.id.et_content);
		cancel = (TextView) findViewById(R.id.cancel);
		publish = (TextView) findViewById(R.id.publish);
		photoAlbum = (ImageView) findViewById(R.id.photo_album);
		camera = (ImageView) findViewById(R.id.camera);
		audio = (ImageView) findViewById(R.id.audio);
		cancel.setOnClickListener(this);
		publish.setOnClickListener(this);
		photoAlbum.setOnClickListener(this);
		camera.setOnClickListener(this);
		audio.setOnClickListener(this);
		list = new ArrayList<CompressImageBean>();
		uploadList = new ArrayList<CompressImageBean>();
		imageList = new ArrayList<CompressImageBean>();
		// The adapter gets the same list objects, so later additions show once
		// notifyDataSetChanged runs.
		adapter = new PublishPicAdapter(this, list, imageList, uploadList);
		((GridView) findViewById(R.id.gv_pics)).setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// The nine-picture cap counts imageList only, so a recording does not count toward it.
		if (v == photoAlbum || v == camera) {
			if (imageList.size() >= MAX_PIC) {
				BaseToastV.getInstance(this).showToastShort(getString(R.string.str_max_num));
			} else if (v == photoAlbum) {
				Intent intent = new Intent(this, SelectPicActivity.class);
				intent.putExtra("SELECT_PIC_TYPE", SELECT_PIC);
				intent.putExtra("PUBLISH_PIC", imageList);
				// The current pictures and upload queue go to the picker along with the section
				// type.
				intent.putExtra("UPLOAD_PIC", uploadList);
				intent.putExtra("newsPartType", newsPartType);
				startActivityForResult(intent, SELECT_PIC);
			} else {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The file name is the login user id followed by the current milliseconds, in the
				// cache's image folder.
				cameraPath = FileCache.getInstance(this).getLocalFileAbsoluteName(
						ILoginService.getIntance().getLoginUserId() + System.currentTimeMillis(),
						FileCache.FileEnum.IMAGE);
				// Any file already at that path is removed, so the exists check in
				// onActivityResult passes only when the camera wrote a new one.
				new File(cameraPath).delete();
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
				startActivityForResult(intent, CAPTURE);
			}
		} else if (v == audio) {
			// 本地音频
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("audio/*");
			startActivityForResult(intent, Constants.REQ_CODE_AUDIO_LOCAL);
		} else if (v == cancel) {
			cancelPublish();
		} else if (v == publish) {
			// 发布结束前不能再点
			publish.setEnabled(false);
			prePublish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled or failed result changes nothing, not even the grid.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == SELECT_PIC) {
			@SuppressWarnings("unchecked")
			List<CompressImageBean> beans = (List<CompressImageBean>) intent.getSerializableExtra("beans");
			// Picker beans are already compressed in SelectPicActivity, so they skip
			// compressImages and go straight to upload.
			list.addAll(beans);
			uploadList.addAll(beans);
			imageList.addAll(beans);
			handler.sendEmptyMessage(1);
		} else if (requestCode == CAPTURE && cameraPath != null && new File(cameraPath).exists()) {
			// A photo with EXIF rotation 90, 180 or 270 is decoded, rotated by that angle and
			// written back as PNG over the same file; if the write fails the file stays as
			// captured.
			int degree = readPictureDegree(cameraPath);
			if (degree != 0) {
				try {
					saveMyBitmap(cameraPath, rotaingImageView(BitmapFactory.decodeFile(cameraPath), degree));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			CompressImageBean bean = newBean(cameraPath, PublishPicView.PublishAttachType.TYPE_PIC);
			list.add(bean);
			uploadList.add(bean);
			imageList.add(bean);
			// Compression runs over all of uploadList, not only the new photo, but beans that
			// already have a guid are skipped.
			compressImages(PublishImageCollectionsActivity.COMPRESS, PublishImageCollectionsActivity.MIN);
		} else if (requestCode == Constants.REQ_CODE_AUDIO_LOCAL && intent != null) {
			String path = getImagePathFromUri(intent.getData());
			if (path == null || !new File(path).exists()) {
				BaseToastV.getInstance(this).showToastShort("获得录音失败");
				return;
			}
			CompressImageBean bean = newBean(path, PublishPicView.PublishAttachType.TYPE_AUD);
			// Audio has no compression step; its upload name is a new GUID plus the source file's
			// extension.
			bean.setLocalPath_guid(GUID.getGUID() + suffix(path));
			list.add(bean);
			uploadList.add(bean);
			// Only one recording is kept: storing it disables the audio button.
			setMVPAudioBean(bean);
			cancleDeal(true);
			handler.sendEmptyMessage(1);
		}
		// Runs for every OK result, including an unmatched request code or a capture that left no
		// file.
		adapter.notifyDataSetChanged();
	}

	/**
	 * New attachment in pre state with zero progress; the temp path equals the source path until
	 * compression replaces it.
	 */
	private CompressImageBean newBean(String path, PublishPicView.PublishAttachType type) {
		CompressImageBean bean = new CompressImageBean();
		bean.setLocalPath(path);
		bean.setLocalPath_temp(path);
		bean.setUploadStatus(PublishPicView.UploadStatus.pre);
		bean.setUploadType(type);
		bean.setProgress(0);
		return bean;
	}

	private static String suffix(String path) {
		// Extension with its dot, taken only from the last path segment: /x/voice.amr gives .amr,
		// /a.b/c gives an empty string.
		int dot = path.lastIndexOf('.');
		return dot > path.lastIndexOf('/') ? path.substring(dot) : "";
	}

	/**
	 * 在后台压缩 uploadList 中未压缩的图片（超过 limitSize M 时按 quality 压成 jpg），然后上传
	 */
	public void compressImages(final int quality, final int limitSize) {
		// The thread works on a snapshot of uploadList, so beans added meanwhile wait for a later
		// pass.
		final List<CompressImageBean> beans = new ArrayList<CompressImageBean>(uploadList);
		new Thread() {
			@Override
			public void run() {
				for (CompressImageBean bean : beans) {
					// A non-null guid marks a bean as already compressed or named, so repeated
					// calls do not redo work; audio beans are left alone.
					if (bean.getLocalPath_guid() == null
							&& bean.getUploadType() == PublishPicView.PublishAttachType.TYPE_PIC) {
						CompressImageBean compressed = new CompressImageUtill2().compressImage(
								bean.getLocalPath(), quality, limitSize);
						bean.setLocalPath_temp(compressed.getLocalPath_temp());
						bean.setWidth(compressed.getWidth());
						bean.setHeight(compressed.getHeight());
						bean.setLocalPath_guid(compressed.getLocalPath_guid());
					}
				}
				// Message 1 brings uploading back onto the handler's thread.
				handler.sendEmptyMessage(1);
			}
		}.start();
	}

	/**
	 * 上传 uploadList 中已压缩的附件；状态记在界面上的那个附件（list 中 localPath 相同者）上
	 */
	private void uploadFiles() {
		// Iterates a copy of uploadList; only beans still in pre state start, so repeated passes
		// do not upload one twice.
		for (CompressImageBean item : new ArrayList<CompressImageBean>(uploadList)) {
			int index = list.indexOf(item);
			// A bean that list no longer holds is skipped, as is one not yet compressed.
			if (index < 0 || item.getLocalPath_guid() == null) {
				continue;
			}
			final CompressImageBean bean = list.get(index);
			if (bean.getUploadStatus() != PublishPicView.UploadStatus.pre) {
				continue;
			}
			// Compression results are copied onto the displayed bean; width and height only when
			// it is a different object.
			bean.setLocalPath_temp(item.getLocalPath_temp());
			bean.setLocalPath_guid(item.getLocalPath_guid());
			if (item != bean) {
				bean.setWidth(item.getWidth());
				bean.setHeight(item.getHeight());
			}
			bean.setUploadStatus(PublishPicView.UploadStatus.uploading);
			// Counts attachments that entered upload; only setCurrentCount lowers it.
			currentCount++;
			// The upload service holds one URL, set just before each task: audio goes to the audio
			// URL, anything else to the picture URL.
			UpLoadService.getInstance().setUPLOAD_SERVICE_URL(
					bean.getUploadType() == PublishPicView.PublishAttachType.TYPE_AUD ? Constants
							.getAudioUploadUrl() : Constants.getPicUploadUrl());
			UpLoadService.getInstance().executeRetryUploadTask(bean.getLocalPath_temp(),
					bean.getLocalPath_guid(), bean.getLocalPath_guid(), new UploadListener() {
						private float all;

						@Override
						public void setUpAllSize(float length) {
							all = length;
						}

						@Override
						public void setUploadedSize(float length) {
							// Percent of bytes sent: 512 of 2048 gives 25; while no total is known
							// progress stays 0.
							bean.setProgress(all > 0 ? (int) (length * 100 / all) : 0);
						}

						@Override
						public void success(String uploadedFile, String uploadResult) {
							// The server's result string becomes the upload path that publish puts
							// in the request.
							bean.setUploadPath(uploadResult);
							bean.setProgress(100);
							bean.setUploadStatus(PublishPicView.UploadStatus.uploaded);
							adapter.notifyDataSetChanged();
						}

						@Override
						public void failed(String error, Exception e) {
							bean.setUploadStatus(PublishPicView.UploadStatus.failed);
							adapter.notifyDataSetChanged();
						}
					});
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 没有等待或正在上传的附件
	 */
	public boolean isAllCompleted() {
		// Failed and uploaded attachments both count as done, so publishing can go ahead with
		// failed pictures left out.
		for (CompressImageBean bean : list) {
			if (bean.getUploadStatus() == PublishPicView.UploadStatus.pre
					|| bean.getUploadStatus() == PublishPicView.UploadStatus.uploading) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 各版块的发布条件；不满足时返回提示
	 */
	protected String checkInput() {
		// The title is checked after trimming; subclasses add their own checks after calling this.
		if (TextUtils.isEmpty(title.getText().toString().trim())) {
			return "请输入标题";
		}
		// Null means the input is acceptable.
		return null;
	}

	/**
	 * 检查输入与上传，取得发布身份（第一次从应用所有者算出并保存）后发布
	 */
	private void prePublish() {
		String error = checkInput();
		// Upload state is checked only once the input passes, so one message shows at a time.
		if (error == null && !isAllCompleted()) {
			error = "附件正在上传，请稍后发布";
		}
		if (error != null) {
			BaseToastV.getInstance(this).showToastShort(error);
			// The button is re-enabled here because this path never reaches published.
			publish.setEnabled(true);
			return;
		}
		// A saved identity skips the owner lookup; -1 means none is saved yet.
		identity = SharedPreferencesUtil.getInstance().getUserIdentity();
		if (identity != -1) {
			publish();
			return;
		}
		// Looks up the app owner; publishAs saves the identity found, so later publishes skip
		// this.
		new GetOrgAndCreator(new GetOrgAndCreatorCallBack() {
			@Override
			public void success(AppIdOwnerIdTypeDTO appInfo, String circleCreatorId, boolean isCreator) {
				// For owner type 0 the org-app flag is cleared, a fixed org id is stored, and the
				// poster is 0 when they own the app and 1 otherwise.
				if (appInfo.getOwnerType() == 0) {// 用户应用
					SharedPreferencesUtil.getInstance().setOrgApp(false);
					SharedPreferencesUtil.getInstance().saveOrgId("00000000-0000-0000-0000-000000000000");
					publishAs(ContextDTO.getCurrentUserId().equals(appInfo.getOwnerId()) ? 0 : 1);
					return;
				}
				// Otherwise the owner id is stored as the org id, and membership in that org
				// decides between 2 and 1.
				SharedPreferencesUtil.getInstance().setOrgApp(true);
				SharedPreferencesUtil.getInstance().saveOrgId(appInfo.getOwnerId());
				CheckOrgUserDto dto = new CheckOrgUserDto();
				dto.setOrgId(appInfo.getOwnerId());
				dto.setUserId(ContextDTO.getCurrentUserId());
				ConcurrenceExcutor.getInstance().addTask(new CheckOrgUserTask(dto, new ICallBack<String>() {
					@Override
					public void success(boolean isOrgUser) {
						publishAs(isOrgUser ? 2 : 1);
					}

					@Override
					public void fail(String reason) {
						published(false, "发布失败");
					}
				}));
			}

			@Override
			public void fail() {
				published(false, "发布失败");
			}
		}).start();
	}

	private void publishAs(int identity) {
		// Saved before publishing, so the identity stays even if this publish fails.
		SharedPreferencesUtil.getInstance().saveUserIdentity(identity);
		this.identity = identity;
		publish();
	}

	/**
	 * 有录音时以音频发布（MVP），否则以图文发布（正文与已上传的图片，第一张为封面）
	 */
	private void publish() {
		PublishContentDto dto = new PublishContentDto();
		PublishContentDto.ReqDto reqDto = dto.new ReqDto();
		reqDto.setAppId(appId);
		reqDto.setOrgId(SharedPreferencesUtil.getInstance().getOrgId());
		reqDto.setUserId(ContextDTO.getCurrentUserId());
		reqDto.setUserName(ContextDTO.getUserName());
		reqDto.setClientType(3);
		reqDto.setName(title.getText().toString());
		reqDto.setHtml(content.getText().toString());
		reqDto.setNewsPartId(lvTwoPartId);
		reqDto.setNewsPartParentId(lvOnePartId);
		// 0 when a user is logged in, 1 otherwise.
		reqDto.setIsAnonymousUser(ILoginService.getIntance().isUserLogin() ? 0 : 1);
		reqDto.setNewsPartType(newsPartType);
		reqDto.setIdentity(identity);
		dto.setArg(reqDto);
		// The dialog shows before the request is queued; published dismisses it.
		progressDialog = new ProgressDialog(this, "正在发布……");
		progressDialog.show();
		// A recording makes this an audio publish, and the pictures in imageList are then not
		// sent.
		if (MVPAudioBean != null) {
			reqDto.setMediaType(3);
			reqDto.setMediaUrl(MVPAudioBean.getUploadPath());
			// File name and byte size come from the local recording; the size is cast to int.
			reqDto.setMediaFileName(new File(MVPAudioBean.getLocalPath()).getName());
			reqDto.setMediaFileSize((int) new File(MVPAudioBean.getLocalPath()).length());
			ConcurrenceExcutor.getInstance().addTask(new PublishAudiosOrVideosTask(dto,
					new com.jh.publish.task.ICallBack<PublishAudiosOrVideosTask.ResultDTO>() {
						@Override
						public void success(PublishAudiosOrVideosTask.ResultDTO result) {
							published(result.IsSuccess, result.Message);
						}

						@Override
						public void fail(PublishAudiosOrVideosTask.ResultDTO result) {
							published(false, "发布失败");
						}
					}));
			return;
		}
		reqDto.setMediaType(1);
		List<PublishContentDto.ReqDto.ImageBean> pics = new ArrayList<PublishContentDto.ReqDto.ImageBean>();
		// Only uploaded pictures are sent, in the order added, and the first one sent is the
		// cover: with A failed and B and C uploaded, B is the cover.
		for (CompressImageBean bean : imageList) {
			if (bean.getUploadStatus() == PublishPicView.UploadStatus.uploaded) {
				PublishContentDto.ReqDto.ImageBean imageBean = reqDto.new ImageBean();
				// The image URL is the upload path with width and height appended as parameters.
				imageBean.setImgUrl(bean.getUploadPath() + "&widht=" + bean.getWidth() + "&height="
						+ bean.getHeight());
				imageBean.setImgDesc("");
				imageBean.setCover(pics.isEmpty() ? 1 : 0);
				pics.add(imageBean);
			}
		}
		reqDto.setPicList(pics);
		ConcurrenceExcutor.getInstance().addTask(new PublishImagesTask(dto,
				new com.jh.publish.task.ICallBack<PublishImagesTask.ResultDTO>() {
					@Override
					public void success(PublishImagesTask.ResultDTO result) {
						published(result.IsSuccess, result.Message);
					}

					@Override
					public void fail(PublishImagesTask.ResultDTO result) {
						published(false, "发布失败");
					}
				}));
	}

	/**
	 * 发布结束：成功时关闭界面，否则可再发布
	 */
	private void published(boolean success, String message) {
		// Null only if publish never ran, as when the identity lookup failed.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// The message shows on both success and failure.
		BaseToastV.getInstance(getApplicationContext()).showToastShort(message);
		publish.setEnabled(true);
		// On failure the screen keeps its input and attachments, and the button works again.
		if (success) {
			finish();
		}
	}

	/**
	 * 有标题、正文或附件时先确认
	 */
	private void cancelPublish() {
		// Untrimmed empty title and body and no attachments close the screen without asking, after
		// hiding the keyboard.
		if (TextUtils.isEmpty(title.getText().toString()) && TextUtils.isEmpty(content.getText().toString())
				&& list.isEmpty()) {
			inputMethodManagerHidd(title);
			finish();
			return;
		}
		// The left button leaves and drops the input; the right one only closes the dialog.
		final NewsDialog dialog = new NewsDialog(this, getString(R.string.publish_back_prop_msg), true);
		dialog.setLeftMsg("确定");
		dialog.setRightMsg("取消");
		dialog.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.setRightButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 返回键同取消；相册版块有自己的界面（title 为空），按其父类处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// title is set only in initPublishView, so screens that never call it get default back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && title != null) {
			cancelPublish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 试听录音；没有录音组件时提示
	 */
	public void showPlayStoryView(String path, int height) {
		// The player is obtained by reflection and may be absent.
		IPlayAudioView playView = MVPReflection.reflectPlayAudioView(this);
		if (playView == null) {
			BaseToastV.getInstance(this).showToastShort("暂不支持试听");
		} else {
			playView.play(path, height);
		}
	}

	/**
	 * 录音附件的处理：dealing 为 true 时已有录音，不能再选；删除录音后为 false
	 */
	public void cancleDeal(boolean dealing) {
		// audio is null on screens that skipped initPublishView.
		if (audio != null) {
			audio.setEnabled(!dealing);
		}
	}

	public void inputMethodManagerHidd(EditText editText) {
		// Hides the soft keyboard attached to the given field's window.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * file:// 取其路径，content:// 查出文件路径；查不到时为 null
	 */
	public String getImagePathFromUri(Uri uri) {
		// A null uri, a null cursor or an empty result all give null; file URIs are used as they
		// are.
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Asks the provider for its DATA column, the file path, and takes the first row.
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null,
				null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			// Closed in finally, so it is released even when reading fails.
			cursor.close();
		}
	}

	/**
	 * 照片的 EXIF 旋转角度
	 */
	public int readPictureDegree(String path) {
		try {
			// Only the three rotation values map to angles; any other orientation, or a file that
			// cannot be read, gives 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public Bitmap rotaingImageView(Bitmap bitmap, int angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Returns a new bitmap rotated by the angle with filtering; width and height swap for 90
		// and 270.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public void saveMyBitmap(String bitName, Bitmap mBitmap) throws IOException {
		// Overwrites the given path with a full-quality PNG; the stream closes even if compress
		// throws.
		FileOutputStream out = new FileOutputStream(bitName);
		try {
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	public int getCurrentCount() {
		return currentCount;
	}

	public void setCurrentCount(int currentCount) {
		this.currentCount = currentCount;
	}

	public void setMVPAudioBean(CompressImageBean bean) {
		// Set when a local recording is picked; publish then takes the audio path.
		MVPAudioBean = bean;
	}

	public void setMVPVideoBean(CompressImageBean bean) {
		MVPVideoBean = bean;
	}
}
