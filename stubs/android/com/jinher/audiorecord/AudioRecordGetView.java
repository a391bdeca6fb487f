/*
 * Stand-in for the audio record component (another program; registered in assets/components.xml
 * as MVPAudioRecord / IGetView): only the play control the publish screens use to hear an
 * attached recording, over the platform's MediaPlayer. It records nothing.
 */
package com.jinher.audiorecord;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.jinher.audiorecordinterface.interfaces.IGetView;
import com.jinher.audiorecordinterface.interfaces.IPlayAudioView;
import com.jinher.audiorecordinterface.interfaces.IRecordAudioView;

import java.io.IOException;

public class AudioRecordGetView implements IGetView {
	/** 同时只放一段录音 */
	private static MediaPlayer player;

	@Override
	public IRecordAudioView getRecordAudioView(Context context) {
		// 不录音
		return null;
	}

	@Override
	public IPlayAudioView getPlayAudioView(final Context context) {
		return new IPlayAudioView() {
			@Override
			public void play(String path, int height) {
				// height 是试听条的高度；这里不显示试听条
				if (player != null) {
					player.release();
				}
				player = new MediaPlayer();
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
						if (player == mp) {
							player = null;
						}
					}
				});
				try {
					player.setDataSource(path);
					player.prepare();
					player.start();
				} catch (IOException e) {
					player.release();
					player = null;
					Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
	}
}
