/*
 * Downloads an image from the first URL argument on AsyncTask's background thread and stores the
 * decoded Bitmap in the static GameScene.downloadedImage for the scene to read. doInBackground
 * hands off to downloadImage, which always returns null, so onPostExecute passes null on to
 * onDownloaded. Any exception is caught and logged, and the static field keeps whatever it held
 * before.
 */
package com.obdavo.citytrafficrace;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class BitmapDownloadTask extends   AsyncTask<String, String, String> {

	BufferedInputStream imageStream;

	 @Override
	    protected void onPreExecute() {
	        super.onPreExecute();

	    }

	 
	    /**
	     * Only url[0] is read; an empty array throws inside the try and ends up in the log like
	     * any other failure.
	     */
	    protected String downloadImage(String... url) {
	       
	        try {
	            URL aURL = new URL(url[0]);
	            System.out.println(url[0]);
	            URLConnection conn = aURL.openConnection();
	            conn.connect();

	            InputStream input = new BufferedInputStream(aURL.openStream(), 8192);
	            imageStream = new BufferedInputStream(input);
	            // decodeStream gives null for bytes it cannot decode, so the field becomes null in
	            // that case, which the check below allows for.
	            GameScene.downloadedImage = BitmapFactory.decodeStream(imageStream);
	            System.out.println(GameScene.downloadedImage);
	            if(GameScene.downloadedImage!=null){
	            System.out.println(GameScene.downloadedImage+"~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ "+GameScene.downloadedImage.getWidth()+"   "+GameScene.downloadedImage.getHeight());
	            }
	            input.close();
	        } catch (Exception e) {
	            Log.e("Error: ", e.getMessage());
	        }

	        return null;
	    }

	    protected void onProgress(String... progress) {
	      
	    }

	    protected void onDownloaded(String img) {
	        // do nothing here
	    }

	    @Override
	    protected String doInBackground(String... url) {
	        return downloadImage(url);
	    }

	    @Override
	    protected void onProgressUpdate(String... progress) {
	        onProgress(progress);
	    }

	    @Override
	    protected void onPostExecute(String result) {
	        onDownloaded(result);
	    }
	    
}
