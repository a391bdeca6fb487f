/*
 * This screen composes an image-album post: a title plus pictures picked on a gallery screen or
 * taken with the camera. New pictures are appended to the three lists `list`, `uploadList` and
 * `imageList`, which are also handed to the adapter. Captured photos are rotated, rewritten and
 * passed to `compressImages`. Publishing checks the title, that images exist and that
 * `isAllCompleted` is true. It then resolves the user's identity, either from
 * `SharedPreferencesUtil` or through `GetOrgAndCreator` and `CheckOrgUserTask`, and only then does
 * `publish` build a `PublishContentDto` from the uploaded pictures and submit it through
 * `ConcurrenceExcutor`.
 */
package com.jh.publish.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.bean.ContextDTO;
import com.jh.common.cache.FileCache;
import com.jh.common.dialog.ProgressDialog;
import com.jh.common.image.ImageLoader;
import com.jh.common.login.CheckOrgUserTask;
import com.jh.common.login.ILoginService;
import com.jh.common.login.SharedPreferencesUtil;
import com.jh.common.login.bean.CheckOrgUserDto;
import com.jh.common.login.callback.ICallBack;
import com.jh.common.org.AppIdOwnerIdTypeDTO;
import com.jh.common.org.GetOrgAndCreator;
import com.jh.common.org.GetOrgAndCreatorCallBack;
import com.jh.publish.adapter.PublishImageCollectionsAdapter;
import com.jh.publish.domain.CompressImageBean;
import com.jh.publish.domain.PublishContentDto;
import com.jh.publish.task.PublishImagesTask;
import com.jh.publish.view.PublishPicView;
import com.jh.utils.NetUtils;
import com.jinher.commonlib.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 发布相册
 */
public class PublishImageCollectionsActivity extends PublishBaseActivity implements
		View.OnClickListener {
	private RelativeLayout menu_image_collections;
	private ListView image_list;
	private TextView cancel,publish;
	private ImageView photo_album,camera;
	private ProgressDialog mProgressDialog;
	/**
	 * Serves as both the `SELECT_PIC_TYPE` extra sent to `SelectPicActivity` and the request code
	 * that `onActivityResult` matches for gallery results.
	 */
	public static final int SELECT_PIC_TYPE_NOTICE = 2;
	/**
	 * Request code for the camera intent started in `showCamera`; `onActivityResult` uses it to
	 * pick the capture branch.
	 */
	public static final int CHOOSE_CAPTURE = 546;
	private Dialog cancelPublishDialog;
	private Dialog dialog;
	private EditText title;
	private LinearLayout ll_publish;
	private String appId;
	/**
	 * `MIN` and `COMPRESS` are only used here as the two arguments given to `compressImages` after
	 * a capture.
	 */
	public static final int MIN = 1;
	public static final int COMPRESS = 50;
	private BitmapFactory.Options opts;
	/**
	 * Output file given to the camera as `EXTRA_OUTPUT`, then read back in `onActivityResult` to
	 * find the photo.
	 */
	private String cameraPath;
	private LayoutInflater inflater;
	private int newsPartType;
	private String lvOnePartId;// 一级新闻分类ID
	private String lvTwoPartId;// 二级新闻分类ID
	
	/**
	 * Static launcher. The extra keys must match the ones `initView` reads, or the fields there
	 * come back null (or 0 for `newsPartType`).
	 */
	public static void startPublishImageCollectionsActivity(Context context,
			String appId, String lvOnePartId, String lvTwoPartId, int newsPartType) {
		Intent intent = new Intent(context, PublishImageCollectionsActivity.class);
		intent.putExtra("lvOnePartId", lvOnePartId);
		intent.putExtra("lvTwoPartId", lvTwoPartId);
		intent.putExtra("newsPartType", newsPartType);
		intent.putExtra("appId", appId);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_images);
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		appId = intent.getStringExtra("appId");
		lvOnePartId = intent.getStringExtra("lvOnePartId");
		lvTwoPartId = intent.getStringExtra("lvTwoPartId");
		// A missing `newsPartType` extra becomes 0, and that 0 is what later goes into the publish
		// request and the gallery intent.
		newsPartType = intent.getIntExtra("newsPartType", 0);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		title = (EditText) findViewById(R.id.et_title);
		ll_publish = (LinearLayout) findViewById(R.id.ll_publish);
		image_list = (ListView) findViewById(R.id.image_list);
		menu_image_collections = (RelativeLayout) findViewById(R.id.menu_image_collections);
		cancel = (TextView) findViewById(R.id.cancel);
		publish = (TextView) findViewById(R.id.publish);
		photo_album = (ImageView) findViewById(R.id.photo_album);
		camera = (ImageView) findViewById(R.id.camera);
		
		cancel.setOnClickListener(this);
		photo_album.setOnClickListener(this);
		camera.setOnClickListener(this);
		publish.setOnClickListener(this);
		
		opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inSampleSize = 1;
		
		// The same three list objects go to the adapter; `onActivityResult` appends each new bean
		// to all three before refreshing the view.
		list = new ArrayList<CompressImageBean>();
		uploadList = new ArrayList<CompressImageBean>();
		imageList = new ArrayList<CompressImageBean>();
		adapter = new PublishImageCollectionsAdapter(this, list, imageList, uploadList);
		image_list.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		// The fifty-image limit counts `imageList`, not `list`. With 50 entries already present, a
		// toast is shown and the picker does not open.
		if (photo_album == v) {// 相册
			if (imageList.size() >= 50) {
				BaseToastV
						.getInstance(getApplicationContext())
						.showToastShort(
								getResources().getString(
										R.string.str_max_num_fifty));
			} else {
				showGallery();
			}
		} else if (camera == v) {// 照相机
			if (imageList.size() >= 50) {
				BaseToastV
						.getInstance(getApplicationContext())
						.showToastShort(
								getResources().getString(
										R.string.str_max_num_fifty));
			} else {
				showCamera();
			}
		} else if (cancel == v) {
			// The title is not trimmed here, so a title of only spaces still counts as content and
			// triggers the confirm dialog instead of an immediate finish.
			if ((!TextUtils.isEmpty(title.getText().toString()))
					|| list.size() > 0) {
				showCancelPublishDialog();
			} else {
				title.requestFocus();
				inputMethodManagerHidd(title);
				finish();
			}
		} else if (publish == v) {
			// The button is disabled before validation so that a second tap cannot start a second
			// publish. `prePublish` and the task callbacks re-enable it.
			publish.setEnabled(false);
			this.prePublish();
		}
	}
	
	/**
	 * @Description: 发布之前先判断用户的身份，如果没有身份信息需要先获取
	 */
	private void prePublish() {
		// 主标题不能为空
		if (TextUtils.isEmpty(title.getText().toString().trim())) {
			BaseToastV.getInstance(this).showToastShort("请输入标题");
			publish.setEnabled(true);
		} else if (list == null || list.size() == 0) {
			BaseToastV.getInstance(this).showToastShort("请上传图片");
			publish.setEnabled(true);
		} else {
			// Blocks publishing while `isAllCompleted` reports pending images, so that `publish`
			// does not run before the upload state is final.
			if (!isAllCompleted()) {
				BaseToastV.getInstance(this).showToastShort("图片正在上传，请稍后发布");
				publish.setEnabled(true);
				return;
			}
			// An identity of -1 means none is stored yet; any other stored value skips the lookup
			// and publishes at once.
			identity = SharedPreferencesUtil.getInstance().getUserIdentity();
			if (identity == -1) {
				GetOrgAndCreator taskCreator = new GetOrgAndCreator(
						new GetOrgAndCreatorCallBack() {

							@Override
							public void success(AppIdOwnerIdTypeDTO appInfo,
									String circleCreatorId, boolean isCreator) {
								if (appInfo != null) {
									int type = appInfo.getOwnerType();// 0用户，1机构
									if (type == 0) {// 非机构
										SharedPreferencesUtil.getInstance()
												.setOrgApp(false);
										SharedPreferencesUtil.getInstance()
												.saveOrgId("00000000-0000-0000-0000-000000000000");
										// For a user-owned app, identity is 0 when the current
										// user is the owner and 1 otherwise; it is saved before
										// `publish` runs.
										if (ContextDTO.getCurrentUserId()
												.equals(appInfo.getOwnerId())) {
											SharedPreferencesUtil.getInstance()
													.saveUserIdentity(0);
											identity = 0;
											publish();
										} else {
											SharedPreferencesUtil.getInstance()
													.saveUserIdentity(1);
											identity = 1;
											publish();
										}
									} else {
										// For an org-owned app, the owner id is saved as the org
										// id. A second task then checks membership, giving
										// identity 2 for members and 1 for others.
										SharedPreferencesUtil.getInstance()
												.setOrgApp(true);
										String orgId = appInfo.getOwnerId();
										SharedPreferencesUtil.getInstance()
												.saveOrgId(orgId);
										CheckOrgUserDto dto = new CheckOrgUserDto();
										dto.setOrgId(orgId);
										dto.setUserId(ContextDTO
												.getCurrentUserId());
										ConcurrenceExcutor
												.getInstance()
												.addTask(
														new CheckOrgUserTask(
																dto,
																new ICallBack<String>() {
																	@Override
																	public void success(
																			boolean isOrgUser) {
																		if (isOrgUser) {
																			SharedPreferencesUtil
																					.getInstance()
																					.saveUserIdentity(2);
																			identity = 2;
																			publish();
																		} else {
																			SharedPreferencesUtil
																					.getInstance()
																					.saveUserIdentity(1);
																			identity = 1;
																			publish();
																		}
																	}

																	@Override
																	public void fail(
																			String resason) {
																		BaseToastV.getInstance(getApplicationContext()).showToastShort("发布失败");
																		publish.setEnabled(true);
																	}
																}));

									}
								}
							}

							@Override
							public void fail() {
								BaseToastV.getInstance(getApplicationContext())
										.showToastShort("发布失败");
								publish.setEnabled(true);
							}

						});
				// The lookup runs asynchronously, so `publish` is called only from the callbacks
				// above. Because the result is stored in preferences, later publishes take the
				// direct path.
				taskCreator.start();
			} else {
				publish();
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void publish() {
		PublishContentDto dto = new PublishContentDto();
		PublishContentDto.ReqDto reqDto = new PublishContentDto().new ReqDto();
		// The org id comes from preferences, as written by the identity lookup in this or an
		// earlier session.
		orgId = SharedPreferencesUtil.getInstance().getOrgId();
		reqDto.setAppId(appId);
		reqDto.setOrgId(orgId);
		reqDto.setUserId(ContextDTO.getCurrentUserId());
		reqDto.setUserName(ContextDTO.getUserName());
		reqDto.setClientType(2);
		reqDto.setName(title.getText().toString());
		reqDto.setNewsPartId(lvTwoPartId);
		reqDto.setNewsPartParentId(lvOnePartId);
		// Sends 0 when a user is logged in and 1 otherwise.
		reqDto.setIsAnonymousUser(ILoginService.getIntance().isUserLogin() ? 0
				: 1);
		reqDto.setNewsPartType(newsPartType);
		reqDto.setMediaType(4);
		reqDto.setIdentity(identity);

		List<PublishContentDto.ReqDto.ImageBean> imageList = new ArrayList<PublishContentDto.ReqDto.ImageBean>();
		// Only beans of `TYPE_PIC` whose status is `uploaded` are sent; others are skipped without
		// notice. The first bean included becomes the cover: with statuses `[pre, uploaded,
		// uploaded]`, the second bean gets cover 1.
		if (null != this.list && this.list.size() > 0) {
			for (CompressImageBean bean : this.list) {
				if (bean.getUploadType() == PublishPicView.PublishAttachType.TYPE_PIC
						&& bean.getUploadStatus() == PublishPicView.UploadStatus.uploaded) {
					PublishContentDto.ReqDto.ImageBean imageBean = new PublishContentDto().new ReqDto().new ImageBean();
					// Width and height are appended to the uploaded path as extra query parameters
					// in the image URL.
					imageBean.setImgUrl(bean.getUploadPath() + "&widht="
							+ bean.getWidth() + "&height=" + bean.getHeight());
					// A null description is sent as an empty string.
					imageBean.setImgDesc(null == bean.getDetail() ? "" : bean
							.getDetail());
					if (imageList.size() == 0) {
						imageBean.setCover(1);
					}
					imageList.add(imageBean);
				}
			}
		}
		reqDto.setPicList(imageList);
		dto.setArg(reqDto);
		// The progress dialog stays up until one of the two task callbacks dismisses it.
		mProgressDialog = new ProgressDialog(this, "正在发布……");
		mProgressDialog.show();
		ConcurrenceExcutor.getInstance().addTask(
				new PublishImagesTask(dto,
						new com.jh.publish.task.ICallBack<PublishImagesTask.ResultDTO>() {

							@Override
							public void success(PublishImagesTask.ResultDTO obj) {
								mProgressDialog.dismiss();
								// Both outcomes toast the server's `Message`, but only a
								// successful result closes the screen; on failure the user can
								// edit and retry.
								if (obj.IsSuccess) {
									BaseToastV
											.getInstance(
													getApplicationContext())
											.showToastShort(obj.Message);
									finish();
								} else {
									BaseToastV
											.getInstance(
													getApplicationContext())
											.showToastShort(obj.Message);
								}
								publish.setEnabled(true);
							}

							@Override
							public void fail(PublishImagesTask.ResultDTO obj) {
								mProgressDialog.dismiss();
								BaseToastV.getInstance(getApplicationContext())
										.showToastShort("发布失败");
								publish.setEnabled(true);
							}
						}));
	}
	
	/**
	 * The camera is allowed only with a network connection. The output path joins the login user
	 * id and the current milliseconds, so each capture gets its own file name.
	 */
	private void showCamera() {
		if (NetUtils.isNetworkConnected(getApplicationContext())) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定响应结果文件
			cameraPath = FileCache
					.getInstance(this)
					.getLocalFileAbsoluteName(
							ILoginService.getIntance().getLoginUserId()
									+ String.valueOf(System
											.currentTimeMillis()),
							FileCache.FileEnum.IMAGE);
			File tmpFile = new File(cameraPath);
			if (tmpFile != null) {
				// Any file already at that path is removed so that the existence check in
				// `onActivityResult` reflects only the new capture.
				if (tmpFile.exists()) {
					tmpFile.delete();
				}
				Uri outputFileUri = Uri.fromFile(tmpFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
				startActivityForResult(intent, CHOOSE_CAPTURE);
			}
		} else {
			BaseToastV.getInstance(getApplicationContext()).showToastShort(
					"网络连接失败");
		}
	}
	
	private void showGallery() {
		// The gallery likewise requires a network connection.
		if (NetUtils.isNetworkConnected(getApplicationContext())) {
			Intent intent = new Intent(PublishImageCollectionsActivity.this,
					SelectPicActivity.class);
			intent.putExtra("SELECT_PIC_TYPE", SELECT_PIC_TYPE_NOTICE);
			ArrayList<String> contentImageUrl = new ArrayList<String>();
			intent.putExtra("SELECT_PIC_URL", contentImageUrl);
			// The current `imageList` and `uploadList` are passed along, and `SELECT_PIC_URL` is
			// sent as an empty list.
			intent.putExtra("PUBLISH_PIC", imageList);
			intent.putExtra("UPLOAD_PIC", uploadList);
			intent.putExtra("newsPartType", newsPartType);
			// Pending image loads are cleared before leaving this screen for the picker.
			ImageLoader.getInstance(this).clearLoad();
			startActivityForResult(intent, SELECT_PIC_TYPE_NOTICE);
		} else {
			BaseToastV.getInstance(getApplicationContext()).showToastShort(
					"网络连接失败");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cancelled or failed results fall through and change nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_PIC_TYPE_NOTICE) {
				@SuppressWarnings("unchecked")
				List<CompressImageBean> beans = (List<CompressImageBean>) intent
						.getSerializableExtra("beans");
				list.addAll(beans);
				uploadList.addAll(beans);
				imageList.addAll(beans);
				handler.sendEmptyMessage(1);
			} else if (requestCode == CHOOSE_CAPTURE) {
				File cameraImg = null;
				if (null != cameraPath) {
					cameraImg = new File(cameraPath);
				}
				// Normal capture path: the camera wrote to `cameraPath`.
				if (null != cameraImg && null != cameraPath
						&& cameraImg.exists()) {
					CompressImageBean bean = new CompressImageBean();
					bean.setLocalPath(cameraPath);
					bean.setLocalPath_temp(cameraPath);
					// New beans start with status `pre` and progress 0; `publish` sends them only
					// once their status is `uploaded`.
					bean.setUploadStatus(PublishPicView.UploadStatus.pre);
					bean.setUploadType(PublishPicView.PublishAttachType.TYPE_PIC);
					bean.setProgress(0);
					list.add(bean);
					uploadList.add(bean);
					imageList.add(bean);
					// Scrolls to the newly added last row.
					image_list.setSelection(list.size() - 1);
					adapter.notifyDataSetChanged();

					// The photo is decoded at one eighth size, rotated by its EXIF angle and
					// written back over `cameraPath`. For example, a 4000×3000 shot tagged
					// `ROTATE_90` decodes to about 500×375 and is saved as 375×500.
					int degree = readPictureDegree(cameraPath);
					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
					bitmapOptions.inSampleSize = 8;
					Bitmap cameraBitmap = BitmapFactory.decodeFile(cameraPath,
							bitmapOptions);
					Bitmap newBitmap = rotaingImageView(cameraBitmap, degree);
					try {
						saveMyBitmap(cameraPath, newBitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
					compressImages(PublishImageCollectionsActivity.COMPRESS, PublishImageCollectionsActivity.MIN);
				} else if (null == intent) {
					BaseToastV.getInstance(getApplicationContext())
							.showToastShort("获得照片失败");
				} else {
					// Fallback for a camera that ignored EXTRA_OUTPUT. It uses the returned data
					// string as a URI when there is one, and otherwise the "data" bitmap from the
					// extras, which is written to a new cache file as JPEG.
						// get bitmap when not give a uri to
						// MediaStore.EXTRA_OUTPUT
						String imageUrl = intent.getDataString();
						if (imageUrl == null) {
							Bundle extras = intent.getExtras();
							Bitmap bitmap = (Bitmap) extras.get("data");
							String tempPath = FileCache
									.getInstance(this)
									.getLocalFileAbsoluteName(
											ILoginService.getIntance()
													.getLoginUserId()
													+ String.valueOf(System
															.currentTimeMillis()),
											FileCache.FileEnum.IMAGE);
							FileOutputStream fos = null;
							try {
								fos = new FileOutputStream(tempPath);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

							CompressImageBean bean = new CompressImageBean();
							bean.setLocalPath(tempPath);
							bean.setLocalPath_temp(tempPath);
							bean.setUploadStatus(PublishPicView.UploadStatus.pre);
							bean.setUploadType(PublishPicView.PublishAttachType.TYPE_PIC);
							bean.setProgress(0);
							list.add(bean);
							uploadList.add(bean);
							imageList.add(bean);
							image_list.setSelection(list.size() - 1);
							adapter.notifyDataSetChanged();
						} else {
							// If the URI cannot be turned into a file path, the method returns
							// before adding a bean or calling `compressImages`.
							Uri imageUri = Uri.parse(imageUrl);
							if (getImagePathFromUri(imageUri) == null) {
								BaseToastV.getInstance(getApplicationContext()).showToastShort("获得照片失败");
								return;
							}
							CompressImageBean bean = new CompressImageBean();
							bean.setLocalPath(getImagePathFromUri(imageUri));
							bean.setLocalPath_temp(getImagePathFromUri(imageUri));
							bean.setUploadStatus(PublishPicView.UploadStatus.pre);
							bean.setUploadType(PublishPicView.PublishAttachType.TYPE_PIC);
							bean.setProgress(0);
							list.add(bean);
							uploadList.add(bean);
							imageList.add(bean);
							image_list.setSelection(list.size() - 1);
							adapter.notifyDataSetChanged();
						}
					// Runs after either fallback branch adds its bean, the same as for the normal
					// capture path.
					compressImages(PublishImageCollectionsActivity.COMPRESS, PublishImageCollectionsActivity.MIN);
				}
			}
		}
	}
	
	@Override
	public int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	@Override
	public Bitmap rotaingImageView(Bitmap bitmap, int angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	@Override
	public void saveMyBitmap(String bitName, Bitmap mBitmap)
			throws IOException {
		// Creates the file if it is absent. Opening the stream truncates any existing content, so
		// the PNG fully replaces the previous file.
		File f = new File(bitName);
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public EditText getTitleEditText() {
		return title;
	}
	
	/**
	 * 撤销提示
	 */
	private void showCancelPublishDialog() {// 撤销发布
		// The cancel button only dismisses the dialog, the confirm button dismisses it and
		// finishes the screen, and a touch outside also dismisses it.
		cancelPublishDialog = new Dialog(this, R.style.process_dialog);
		View alert = View.inflate(this, R.layout.ph_dialog_del_layout, null);
		TextView tv_title = (TextView) alert.findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.publish_back_prop_msg));
		TextView tv_cancel = (TextView) alert.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelPublishDialog.dismiss();
			}
		});
		TextView tv_delete = (TextView) alert.findViewById(R.id.tv_delete);
		tv_delete.setText("确定");
		tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelPublishDialog.dismiss();
				finish();
			}
		});
		cancelPublishDialog.setContentView(alert);
		cancelPublishDialog.setCanceledOnTouchOutside(true);
		cancelPublishDialog.show();
	}
	
	/**
	 * 物理返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The dialog is shown only when the title is not empty or images exist; `super.onKeyDown`
		// is still called in every case.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (!TextUtils.isEmpty(title.getText().toString()) || list.size() > 0) {
				showCancelPublishDialog();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
