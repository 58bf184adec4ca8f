/*
 * Shows a drawable whose id arrives in the "drawable" intent extra. Save copies the drawable's raw
 * bytes into a JCScreen folder on external storage, takes the file name from the resource's
 * packaged path, asks the media scanner to index the copy, shows the path in a toast and closes.
 */
package com.evbemex.jctrans.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.evbemex.jctrans.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PicActivity extends BaseActivity {

	private int id;
	ImageView pic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 0 when the extra is missing.
		id = getIntent().getIntExtra("drawable", 0);
		setContentView(R.layout.pic_layout);
		pic = (ImageView) findViewById(R.id.pic);
		pic.setImageResource(id);
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				File file = saveFile(id);
				 // saveFile deletes the file on failure but still returns it, so exists() is what
				 // tells a successful save.
				 if (file != null&&file.exists()) {
					 scanFile(file);
					 Toast.makeText(PicActivity.this, "已保存至 "+file.getAbsolutePath(), Toast.LENGTH_LONG).show();
				}
				 // Closes whether or not the save worked.
				 finish();
			}
		});
		
		
	}
	/**
	 * Scan the file.The file will be shown in galleay.
	 * @param file
	 */
	private void scanFile(File file) {
		Intent intent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		sendBroadcast(intent);
	}
	/**
	 * Get file name.
	 * @param id
	 * @return
	 */
	private String getResourceFileName(int id) {
		TypedValue type = new TypedValue(); 
		  this.getResources().getValue(id,type,false);
		  
		  String path = type.string.toString();
		
		  // The leading slash is kept: "res/drawable/a.png" gives "/a.png".
		  return path.substring(path.lastIndexOf("/"));
	}
	/**
	 * Save the resource to a file.
	 * @param id resource id
	 * @return
	 */
	public File saveFile(int id) {
		File file = null;
		try (InputStream in = getResources().openRawResource(id)) {

			byte[] buffer = new byte[1024];
			
			// newFile creates any missing folders and the empty file before the copy starts.
			file = newFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/JCScreen/"+getResourceFileName(id));
			try (FileOutputStream fos = new FileOutputStream(file)) {
				int len = 0;
				
				// Copies in 1024-byte chunks, writing only the len bytes each read returned.
				while((len = in.read(buffer)) != -1){
					fos.write(buffer,0,len);
				}//将流文件写入
			}
		} catch (Exception e) {

			e.printStackTrace();
			// a partly written picture is no saved picture
			if (file != null) {
				file.delete();
			}
		}
		return file;
	}
	public File newFile(String path) throws IOException{
		File f = new File(path);
		File fp = f.getParentFile();
		
		// Folders are created only when absent; createNewFile leaves an existing file alone, and
		// FileOutputStream then overwrites it.
		if(!fp.exists()&&!fp.isDirectory()){
			fp.mkdirs();
		}
		
		f.createNewFile();
		
		return f;
	}
	

}
