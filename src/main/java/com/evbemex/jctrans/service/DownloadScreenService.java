/*
 * Fetches the splash screen picture URL with a GET request and downloads that picture to
 * JCScreen/screenNew.gif or JCScreen/screenNew.jpg on external storage. The extension is chosen by
 * the URL suffix. Two preference flags record the result: picType holds whether the picture is a
 * GIF, and downScreen is set once a download finishes. An empty reply, a network error, or a
 * finished or failed download each ends with stopSelf.
 */
package com.evbemex.jctrans.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.tool.andbase.ZeroHttp;
import com.tool.andbase.http.AjaxCallBack;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.util.LogUtil;
import com.evbemex.jctrans.util.Pref_;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EService
public class DownloadScreenService extends Service implements DataReceiveListener {

	@Pref
	Pref_ pref_;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		int os = 2;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("os", os);
		HttpHelper.sendHttp4GET(0,"http://app.freight-rates.example:8888/Advertise/InitScreen?os="+os, this);
	}

	/**
	 * The reply body is the picture URL itself, and an empty string means there is no splash
	 * picture to fetch.
	 */
	@Override
	public void receiveSucceed(String data, int type) {
			String picUrl = data;
			if(!picUrl.equals("")){
				Message msg = new Message();
				msg.obj = picUrl;
				handler.sendMessage(msg);
			}else{
				stopSelf();
			}
	}

	@Override
	public void receiveError(String data, int errCode, int type) {
		stopSelf();
	}

	/**
	 * The handler is created while the service is constructed, so savePic runs on that thread's
	 * looper and not inside the HTTP callback.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			savePic(msg.obj.toString());
		};
	};

	private void savePic(String path) {
		String pathfile = Environment.getExternalStorageDirectory().getPath();
		LogUtil.i("path", pathfile);
		System.out.println(path.substring(path.length()-4, path.length()));
		String filepath;
		if(path.substring(path.length()-4, path.length()).equals(".gif")){
			pref_.getPicType().put(true);
			filepath = pathfile + "/JCScreen/" + "screenNew"+".gif";
		}else{
			pref_.getPicType().put(false);
			filepath = pathfile + "/JCScreen/" + "screenNew"+".jpg";
		}
		// Both old files are deleted before downloading, so at most one screenNew file exists, and
		// its extension matches picType. mkdir creates only the last directory level.
		File dir = new File(pathfile + "/JCScreen/");
		File sourceFile = new File(pathfile+ "/JCScreen/" + "screenNew" + ".jpg");
		File sourceFilegif = new File(pathfile+ "/JCScreen/" + "screenNew" + ".gif");
		if (!dir.exists()) {
			dir.mkdir();
		}
		if (sourceFile.exists()) {
			sourceFile.delete();
		}
		if (sourceFilegif.exists()) {
			sourceFilegif.delete();
		}
		ZeroHttp http = new ZeroHttp();
		http.download(path, filepath, new AjaxCallBack<File>() {
			// A failed download removes any partial file and leaves downScreen unchanged.
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				String pathfile = Environment.getExternalStorageDirectory().getPath();
				File dir = new File(pathfile + "/JCScreen/");
				File sourceFile = new File(pathfile + "/JCScreen/"+ "screenNew" + ".jpg");
				File sourceFilegif = new File(pathfile + "/JCScreen/"+ "screenNew" + ".gif");
				if (!dir.exists()) {
					dir.mkdir();
				}
				if (sourceFile.exists()) {
					sourceFile.delete();
				}
				if (sourceFilegif.exists()) {
					sourceFilegif.delete();
				}
				stopSelf();
			}

			@Override
			public void onSuccess(File file) {
				pref_.getDownScreen().put(true);
				stopSelf();
			}
		});
	}
}
