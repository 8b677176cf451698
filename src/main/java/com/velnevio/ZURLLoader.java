/*
 * Performs blocking HTTP GETs, form or raw-byte POSTs and Basic-auth HTTPS GETs, each returning
 * the whole response body as a byte array, or null on failure, and reporting the HTTP status
 * through a one-element int array. loadURLAsync and the async POST methods hand a task to a
 * Handler on the main looper. The two AsyncTask subclasses run _loadURL or _postURL in the
 * background and pass the body, callback id and status to asyncLoadingFinished. That method queues
 * the result onto the GL thread of the view given to the constructor.
 */
package com.velnevio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

import com.zf.utils.Base64Encoder;
import com.velnevio.util.Logger;

public class ZURLLoader {
	static final String TAG = "ZURLLoader";
	/**
	 * GL view whose rendering thread receives each async result through queueEvent in
	 * asyncLoadingFinished.
	 */
	GLSurfaceView mView;
    Activity mActivity; 
    
    public ZURLLoader(Activity activity, GLSurfaceView view) {
    	mView = view;
        mActivity = activity;
        if ("release".contains("debug")) {
        	acceptAllCertificates();
        }
	}

	@SuppressLint("TrulyRandom")
	public void acceptAllCertificates() {
		TrustManager[] trustManagers = new TrustManager[] {
			new TrustAllCertsManager(this)
		};
		SSLContext context = null;
		try {
			context = SSLContext.getInstance("TLS");
			context.init(null, trustManagers, new SecureRandom());
		} 
		catch (NoSuchAlgorithmException e) {
			Logger.e(TAG, "Could not get SSLContext for TLS");
			e.printStackTrace();
		} 
		catch (KeyManagementException e) {
			Logger.e(TAG, "Could init SSLContex");
			e.printStackTrace();
		}
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
	}

    /**
     * Accepts a 200 directly, or follows one 301, 302 or 303 by hand; any other first status
     * closes the connection and returns null. pStatusCode needs at least one slot and ends up
     * holding the last status seen, e.g. 404 for a direct miss. Every failure, including an
     * exception while reading the body or a null pStatusCode, yields null rather than a throw.
     */
    protected byte[] _loadURL(String url, int[] pStatusCode){
        byte[] bodyBytes = null;
        try {
            boolean bResponseRedirected = false;
            // openConnection sends nothing; connect() opens the socket and getResponseCode sends
            // the request and waits for the status line.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.connect();
            int responseCode = connection.getResponseCode();
            pStatusCode[0] = responseCode;
            Logger.debug(TAG, "_loadURL url: "+url+", responseCode: "+responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                bResponseRedirected = false;
            }
            else if( (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) || 
                     (responseCode == HttpURLConnection.HTTP_MOVED_PERM) || 
                     (responseCode == HttpURLConnection.HTTP_SEE_OTHER)){
                bResponseRedirected = true;
            }
            else{
                connection.disconnect();
                return null;
            }
            
            // On 301, 302 or 303 (one the connection did not follow itself, such as http to https)
            // a second connection is opened to the Location target, and pStatusCode is overwritten
            // with that connection's code.
            if (bResponseRedirected){
                String redirectUrl = new URL(connection.getURL(), connection.getHeaderField("Location")).toString();
                connection.disconnect();
                connection = (HttpURLConnection) (new URL(redirectUrl)).openConnection();
                // This second status is not checked. If it is an error, getInputStream below
                // throws IOException, which is caught at the end, so null is returned while
                // pStatusCode keeps that error status. Only one hop is taken by hand.
                responseCode = connection.getResponseCode();
                pStatusCode[0] = responseCode;
                Logger.debug(TAG, "Original url \""+url+"\" was redirected to \""+redirectUrl+"\"");
            }
            InputStream inputStream = connection.getInputStream();
        
            // Buffering keeps the byte-at-a-time loop from going to the socket on each read(). The
            // loop stops at -1 (end of stream) and holds the whole body in memory, so body size is
            // bounded only by the heap.
            DataInputStream dis = new DataInputStream(new BufferedInputStream(inputStream));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            try {
                int dataByte;
                while (-1 != (dataByte = dis.read())) {
                    bos.write(dataByte);
                }
                bodyBytes = bos.toByteArray();
            }
            catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            finally{
                // Runs on the normal path and also on the early return null from the catch above,
                // so the stream and connection are released either way.
                inputStream.close();
                connection.disconnect();
            }
            // connection.getURL() logs the final address, which differs from url after a redirect.
            Logger.debug(TAG, "_loadURL url: "+connection.getURL()+", bytes read: "+bodyBytes.length);
        }
        catch (MalformedURLException e)  {
            // Caught ahead of IOException, its superclass; the reverse order would not compile.
            e.printStackTrace();
            bodyBytes = null;
        }
        catch (IOException e) {
            e.printStackTrace();
            bodyBytes = null;
        }
        catch(Exception e){
            e.printStackTrace();
            bodyBytes = null;
        }
        
        return bodyBytes;
    }
    
    /**
     * Blocking wrapper around _loadURL; the calling thread waits for the whole request and body.
     */
    public byte[] loadURLWithStatusCode(String url, int[] pStatusCode){
        return _loadURL(url, pStatusCode);
    }
    
    
    /**
     * A Handler bound to the main looper runs FetchUrlTask on the UI thread, whichever thread
     * calls this.
     */
    public void loadURLAsync(String url, int callbackId)
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new  FetchUrlTask(this, callbackId, url));
    }
    
    /**
     * Shared by both async POST entry points. The task carries either params or data, with the
     * other null, and runs on the UI thread via the main looper.
     */
    private void _asyncPostURL(String url, Map<String,String> params, byte[] data, int callbackId){
    	Handler handler = new Handler(Looper.getMainLooper());
    	
    	Runnable task = new PostDataTask(this, params, data, callbackId, url);
    	handler.post(task);
        
    }
    
    /**
     * Sends a POST whose body is the params map, form-encoded as UTF-8, or the raw data bytes;
     * shown callers pass exactly one of them. Only a 200 reply yields a body; any other status
     * returns null with pStatusCode still set. MalformedURLException and IOException give null,
     * but pStatusCode is written unchecked, so it must be a non-null array of length at least one.
     */
    protected byte[] _postURL(String url, Map<String,String> params, byte[] data, int[] pStatusCode){
        byte[] bodyBytes = null;
        try {
            Logger.debug(TAG, "_postURL url: "+url);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            
            OutputStream os = null;

            // getOutputStream connects implicitly and, with setDoOutput(true), commits the
            // request, so the method and flags above must be set before this call.
            os = connection.getOutputStream();

            try {
            	if (params != null && !params.isEmpty()){
            		BufferedWriter writer = new BufferedWriter( new OutputStreamWriter(os, "UTF-8"));
            		// appendQueryParameter percent-encodes each key and value, and getEncodedQuery
            		// joins them in the map's iteration order. For example, {a=1, b=x y} becomes
            		// a=1&b=x%20y.
            		Uri.Builder builder = new Uri.Builder();
            		for (Map.Entry<String, String> entry : params.entrySet()){
            			builder.appendQueryParameter(entry.getKey(), entry.getValue());
            		}
            		writer.write(builder.build().getEncodedQuery());
            		writer.flush();
            		writer.close();
            	}
            	if (null != data){
            		os.write(data);
            	}
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                os.close();
            }
            
            // The connection is already open from getOutputStream, and connect() on an open
            // HttpURLConnection is ignored.
            connection.connect();
            int responseCode = connection.getResponseCode();
            pStatusCode[0] = responseCode;
            Logger.debug(TAG, "_postURL url: "+url+", responseCode: "+responseCode);
            // Unlike _loadURL, redirects and every other non-200 status end here, before any body
            // is read.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream inputStream = connection.getInputStream();
            DataInputStream dis = new DataInputStream(new BufferedInputStream(inputStream));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int dataByte;
            try{
                while (-1 != (dataByte = dis.read())) {
                    bos.write(dataByte);
                }
            
                bodyBytes = bos.toByteArray();
            }
            catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            finally{
                inputStream.close();
            }
            Logger.debug(TAG, "_postURL url: "+url+", bytes read: "+bodyBytes.length);
        }
        catch (MalformedURLException e)  {
            e.printStackTrace();
            bodyBytes = null;
        }
        catch (IOException e) {
            e.printStackTrace();
            bodyBytes = null;
        }
        
        return bodyBytes;
    }

    
    /**
     * Runs _postURL off the UI thread with the params, data and callbackId that the creator sets
     * on its public fields before execute. It then reports through asyncLoadingFinished from the
     * UI thread.
     */
    class PostUrlTask extends AsyncTask<String, Void, byte[]>{
    	public Map<String, String> params;
    	public byte[] data;
    	public int callbackId;
    	/**
    	 * One-slot status written by _postURL in doInBackground and read in deliverResult;
    	 * AsyncTask makes that background write visible to onPostExecute.
    	 */
    	private int[] statusCode;
    	
    	public PostUrlTask(){
    		statusCode = new int[1];
    	}
    	
		protected byte[] doInBackground(String... arg0) {
			byte[] result = null;
			Logger.debug("ZURLLoader", "postURLTask::doInBackground");
	        // Only the first execute argument is used, as the URL.
	        String url = arg0[0]; 
	        result = _postURL(url, params, data, statusCode);
			return result;
		}

		/**
		 * Called on the UI thread; a null result is delivered too, together with the status that
		 * explains it.
		 */
		protected void onPostExecute(byte[] result) {
            deliverResult(result);
        }
		
		protected void deliverResult(byte[] data) {
			asyncLoadingFinished(data, callbackId, statusCode[0]);
		}
    }
	
    /**
     * GET counterpart of PostUrlTask: callbackId is set before execute, statusCode is filled by
     * _loadURL in the background and read after completion.
     */
    class LoadUrlTask extends AsyncTask<String, Void, byte[]>{
    	public int callbackId;
    	private int[] statusCode;
    	public LoadUrlTask(){
    		statusCode = new int[1];
    	}
		@Override
		protected byte[] doInBackground(String... params) {
			byte[] result=null;
	        String url = params[0];
	        result = _loadURL(url, statusCode);
			return result;
		}

		protected void onPostExecute(byte[] result) {
            deliverResult(result);
        }
		
		protected void deliverResult(byte[] data) {
			asyncLoadingFinished(data, callbackId, statusCode[0]);
		}
    	
    }
    
	
	/**
	 * Wraps data (possibly null), callbackId and status in AsyncLoadFinishedTask and queues it, so
	 * it runs on the rendering thread of mView rather than on the calling thread.
	 */
	void asyncLoadingFinished(final byte[] data, final int callbackId, final int pStatusCode){
		mView.queueEvent(new AsyncLoadFinishedTask(this, data, callbackId,  pStatusCode));
    }
	
	final native void nativeAsyncLoadFinished(byte[] data, int callbackId,  int pStatusCode);
	
	/**
	 * Async POST with a form-encoded body and no raw data.
	 */
	public void postUrlWithParamsAsync(String url,  Map<String, String> params, int callbackId){
		_asyncPostURL(url, params, null, callbackId);
	}
	
	/**
	 * Async POST with a raw byte body and no params.
	 */
	public void postUrlWithDataAsync(String url, byte[] data, int callbackId){
		_asyncPostURL(url, null, data, callbackId);
	}
	
	
	/**
	 * Blocking form POST; pStatusCode must have a slot.
	 */
	public byte[] postUrlWithParamsAndStatusCode(String url,  Map<String, String> params, int[] pStatusCode){
        return _postURL(url, params, null, pStatusCode);
    }
	
	/**
	 * Blocking raw-byte POST; pStatusCode must have a slot.
	 */
	public byte[] postUrlWithDataAndStatusCode(String url,  byte[] data, int[] pStatusCode){
        return _postURL(url, null, data, pStatusCode);
    }
	
	public byte[] loadAuthURLWithStatusCode(String url, String username, String password, int[] pStatusCode){
	    byte[] bodyBytes = null;
	    HttpsURLConnection connection = null;
	    try {
		    Logger.debug(TAG, "loadAuthURLWithStatusCode url: "+url);
	        connection = (HttpsURLConnection) new URL(url).openConnection();
	        String cred = username+":"+password;
	        String auth = "Basic " + Base64Encoder.encode(cred);
	        connection.setRequestProperty("Authorization", auth);
	        // The strict verifier requires the certificate name to match the host, with a wildcard
	        // covering only one label.
	        connection.setHostnameVerifier(new StrictHostnameVerifier());
	        connection.connect();
	        int responseCode = connection.getResponseCode();
	        Logger.debug(TAG, "loadAuthURLWithStatusCode url: "+url+" responseCode: "+responseCode);
	        if (null != pStatusCode) {
	        	pStatusCode[0] = responseCode;
	    	}
	        InputStream inputStream = connection.getInputStream();
	        DataInputStream dis = new DataInputStream(new BufferedInputStream(inputStream));
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        int dataByte;
	        while (-1 != (dataByte = dis.read())) {
	            bos.write(dataByte);
	        }
	        bodyBytes = bos.toByteArray();
	        
	        Logger.debug(TAG, "loadAuthURLWithStatusCode url: "+url+" bytesRead: "+Integer.toString(bodyBytes.length));
	    } 
	    catch (Exception e) {
	    	e.printStackTrace();
	    	bodyBytes = null;
	    }
	    finally{
	    	// connection is null only when the failure happened before openConnection returned.
	    	if (null != connection){
	    		connection.disconnect();
	    	}
	    }
	    return bodyBytes;
    }
}
