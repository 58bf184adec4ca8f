/*
 * Runs one HTTP request on its own thread and reports the outcome to a DataReceiveListener. The
 * caller sets url and listener, and optionally params, fileParas and httpType, then calls start.
 * run then picks getProcess for GET or process for a multipart POST. Both build a fresh client
 * with initHttpClient, read the body through reveiceData and deliver it with receiveSucceed.
 * Exceptions are turned into receiveError calls in run. Every callback fires on this worker
 * thread, not the main thread.
 */
package com.evbemex.jctrans.http;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Class describ: http请求线程
 */
public class HttpThread extends Thread{
	
	/**
	 * Values for httpType. run compares httpType with POST using equals, so any string other than
	 * exactly "post" takes the GET path.
	 */
	public static final String GET = "get";
	public static final String POST = "post";
	
	/**
	 * Defaults to POST, so a thread whose httpType is never set sends a multipart POST.
	 */
	private String httpType = POST;

	/** 超时量 long */
	private static final int TIMEOUT = 1000;

	
	/**Http Client*/
	private HttpClient client;
	
	/** 标签*/
	private final static String Tag = "HttpThread" ;
	
	/** 事件接收者*/
	private DataReceiveListener dataReceiveListener;
	
	/** 类型 int*/
	private int type = -1;
	
	/** 地址 String*/
	private String url = null;
	
	/**参数 Map<String,Object>*/
	private Map<String,Object> params = new HashMap<String,Object>();
	
	/**
	 * Each map adds one file part per entry. Several maps may repeat a key, and each such entry
	 * still becomes its own part.
	 */
	private List<Map<String,File>> fileParas =new ArrayList<Map<String,File>>();
	
	/**
	 * type takes no part in building the request. It is passed back unchanged in every callback,
	 * so one listener can tell its requests apart.
	 */
	public HttpThread(int type){
		this.type = type;
	}
	
	/**
	 * Get and Set
	 */
	
	public String getHttpType() {
		return httpType;
	}

	public void setHttpType(String httpType) {
		this.httpType = httpType;
	}

	public List<Map<String, File>> getFileParas() {
		return fileParas;
	}

	public void setFileParas(List<Map<String, File>> fileParas) {
		this.fileParas = fileParas;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	
	public String getUrl() {
		return url;
	}


	public void setUrl(String url) {
		this.url = url;
	}


	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}
	
	public DataReceiveListener getDataReceiveListener() {
		return dataReceiveListener;
	}

	public void setDataReceiveListener(
			DataReceiveListener dataReceiveListener) {
		this.dataReceiveListener = dataReceiveListener;
	}

	@Override
	public synchronized void run() {
		// When url is null nothing is sent and no callback fires.
		if(url!=null){
			// Any httpType other than POST, GET included, takes this branch.
			if(!httpType.equals(POST)){
				// The order of the catches matters. ClientProtocolException and
				// ConnectTimeoutException are both IOException subclasses, so they must come
				// before the IOException clause to get their own messages. A non-200 status
				// arrives as HttpResponseException, which is a ClientProtocolException. It is
				// therefore reported with the protocol message and code -1, not with the HTTP
				// status.
				try {
					getProcess(url);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					// Errors are delivered without the Activity or Fragment liveness check that
					// success delivery uses.
					if(dataReceiveListener!=null){
						dataReceiveListener.receiveError("协议异常", -1, type);
					}
				} catch (ConnectTimeoutException e) {
					e.printStackTrace();
					Log.e(Tag, "请求超时");
					if(dataReceiveListener!=null){
						dataReceiveListener.receiveError("请求超时", -1, type);
					}
				} catch (IOException e) {
					e.printStackTrace();
					Log.e(Tag, "IO异常");
					if(dataReceiveListener!=null){
						dataReceiveListener.receiveError("IO异常", -1, type);
					}
				}
				catch (Exception e) {
					// Only the GET branch also catches other exceptions, and it reports their
					// toString() as the message.
					e.printStackTrace();
					Log.e(Tag, "IO异常");
					if(dataReceiveListener!=null){
						dataReceiveListener.receiveError(e.toString(), -1, type);
					}
				}
			}
			else{
				try {
					process(url, params, fileParas);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					if(dataReceiveListener!=null){
						dataReceiveListener.receiveError("协议异常", -1, type);
					}
				} catch (ConnectTimeoutException e) {
					e.printStackTrace();
					Log.e(Tag, "请求超时");
					if(dataReceiveListener!=null){
						dataReceiveListener.receiveError("请求超时", -1, type);
					}
				} catch (IOException e) {
					e.printStackTrace();
					Log.e(Tag, "IO异常");
					if(dataReceiveListener!=null){
						dataReceiveListener.receiveError("IO异常", -1, type);
					}
				}
				
				
			}
		}
	}
	
	/** 
	 * 发起GET请求
	 * @param url
	 * @throws IOException
	 * @throws ClientProtocolException
	 */

	private void getProcess(String url)
			throws ClientProtocolException, IOException {

		String resData = null;
		// Creates the client field that reveiceData uses, so it must run before reveiceData.
		initHttpClient();
		BufferedReader br = null;
		StringBuilder sBuilder = new StringBuilder();
		HttpUriRequest request = new HttpGet(url);
		// Fills sBuilder with the body, or throws for a non-200 status before any callback fires.
		reveiceData(br, sBuilder, request);
		request.abort();
		resData = sBuilder.toString();
		if (resData != null) {
			if (dataReceiveListener != null) {
				
				// Success is dropped without notice when the listener is an Activity that is
				// finishing, or a Fragment with no Activity or a finishing one. Any other listener
				// always receives it.
				if (dataReceiveListener instanceof Activity) {
					if (!((Activity) dataReceiveListener).isFinishing()) {
						dataReceiveListener.receiveSucceed(resData, type);
					}
				}else if(dataReceiveListener instanceof Fragment){
					if(((Fragment) dataReceiveListener).getActivity()!=null&&
							!((Fragment) dataReceiveListener).getActivity().isFinishing()){
						dataReceiveListener.receiveSucceed(resData, type);
					}
				} 
				else {
					dataReceiveListener.receiveSucceed(resData, type);
				}
				
			}else{
				Log.e(Tag, "dataReceiveListener is null");
			}
		} else {
			dataReceiveListener.receiveError("数据异常", -1, type);
			Log.e(Tag, "resData is null");
		}
	}
	
	/**
	 * 发起multipart POST请求
	 * @param url
	 * @param paras
	 * @param fileParas
	 * @throws IOException
	 * @throws ClientProtocolException
	 */
	private void process(String url, Map<String, Object> paras,
			List<Map<String, File>> fileParas) throws ClientProtocolException,
			IOException {
		String resData = null;
		initHttpClient();
		BufferedReader br = null;
		StringBuilder sBuilder = new StringBuilder();
		HttpUriRequest request = new HttpPost(url);
		MultipartEntity entity = new MultipartEntity();
		// 设置普通参数
		for (Map.Entry<String, Object> item : paras.entrySet()) {
			// Each value is sent as its toString() in UTF-8, so values must be non-null. For
			// example, an Integer 5 becomes the part text 5.
			try {
				entity.addPart(
						item.getKey(),
						new StringBody(item.getValue().toString(), Charset
								.forName("UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				Log.e(Tag, "编码异常");
			}
		}
		// 设置文件参数
		for (int i = 0; i < fileParas.size(); i++) {
			for (Map.Entry<String, File> item : fileParas.get(i).entrySet()) {
				// File parts are added only for files that exist at send time. Missing files are
				// skipped with no error and no callback.
				if (item.getValue().exists()) {
					entity.addPart(item.getKey(), new FileBody(item.getValue()));
				}
			}
		}
		((HttpPost) request).setEntity(entity);
		reveiceData(br, sBuilder, request);
		request.abort();
		resData = sBuilder.toString();
		// Logs the whole response body through LogUtil before it is delivered.
		LogUtil.e(Tag, "resData is :" + resData);
		if (resData != null) {
			if (dataReceiveListener != null) {
				
				if (dataReceiveListener instanceof Activity) {
					if (!((Activity) dataReceiveListener).isFinishing()) {
						dataReceiveListener.receiveSucceed(resData, type);
					}
				} else if(dataReceiveListener instanceof Fragment){
					if(((Fragment) dataReceiveListener).getActivity()!=null&&
							!((Fragment) dataReceiveListener).getActivity().isFinishing()){
						dataReceiveListener.receiveSucceed(resData, type);
					}
				}else {
					dataReceiveListener.receiveSucceed(resData, type);
				}
				
			}else{
				Log.e(Tag,"dataReceiveListener is null");
			}
		} else {
			dataReceiveListener.receiveError("数据异常", -1, type);
			Log.e(Tag, "resData is null");
		}
	}

	private void reveiceData(BufferedReader br, StringBuilder sBuilder,
			HttpUriRequest request) throws ClientProtocolException, IOException {
		// Network failures surface here as IOException subclasses, ConnectTimeoutException among
		// them, and run maps them to error callbacks.
		HttpResponse response = client.execute(request);
		// Only status 200 is read. Any other status, such as 404, throws HttpResponseException
		// carrying that code and its reason phrase.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity responseEntity = response.getEntity();
			// A 200 response with no entity leaves sBuilder empty, so the listener receives an
			// empty string.
			if (responseEntity != null) {
				InputStream is = responseEntity.getContent();
				// InputStreamReader decodes with the platform default charset, not a charset named
				// by the response.
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						is));
				String tempStr = null;
				// readLine strips line terminators and none are added back, so a body with the two
				// lines a and b arrives as ab.
				while ((tempStr = reader.readLine())!=null) {
					sBuilder.append(tempStr);
				}
				reader.close();
			}
		} else {
			throw new HttpResponseException(response.getStatusLine().getStatusCode(),
					response.getStatusLine().getReasonPhrase());
		}
	}
	
	/**
	 * Discription:初始化HttpClient
	 */

	private void initHttpClient() {
		HttpParams httpParams = new BasicHttpParams();
		// 300000 ms is 300 s, or five minutes, applied both to connecting and to each socket read.
		HttpConnectionParams.setConnectionTimeout(httpParams, 300000);
		HttpConnectionParams.setSoTimeout(httpParams, 300000);
		// A new DefaultHttpClient is built for each request, so no connections or cookies carry
		// over between requests.
		client = new DefaultHttpClient(httpParams);
	}
}
