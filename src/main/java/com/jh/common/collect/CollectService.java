package com.jh.common.collect;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.collect.db.CollectHelper.UploadInfoType;
import com.jh.common.collect.task.UploadCollectTask;

/**
 * 上传采集的数据：读出所要类型的各行，发给采集服务，成功后删除
 */
public class CollectService extends Service {
	private static final String UPLOAD_TYPE = "uploadType";

	public static void startCollectService(Context context, UploadInfoType type) {
		Intent intent = new Intent(context, CollectService.class);
		intent.putExtra(UPLOAD_TYPE, type.name());
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		String type = intent == null ? null : intent.getStringExtra(UPLOAD_TYPE);
		// CollectHelper.startUpload 不带类型：全部上传
		ConcurrenceExcutor.getInstance().addTask(new UploadCollectTask(this,
				type == null ? UploadInfoType.all : UploadInfoType.valueOf(type)) {
			@Override
			public void success() {
				stopSelf(startId);
			}

			@Override
			public void fail(String errorMessage) {
				stopSelf(startId);
			}
		});
		return START_NOT_STICKY;
	}
}
